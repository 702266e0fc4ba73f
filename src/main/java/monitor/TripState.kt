/*
 * Holds seven lists of string pairs and a ready flag that markReady sets; nothing in this class
 * clears either.
 */
package monitor

class TripState {
    val tripItems: MutableList<Pair<String, String>> = ArrayList()
    val tripWarnings: MutableList<Pair<String, String>> = ArrayList()
    val tripTimings: MutableList<Pair<String, String>> = ArrayList()
    val tripTrips: MutableList<Pair<String, String>> = ArrayList()
    val alarmItems: MutableList<Pair<String, String>> = ArrayList()
    val statusItems: MutableList<Pair<String, String>> = ArrayList()
    val timingItems: MutableList<Pair<String, String>> = ArrayList()

    var ready: Boolean = false
        private set

    /**
     * Lists only tripItems, one "first second" line per pair; the other six lists and ready are
     * left out, and an empty tripItems gives an empty string.
     */
    override fun toString(): String {
        var result = ""
        for (current in tripItems) {
            result += current.first + " " + current.second + "\n"
        }
        return result
    }

    fun markReady() { this.ready = true }
}
