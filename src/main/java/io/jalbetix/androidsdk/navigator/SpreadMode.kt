package io.jalbetix.androidsdk.navigator

/**
 * How many pages the reader shows side by side; [string] is the value of the "spread-mode"
 * view setting.
 */
enum class SpreadMode(val string: String) {
    Auto("auto"),
    Single("single"),
    Double("double")
}
