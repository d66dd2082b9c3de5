/*
 * Outcome of a check: allowed or not, optionally carrying a rejection message.
 */
package checks

sealed class Verdict(val allowed: Boolean) {
    object Accepted : Verdict(allowed = true)

    object Rejected : Verdict(allowed = false)

    class RejectedWithReason(val msg: String) : Verdict(allowed = false)
}
