package app.interview.data

object ColumnLabels {
    // Zero-based index to a spreadsheet-style label: 0 -> "A", 25 -> "Z", 26 -> "AA".
    @JvmStatic
    fun toColumnLabel(i: Int): String {
        // Bijective base 26: 27 gives "AB", 701 gives "ZZ", 702 gives "AAA".
        return if (i < 0) "" else toColumnLabel(i / 26 - 1) + ('A' + (i % 26)).toString()
    }
}
