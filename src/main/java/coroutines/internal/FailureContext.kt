/*
 * Coroutine context element that carries a Throwable cause and is found through its companion Key.
 */
package coroutines.internal

import kotlin.coroutines.CoroutineContext

class FailureContext(@JvmField val cause: Throwable) : CoroutineContext.Element
{
    override val key: CoroutineContext.Key<*> = Key

    companion object Key : CoroutineContext.Key<FailureContext>
}
