/*
 * Names integer completion codes, and fromValue maps a code back to its state.
 */
package app.completion

enum class CompletionStatus(val value: Int) {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    companion object {
        fun fromValue(value: Int): CompletionStatus {
            for (type in values()) {
                if (type.value == value) return type
            }
            // Codes with no matching entry, such as 7, fall back to UNKNOWN.
            return UNKNOWN
        }
    }
}
