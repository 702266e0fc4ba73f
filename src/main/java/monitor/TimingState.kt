/*
 * Collects Stamp items plus a done flag that only markDone can set.
 */
package monitor

import app.data.field.Stamp

class TimingState {
    val items: MutableList<Stamp> = ArrayList()
    var done: Boolean = false
        private set

    fun markDone() { this.done = true }
}
