package app.device.model

import device.config.TextCase
import labels2.SettingsStore

class DeviceSettings {

    var status: String = ""

    var count: String = ""

    var threshold: String = ""

    var cbPosition: String = ""

    var cbTripped: String = ""

    var modelName: String = ""

    var serial: String = ""

    var version: String? = ""

    var entries: MutableList<Pair<String, String>> = ArrayList()

    /** The settings texts read from the device, oldest first; the last one is the tag name. */
    val items: MutableList<String> = ArrayList()

    val tagName: String?
        get() = items.lastOrNull()

    fun add(item: String) {
        items.add(item)
    }
    private val availableEntries: MutableList<Pair<String, String>> = ArrayList()

    /**
     * Keeps at most one entry per supported key, matching on the upper-cased name (the first part); the
     * first match wins and results follow the key order.
     */
    fun filterEntries() {
        // Cleared first so repeated calls do not pile up entries.
        availableEntries.clear()
        val db = SettingsStore
        db.load()
        val keys = db.getSupportedKeys()
        for (key in keys) {
            for (obj in entries) {
                if (TextCase.toUpperCase2(obj.first) == key) {
                    availableEntries.add(obj)
                    break
                }
            }
        }
        entries.clear()
        for (obj in availableEntries) {
            entries.add(obj)
        }
    }
}
