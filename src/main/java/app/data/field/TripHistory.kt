/*
 * Holds a mutable list of trips and a loaded flag that markLoaded sets to true.
 */
package app.data.field

class TripHistory {
    var trips: MutableList<Trip> = ArrayList()
    var loaded: Boolean = false

    fun markLoaded() {
        loaded = true
    }
} /* class TripHistory*/
