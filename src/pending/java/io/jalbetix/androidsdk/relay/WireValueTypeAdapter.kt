package io.jalbetix.androidsdk.relay

/**
 * Adapter for [WireValueType].
 */
internal class WireValueTypeAdapter {
    /**
     * Converts a [WireValueType] to JSON.
     *
     * @return JSON representation of value type.
     */
    fun toJson(wireValueType: WireValueType): Int {
        // The number is the constant's value field, so reordering the constants does not change
        // it.
        return wireValueType.value
    }

    /**
     * Converts JSON representation to a [WireValueType] object.
     *
     * @return Corresponding [WireValueType].
     */
    fun fromJson(value: Int): WireValueType {
        // Throws NoSuchElementException when no constant has this value.
        return WireValueType.values().first { it.value == value }
    }
}
