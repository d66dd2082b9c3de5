package io.jalbetix.androidsdk.relay

/**
 * The type of a value a relay message carries; [value] is its number in JSON
 * (WireValueTypeAdapter). Nothing in the app names a type.
 */
enum class WireValueType(val value: Int)
