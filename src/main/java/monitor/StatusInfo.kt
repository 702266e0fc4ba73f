package monitor

/**
 * Status info block (status, total operations, contact wear,
 * CB position, CB tripped).
 */
class StatusInfo {
    var status: String = ""
    var totalOperations: String = ""
    var contactWear: String = ""
    var cbPosition: String = ""
    var cbTripped: String = ""

    var loaded: Boolean = false
        private set

    /**
     * loaded is always cleared; preserveActive decides whether the next tick is swallowed.
     */
    fun reset(preserveActive: Boolean) {
        status = ""; totalOperations = ""; contactWear = ""
        cbPosition = ""; cbTripped = ""; loaded = false
        this.active = preserveActive
    }

    /**
     * With active set, loaded becomes true only on the second tick; the first tick just clears
     * active.
     */
    fun tick() {
        if (active) {
            this.active = false
        } else {
            loaded = true
        }
    }

    // ─── Toggle state machine ────────────────────────────────────

    /** When set, the next [tick] only clears it instead of marking the info as loaded. */
    var active: Boolean = false

    override fun toString(): String =
        "Status $status" +
            "Total Operations $totalOperations" +
            "Conctact Wear $contactWear" +
            "CB position $cbPosition" +
            "CB tripped $cbTripped\n"
}
