/*
 * Callbacks for stream resets, data chunks, request headers and response headers, keyed by stream
 * id. noOpListener answers true to every call and, for data, consumes the chunk so the source
 * moves past it.
 */
package http2

import java.io.IOException
import okio.BufferedSource

interface StreamEventListener {
    fun onReset(streamId: Int, errorCode: ErrorCode)

    @Throws(IOException::class)
    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean

    fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean

    fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean

    companion object {
        /** Accepts every stream and discards its data. */
        @JvmField
        val noOpListener: StreamEventListener = object : StreamEventListener {
            override fun onReset(streamId: Int, errorCode: ErrorCode) = Unit

            @Throws(IOException::class)
            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
                // Skipping exactly byteCount leaves the source at the next frame's bytes; okio
                // throws EOFException if fewer remain.
                source.skip(byteCount.toLong())
                return true
            }

            override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean = true

            override fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean = true
        }
    }
}
