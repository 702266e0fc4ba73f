package monitor

/**
 * Information about the breaker.
 */
class BreakerInfo {
    /** Slave ID. */
    var salveId: Int = -1
    /** Tag name. */
    var tagName: String = ""
    /** CB type. */
    var cbType: String = ""
    /** Trip unit type. */
    var tripUnitType: String = ""
    /** Serial number. */
    var serialNumber: String = ""
    /** Software version of the mainboard. */
    var swVersionMainboard: String = ""
    /** Software version of the trip unit. */
    var swVersionTripUnit: String = ""
    /** Product name; not cleared by [reset]. */
    var productName: String = ""
    /** Whether board info has been loaded at least once. */
    var loaded: Boolean = false
        private set

    /**
     * productName keeps its value across a reset; every other field returns to its initial value.
     */
    fun reset() {
        salveId = -1; tagName = ""; cbType = ""; tripUnitType = ""
        serialNumber = ""; swVersionMainboard = ""; swVersionTripUnit = ""
        loaded = false
    }

    override fun toString(): String =
        "salve $salveId" +
            "cbtagName $tagName" +
            "cbType $cbType" +
            "tripunitType $tripUnitType" +
            "cbserialNumber $serialNumber" +
            "swVersionMainboard $swVersionMainboard" +
            "swVersionTripUnit $swVersionTripUnit" +
            "productName $productName"

    /**
     * The only way to set loaded to true; reset is the only way back to false.
     */
    fun markLoaded() { this.loaded = true }
}
