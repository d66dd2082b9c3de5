/*
 * Defines the base for dispatchers stored in a coroutine context under the continuation
 * interceptor key. Each intercepted continuation is wrapped in a DispatchedContinuation bound to
 * this dispatcher, and releaseInterceptedContinuation later releases that wrapper. get and
 * minusKey accept either the plain interceptor key or a polymorphic key such as this class's Key,
 * so both lookups reach the same element.
 */
package app.coroutine

import coroutines.AbstractCoroutineContextElement
import coroutines.AbstractCoroutineContextKey
import coroutines.Continuation
import coroutines.ContinuationInterceptor
import coroutines.CoroutineContext
import coroutines.EmptyCoroutineContext
import dispatch.DispatchedContinuation

abstract class CoroutineDispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor.Key), ContinuationInterceptor {
    /**
     * Every dispatcher asks for dispatch except an Unconfined one.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is Unconfined

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, CoroutineDispatcher>(
        ContinuationInterceptor.Key,
        { if (it is CoroutineDispatcher) it else null }
    ) {}

    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    @Suppress("UNCHECKED_CAST")
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (key is AbstractCoroutineContextKey<*, *>) {
            // A polymorphic key matches only when it is a sub-key of this element's key and its
            // cast accepts this dispatcher.
            if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        } else {
            if (ContinuationInterceptor.Key === key) this as E else null
        }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (key is AbstractCoroutineContextKey<*, *>) {
            if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        } else {
            if (ContinuationInterceptor.Key === key) EmptyCoroutineContext else this
        }

    /**
     * The cast expects a continuation produced by interceptContinuation.
     */
    override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        (continuation as DispatchedContinuation<*>).release()
    }

    override fun toString(): String = "${javaClass.simpleName}@${hexAddress(this)}"
}
