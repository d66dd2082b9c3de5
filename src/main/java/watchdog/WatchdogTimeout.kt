package watchdog

import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Timeout whose expiry is detected by a shared background watchdog thread.
 */
internal open class WatchdogTimeout : okio.Timeout() {
    /**
     * If scheduled, this is the time that the watchdog should time this out.
     */
    private var timeoutAt: Long = 0

    private var inQueue: Boolean = false
    /**
     * Queue link. Nodes after the sentinel head are kept in ascending timeoutAt order.
     */
    private var next: WatchdogTimeout? = null

    fun enter() {
        val classTimeoutNanos = timeoutNanos()
        val hasDeadline = hasDeadline()
        if (classTimeoutNanos == 0L && !hasDeadline) {
            return  // No timeout and no deadline? Don't bother with the queue.
        }

        synchronized(WatchdogTimeout::class.java) {
            if (inQueue) throw IllegalStateException("Unbalanced enter/exit")
            inQueue = true
            // A null head means no watchdog thread is running, so the sentinel and a new thread
            // are created together.
            if (head == null) {
                head = WatchdogTimeout()
                WatchdogThread().start()
            }

            val now = System.nanoTime()
            if (classTimeoutNanos != 0L && hasDeadline) {
                // With a 5 s timeout and a deadline 2 s away, timeoutAt is now plus 2 s.
                timeoutAt = now + min(classTimeoutNanos, deadlineNanoTime() - now)
            } else if (classTimeoutNanos != 0L) {
                timeoutAt = now + classTimeoutNanos
            } else if (hasDeadline) {
                timeoutAt = deadlineNanoTime()
            } else {
                throw AssertionError()
            }
            val remainingNanos = timeoutAt - now

            var prev = head
            while (true) {
                val p = prev
                val nextP = p!!.next
                // Remaining times are compared relative to now rather than as absolute nanoTime
                // values, so the order survives counter overflow. The strict less-than keeps equal
                // timeouts in insertion order.
                if (nextP == null || remainingNanos < nextP!!.timeoutAt - now) {
                    break
                }
                prev = p.next
            }
            next = prev!!.next
            prev.next = this
            // Only a front insertion moves the earliest expiry, so only then is the waiting
            // watchdog woken.
            if (prev === head) {
                (WatchdogTimeout::class.java as java.lang.Object).notify() // Wake up the watchdog when inserting at the front.
            }
        }
    }

    /**
     * Returns true if the timeout occurred.
     */
    fun exit(): Boolean {
        synchronized(WatchdogTimeout::class.java) {
            if (!inQueue) return false
            // Cleared before the scan, so a node the watchdog removed on expiry can enter again.
            inQueue = false

            // Remove this node from the linked list.
            var prev = head
            while (prev != null) {
                val next = prev.next
                if (next === this) {
                    prev.next = this.next
                    this.next = null
                    return false
                }
                prev = next
            }

            // If we get here then we didn't find this node in the linked list. This indicates that it
            // was eagerly removed from the linked list because it expired.
            return true
        }
    }

    /**
     * Runs on the watchdog thread outside the lock; a slow override delays every later timeout.
     */
    open fun timedOut() {}

    /** Returns an InterruptedIOException for a timeout, caused by [cause] if it is not null. */
    open fun newTimeoutException(cause: IOException?): IOException {
        val e = InterruptedIOException("timeout")
        if (cause != null) {
            e.initCause(cause)
        }
        return e
    }

    final class TimeoutQueue {
        /**
         * Removes and returns the node at the head of the list, waiting for it to time out if necessary.
         * This returns [head] if there was no node at the head of the list when starting, and
         * there continues to be no node after waiting [IDLE_TIMEOUT_MILLIS]. It is expected that
         * the caller will terminate the watchdog thread if this returns [head].
         */
        @Throws(InterruptedException::class)
        fun awaitTimeout(): WatchdogTimeout? {
            // Get the next eligible node.
            var node = head!!.next

            // The queue is empty. Wait until either something is enqueued or the idle timeout elapses.
            if (node == null) {
                // wait can return early on notify, so idle is reported only if the list is still
                // empty and the full idle time has passed.
                val startNanos = System.nanoTime()
                (WatchdogTimeout::class.java as java.lang.Object).wait(IDLE_TIMEOUT_MILLIS)
                return if (head!!.next == null && System.nanoTime() - startNanos >= IDLE_TIMEOUT_NANOS) {
                    head // The idle timeout elapsed.
                } else null
            }

            val waitNanos = node.timeoutAt - System.nanoTime()

            // The head of the queue hasn't timed out yet. Await that.
            if (waitNanos > 0) {
                // Wait on the queue so that we get woken up if there's a new entry enqueued.
                val waitMillis = waitNanos / 1000000L
                (WatchdogTimeout::class.java as java.lang.Object).wait(waitMillis,
                        (waitNanos - waitMillis * 1000000L).toInt())
                // Returns null so the caller loops and rechecks the head, which may have changed
                // while waiting.
                return null
            }

            // Remove the timed out node and return it.
            head!!.next = node.next
            node.next = null
            return node
        }
    }

    /**
     * Background thread to time out calls. This thread only runs when there
     * is at least one call scheduled for timeout. If the queue is empty it will clean itself up.
     */
    internal class WatchdogThread : Thread("Okio Watchdog") {
        init {
            // Daemon, so a pending timeout does not keep the process alive.
            isDaemon = true
        }

        override fun run() {
            while (true) {
                try {
                    var timedOut: WatchdogTimeout? = null
                    synchronized(WatchdogTimeout::class.java) {
                        timedOut = queue.awaitTimeout()

                        // Prepare to clean up the queue if it is now empty.
                        if (timedOut == head) {
                            // Cleared under the lock, so the next enter sees null and starts a new
                            // thread.
                            head = null
                            return
                        }
                    }
                    // Close the timed out call outside the lock.
                    timedOut?.timedOut()
                } catch (ignored: InterruptedException) {
                }
            }
        }
    }

    companion object {
        /** The node at the head of the linked queue.  */
        private var head: WatchdogTimeout? = null

        private val queue = TimeoutQueue()

        private val IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60)

        private val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)
    }
}
