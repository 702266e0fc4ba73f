/*
 * Groups a cycle-time Variable and an on-time Variable so that copying, clearing, resetting,
 * lookup and buffer loading all act on both, always cycleTime first. Both lateinit fields must be
 * assigned before any member is used, or Kotlin throws UninitializedPropertyAccessException.
 */
package app.device

/**
 * Pair of cycle time and on time variables handled together.
 */
class CycleTimePair {
    lateinit var cycleTime: Variable
    lateinit var onTime: Variable

    fun mergeFrom(csf: CycleTimePair) {
        cycleTime.copyFrom(csf.cycleTime)
        onTime.copyFrom(csf.onTime)
    }

    fun resetCounters() {
        cycleTime.clearPending()
        onTime.clearPending()
    }

    /**
     * Lists only the entries whose dirty flag is set, cycleTime before onTime, and is empty when
     * neither is dirty.
     */
    val activeEntries: List<Variable>
        get() {
            val result = mutableListOf<Variable>()
            if (cycleTime.dirty)  result.add(cycleTime)
            if (onTime.dirty)  result.add(onTime)
            return result
        }

    /**
     * The match ignores case, and cycleTime is checked first, so it wins if both entries share a
     * name.
     */
    fun findByName(name: String): Variable? {
        if (cycleTime.name.equals(name, ignoreCase = true)) return cycleTime
        if (onTime.name.equals(name, ignoreCase = true)) return onTime
        return null
    }

    fun updateAll() {
        cycleTime.reset()
        onTime.reset()
    }

    fun loadNfcMemory(pairNfcMemory: ByteArray?) {
        cycleTime.loadFromBuffer(pairNfcMemory)
        onTime.loadFromBuffer(pairNfcMemory)
    }

    fun clearAll() {
        cycleTime.clearPending()
        onTime.clearPending()
    }
}
