package io.jalbetix.androidsdk.navigator

/**
 * The reader's colour theme; [string] is the value of the "reading-mode" view setting.
 */
enum class ReadingMode(val string: String) {
    Day("day"),
    Night("night"),
    Sepia("sepia")
}
