package io.jalbetix.androidsdk.relay

/**
 * Adapter for [MessageType].
 */
internal class MessageTypeAdapter {
    /**
     * Converts a [MessageType] to JSON.
     *
     * @return JSON representation of message type.
     */
    fun toJson(messageType: MessageType): Int {
        // The number is the constant's value field, so reordering the constants does not change
        // it.
        return messageType.value
    }

    /**
     * Converts JSON representation to a [MessageType] object.
     *
     * @return Corresponding [MessageType].
     */
    fun fromJson(value: Int): MessageType {
        // Throws NoSuchElementException when no constant has this value.
        return MessageType.values().first { it.value == value }
    }
}
