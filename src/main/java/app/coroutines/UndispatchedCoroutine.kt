@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts undispatched coroutine in the current thread,
 * with the thread context of [completion] installed until its first suspension.
 * A result or exception obtained without suspending is passed to [completion]
 * wrapped in a Result.
 */
fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    // Every later result goes to actualCompletion, which debug probes may have wrapped, never
    // straight to completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The completion's thread context is active only while the block runs synchronously on
        // this thread.
        val oldState = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            // Restored in finally so the caller's thread state comes back whether the block
            // returns, suspends or throws.
            restoreThreadContext(context, oldState)
        }
    } catch (t: Throwable) {
        // Return here so the completion is not resumed a second time below.
        actualCompletion.resumeWith(Result.failure(t))
        return
    }

    // On COROUTINE_SUSPENDED the coroutine resumes completion itself later; resuming here too
    // would complete it twice.
    if (result !== COROUTINE_SUSPENDED)
        actualCompletion.resumeWith(Result.success(result as T))
}

/**
 * Starts undispatched coroutine with receiver,
 * the same way as the above non-receiver extension method.
 */
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (t: Throwable) {
        actualCompletion.resumeWith(Result.failure(t))
        return
    }

    if (result !== COROUTINE_SUSPENDED)
        actualCompletion.resumeWith(Result.success(result as T))
}

/**
 * Runs [block] undispatched with this scope as its completion.
 * Unlike `startCoroutineUndispatched`, this returns either the result of the invocation or the
 * special token [COROUTINE_SUSPENDED], when the coroutine has suspended or still waits for its children.
 */
internal fun <T, R> ScopeCoroutine<T>.undispatchedResult(receiver: R, block: suspend R.() -> T): Any? =
    try {
        // Runs on the current thread with this scope as completion, without changing thread
        // context.
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // An exception thrown by the block completes the scope exceptionally
        CompletedExceptionally(e)
    }.let {
        if (it === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED
        else {
            // Completes the scope at most once; the returned state decides what the caller gets.
            val state = makeCompletingOnce(it)
            when {
                // Children are still running, so the caller suspends and the scope finishes when
                // they do.
                state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                // An exceptional final state is thrown to the caller instead of being returned.
                state is CompletedExceptionally -> throw state.cause
                else -> state.unboxState()
            }
        }
    }
