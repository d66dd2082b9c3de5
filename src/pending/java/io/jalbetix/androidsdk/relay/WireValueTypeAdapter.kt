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
        // The number is the constant's declaration position, so reordering the constants changes
        // it.
        return wireValueType.ordinal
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
