/*
 * Defines a stateless coroutine context element that is found in a context through its companion
 * Key.
 */
package app.coroutine

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class UnconfinedDispatcher : AbstractCoroutineContextElement(UnconfinedDispatcher) {
    companion object Key : CoroutineContext.Key<UnconfinedDispatcher>
}
