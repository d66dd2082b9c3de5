package app.navigator

import io.jalbetix.androidsdk.navigator.ReadingMode
import io.jalbetix.androidsdk.navigator.SpreadMode

/**
 * The reader's view settings (columns, font, spread, theme); a null value is unset and keeps the
 * reader's own default.
 */
data class ViewSettings(
    val columnGap: Int? = null,
    val columnMax: Int? = null,
    val columnMin: Int? = null,
    val fontSize: Int? = null,
    val fontFamily: String? = null,
    val spreadMode: SpreadMode? = null,
    val readingMode: ReadingMode? = null
)
