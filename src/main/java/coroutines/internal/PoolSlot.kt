package coroutines.internal

import kotlin.coroutines.Continuation

/**
 * If tryAcquire returns false, acquire moves on and tries the next slot.
 */
abstract class PoolSlot<in T>
{
    // Returns true if the slot was acquired successfully
    abstract fun tryAcquire(pool: T): Boolean

    // Returns an array of waiters to be resumed
    abstract fun takeWaiters(pool: T): Array<Continuation<Unit>?>
}
