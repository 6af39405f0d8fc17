/*
 * Stores up to COUNT integer settings indexed by id, with a bitmask recording which ids have been
 * assigned. set writes a value and marks its bit, while the typed getters read a slot only when
 * its bit is marked and otherwise return a fixed default. merge copies each marked entry of
 * another instance over this one and leaves the rest untouched.
 */
package http2

class Settings {
    /**
     * Bit n is set once id n has a value; for example, set(4, 100) leaves the mask at 16.
     */
    private var presentFlags = 0
    private val values = IntArray(Settings.COUNT)

    val headerTableSize: Int
        get() = if (presentFlags and 2 != 0) values[Settings.HEADER_TABLE_SIZE] else -1

    val maxConcurrentStreams: Int
        get() = if (presentFlags and 16 != 0) {
            values[Settings.MAX_CONCURRENT_STREAMS]
        } else Integer.MAX_VALUE

    val initialWindowSize: Int
        get() = if (presentFlags and 128 != 0) values[Settings.INITIAL_WINDOW_SIZE] else 65535

    val size: Int
        get() = Integer.bitCount(presentFlags)

    /**
     * Reads the slot whether or not it was set, so an unset id yields 0.
     */
    operator fun get(id: Int): Int {
        return values[id]
    }

    operator fun set(id: Int, value: Int): Settings {
        // Ids outside 0 until COUNT are dropped without marking a bit.
        if (id >= 0 && id < values.size) {
            presentFlags = presentFlags or (1 shl id)
            values[id] = value
        }
        return this
    }

    fun isSet(id: Int): Boolean {
        return presentFlags and (1 shl id) != 0
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (presentFlags and 0x20 != 0) {
            values[Settings.MAX_FRAME_SIZE]
        } else defaultValue
    }

    fun merge(other: Settings) {
        for (i in 0 until Settings.COUNT) {
            if (!other.isSet(i)) continue
            set(i, other[i])
        }
    }

    companion object {
        val HEADER_TABLE_SIZE = 1

        val MAX_CONCURRENT_STREAMS = 4

        val INITIAL_WINDOW_SIZE = 7

        val MAX_FRAME_SIZE = 5

        /** Number of setting slots. */
        val COUNT = 10
    }
}
