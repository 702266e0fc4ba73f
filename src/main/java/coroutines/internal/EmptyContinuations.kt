@file:JvmName("EmptyContinuations")
package coroutines.internal

import kotlin.coroutines.Continuation

/**
 * Shared empty array instance of Continuation.
 */
@JvmField
val EMPTY = emptyArray<Continuation<Unit>>()
