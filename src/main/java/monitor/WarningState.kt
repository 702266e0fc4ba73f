/*
 * Holds warning pairs plus an acknowledged flag that acknowledge sets and nothing here resets.
 */
package monitor

class WarningState {
    val items: MutableList<Pair<String, String>> = ArrayList()
    private var acknowledged: Boolean = false

    fun clearItems() { items.clear() }
    fun acknowledge() { this.acknowledged = true }
}
