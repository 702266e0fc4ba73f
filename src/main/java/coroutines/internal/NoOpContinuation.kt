package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation with an empty context that ignores every result.
 */
private object NoOpContinuation : Continuation<Any?> {
    private val CONTEXT: CoroutineContext = EmptyCoroutineContext

    override val context
        get() = CONTEXT

    /**
     * Results, failures included, are dropped, and the context is always EmptyCoroutineContext.
     */
    override fun resumeWith(result: Result<Any?>) {}
}
