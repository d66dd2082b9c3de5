package random

import java.io.Serializable
import config.ConfigProvider

/**
 * Base class for generators of random numbers.
 */
abstract class Random2 {

    /**
     * The [Random2] instance used by default. It delegates to a source of random values
     * created by [ConfigProvider.defaultRandomFactory].
     */
    companion object Default : Random2(), Serializable {
        private val defaultRandom = ConfigProvider.defaultRandomFactory.create()

        override fun nextBits(bitCount: Int): Int =
            defaultRandom.nextBits(bitCount)

        override fun nextInt(): Int =
            defaultRandom.nextInt()

        override fun nextIntUntil(until: Int): Int =
            defaultRandom.nextIntUntil(until)

        override fun nextIntInRange(from: Int, until: Int): Int =
            defaultRandom.nextIntInRange(from, until)

        /**
         * Serializing the singleton writes the Serialized marker in its place, so no second
         * Default instance is created on deserialization.
         */
        private fun writeReplace(): Any = Serialized

        private object Serialized : Serializable {
            /**
             * Deserializing the marker returns the existing Default object.
             */
            private fun readResolve(): Any = Default
        }
    }

    /**
     * Generates integer starting from [from] (inclusive) up to [until] (exclusive).
     * @throws IllegalArgumentException when [from] is greater or equal to [until]
     */
    open fun nextIntInRange(from: Int, until: Int): Int {
        if (until > from) {
            val n = until - from
            // A negative n means until - from overflowed Int. Int.MIN_VALUE is the one overflow,
            // size 2^31, that still counts as a power of two.
            if (n > 0 || n == Int.MIN_VALUE) {
                if ((n and -n) == n) { // n is a power of 2
                    // The power of two is sampled directly from its bit count, e.g. n = 8: 31 - 28
                    // = 3 bits, giving 0..7.
                    return nextBits(31 - Integer.numberOfLeadingZeros(n)) + from
                } else {
                    while (true) {
                        val bits = nextInt() ushr 1
                        val value = bits % n
                        // retry when bits falls into the last, incomplete block of n values
                        if (bits - value + (n - 1) < 0)
                            continue
                        return from + value
                    }
                }
            } else {
                // The range is wider than Int.MAX_VALUE, so full Ints are drawn until one lands in
                // [from, until). Over half the values qualify, so retries are rare.
                while (true) {
                    val bits = nextInt()
                    if (bits < from || bits >= until)
                        continue
                    return bits
                }
            }
        } else {
            throw IllegalArgumentException("Random range is empty: [$from, $until).")
        }
    }

    /**
     * Generates integer from zero (inclusive) up to [until] (exclusive).
     */
    abstract fun nextIntUntil(until: Int): Int

    /**
     * Generates random [Int] value.
     */
    abstract fun nextInt(): Int

    /**
     * Returns a uniformly distributed random non-negative Int number that is not greater than [bitCount] bits
     * wide, that is, less than `2^bitCount`.
     *
     * @param bitCount the number of bits to generate.
     */
    abstract fun nextBits(bitCount: Int): Int
}
