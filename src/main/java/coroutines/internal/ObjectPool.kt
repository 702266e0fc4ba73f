/*
 * Hands out reusable slots from a growable array, guarded by the pool's own lock. acquire scans
 * from where the last search stopped, creating slots lazily, until a slot accepts tryAcquire.
 * release frees a slot and resumes the waiters that slot reports. Subclasses supply the array
 * factory and the slot factory.
 */
package coroutines.internal

internal abstract class ObjectPool<S2 : PoolSlot<*>>
{

    protected var slots: Array<S2?>? = null
        private set
    protected var allocated: Int = 0
        private set
    private var nextIndex: Int = 0

    protected abstract fun newSlots(i: Int): Array<S2?>
    protected abstract fun createSlot(): S2

    @Suppress("UNCHECKED_CAST")
    protected fun acquire(): S2 = synchronized(this) {
        var slots = this.slots
        // When every slot is taken, the array doubles in size (2, 4, 8), and the new tail entries
        // stay null until they are scanned.
        if (slots == null || this.allocated >= slots.size) {
            // grow
            slots = when (slots) {
                null -> newSlots(2)
                else -> slots.copyOf(slots.size * 2)
            }
            this.slots = slots
        }
        // start from nextIndex
        var i = this.nextIndex
        var slot: S2
        do {
            // lazy create slot if needed
            var candidate = slots[i]
            if (candidate == null) {
                candidate = createSlot()
                slots[i] = candidate
            }
            slot = candidate
            i++
            if (i >= slots.size) {
                i = 0
            }
        } while (!(slot as PoolSlot<ObjectPool<S2>>).tryAcquire(this))
        this.nextIndex = i
        this.allocated++
        slot
    }

    @Suppress("UNCHECKED_CAST")
    protected fun release(slot: S2)
    {
        // Waiters are collected under the lock but resumed after leaving it, so resumed code never
        // runs while holding the pool's monitor.
        val waiters = synchronized(this) {
            allocated--
            if (this.allocated == 0) {
                this.nextIndex = 0
            }
            (slot as PoolSlot<ObjectPool<S2>>).takeWaiters(this)
        }
        for (cont in waiters) {
            cont?.resumeWith(Result.success(Unit))
        }
    }
}
