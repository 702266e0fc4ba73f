package metering.labels

import app.data.field.Rule
import device.config.TextCase

/**
 * Object to define meter Load Profile section labels
 */
object LoadProfileLabels {
    /**
     * Collection of LoadProfile with labels
     *
     * @property loadProfiles Rules with data to show
     * @property identifier Group identifier
     * @property title Group title
     */
    class LoadProfilesCollection {
        /**
         * Stays null until assigned, so callers must tell "not set" apart from an empty list.
         */
        var loadProfiles: MutableList<Rule>? = null
        val identifier: String = "LoadProfilesCollection"
        val title: String = "Load Profiles Collection"
    }

    /**
     * Labels are computed once, on first access to the object.
     */
    val loadProfile = TextCase.toUpperCase2("Load Profile")
    val channelNumber = TextCase.toUpperCase2("Channel number")
    val quantity = TextCase.toUpperCase2("Quantity")
    val interval = TextCase.toUpperCase2("Interval")
}
