package io.jalbetix.androidsdk.relay

/**
 * The kind of a relay message; [value] is its number in JSON (MessageTypeAdapter). Nothing in the
 * app names a kind.
 */
enum class MessageType(val value: Int)
