@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

// Reports the failure to this continuation, then rethrows it
private fun Continuation<*>.resumeWithFailure(e: Throwable) {
    // Resumed before the throw so the completion sees the failure even though the caller also gets
    // the exception.
    resumeWith(Result.failure(e))
    throw e
}

// Resumes this continuation through its dispatcher; a failure while doing so goes to errorCompletion
fun Continuation<Unit>.startCancellable(errorCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (t: Throwable) {
        errorCompletion.resumeWithFailure(t)
    }
}

// Creates the coroutine and starts it through its dispatcher in a cancellable way
fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>
) {
    try {
        // Created without a dispatcher, then intercepted, so the first step runs on the
        // coroutine's dispatcher rather than the caller's thread.
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (t: Throwable) {
        completion.resumeWithFailure(t)
    }
}

fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R, completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null) {
    try {
        // onCancellation is handed to resumeCancellableWith; a start failure still reaches
        // completion and is rethrown.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (t: Throwable) {
        completion.resumeWithFailure(t)
    }
}
