package listeners

import monitor.VariableGroups

/** Told when the deep protection settings were read back, and whether the screens must sync. */
interface DeepSettingsListener {
    fun onDeepSettingsUpdated(deepSettings: VariableGroups, shouldSync: Boolean)
}
