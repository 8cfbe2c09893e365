package app.font

/**
 * The article text size the reader picks; each level adds fontOffset px to the base sizes. The
 * ordinal is what the FONT_LEVEL preference keeps.
 */
enum class FontLevel(val label: String, val fontOffset: Int) {
    SMALL("小", -6),
    NORMAL("中", 0),
    LARGE("大", 6),
    XLARGE("特大", 12);

    val textSizeOffset: Int
        get() = fontOffset

    val sizeOffset: Int
        get() = fontOffset

    companion object {
        /** An ordinal out of range gives NORMAL. */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): FontLevel = values().getOrElse(ordinal) { NORMAL }

        @JvmStatic
        fun getFontLevelByValue(ordinal: Int): FontLevel = fromOrdinal(ordinal)
    }
}
