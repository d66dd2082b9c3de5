/*
 * Runs queued tasks one at a time from a lazily created queue and counts the users of the loop.
 * Once a non-unconfined use has been recorded, shutdown runs when decrementUse brings the count to
 * zero or below.
 */
package app.coroutine

import queue.ArrayQueue

abstract class EventLoop : CoroutineDispatcher() {

    private var taskQueue: ArrayQueue<Task<*>>? = null
    private var refCount = INITIAL_STATE.toLong()
    private var shutdownRequested = false

    // Runs one queued task, if there is one; returns whether a task was run
    fun processNextTask(): Boolean {
        val queue = taskQueue ?: return false
        val task = queue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    open fun nextTaskDelay(): Long {
        return if (processNextTask()) {
            0
        } else Long.MAX_VALUE
    }

    open fun shutdown() {}

    // unconfined uses are counted in the upper 32 bits
    fun useUnit(unconfined: Boolean) = if (unconfined) 1L shl 32 else 1L

    fun incrementUse(unconfined: Boolean) {
        refCount += useUnit(unconfined)
        if (!unconfined)
            shutdownRequested = true
    }

    /**
     * Example: one plain use and one unconfined use give 2^32 + 1; removing the plain one leaves
     * 2^32, so shutdown waits.
     */
    fun decrementUse(unconfined: Boolean) {
        refCount -= useUnit(unconfined)
        if (refCount > 0) return
        if (shutdownRequested)
            shutdown()
    }

    /**
     * True only while at least one unconfined use is counted, since each unconfined use adds 2^32.
     */
    fun isActive() = refCount >= useUnit(true)

    fun enqueue(task: Task<*>) {
        val queue = taskQueue ?: ArrayQueue<Task<*>>().also { taskQueue = it }
        queue.addLast(task)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
