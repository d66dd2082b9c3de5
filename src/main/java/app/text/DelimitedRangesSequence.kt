package app.text

/**
 * A sequence of index ranges that splits [input] around the delimiters found by [getNextMatch].
 *
 * @param input the string to split.
 * @param startIndex the index to start splitting from.
 * @param limit the maximum number of ranges to return. Zero means no limit is set.
 * @param getNextMatch function that finds the next delimiter from the given index and returns its start index and length, or null when there is none.
 */
class DelimitedRangesSequence(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    /**
     * Each iterator keeps its own state and starts again from startIndex, so the sequence can be
     * iterated more than once.
     */
    override fun iterator(): Iterator<IntRange> = object: Iterator<IntRange> {

        private var nextItem: IntRange? = null // null if need to get next item
        private var matchCount = 0
        private var state = -1 // -1 means not calculated, 0 end reached, 1 next value is ready

        // Start of the next range
        private var position = startIndex.coerceIn(0, input.length)
        // Index to search the next delimiter from, negative once the search is over
        private var nextSearch = position

        private fun calculateNext() {
            if (nextSearch < 0) {
                state = 0
                nextItem = null
            } else {
                // With a positive limit, the limit-th range takes the rest of the input, so at
                // most limit ranges come out. For "a,b,c" split on "," with limit 2, the ranges
                // are 0..0 and 2..4.
                if (limit > 0 && ++matchCount >= limit || nextSearch > input.length) {
                    nextItem = position..input.lastIndex
                    // No need to search further
                    nextSearch = -1
                } else {
                    val match = getNextMatch(input, nextSearch)

                    if (match == null) {
                        // With no delimiter left, the last range runs to the end. Empty input
                        // gives one empty range, 0..-1.
                        nextItem = position..input.lastIndex
                        // No need to search further
                        nextSearch = -1
                    } else {
                        val (index, length) = match
                        // The range stops before the delimiter. It is empty when the delimiter
                        // starts at position.
                        nextItem = position until index
                        position = index + length
                        // If delimiter length is zero no need to skip matching char
                        nextSearch = position + if (length == 0) 1 else 0
                    }
                }
                state = 1
            }
        }

        override fun hasNext(): Boolean {
            if (state == -1)
                calculateNext()
            return state == 1
        }

        override fun next(): IntRange {
            if (state == -1)
                calculateNext()
            if (state == 0)
                throw NoSuchElementException()
            val result = nextItem as IntRange
            nextItem = null
            // The state is reset so the next hasNext or next computes the following range.
            state = -1
            return result
        }
    }
}
