/*
 * Declares a catalogue of ParameterItem<AlarmItemData> entries, loaded from an optional Context or
 * read back, with listener registration, default and selected BreakerInfo profiles and feature
 * checks.
 */
package app.services3

import android.content.Context
import app.device3.AlarmItemData
import app.device3.ParameterItem
import listener.DeviceDataListener
import monitor.BreakerInfo

interface CatalogueSource {
    fun loadCatalogue(context: Context?): List<ParameterItem<AlarmItemData>>
    fun getCatalogue(): List<ParameterItem<AlarmItemData>>
    fun addListener(listener: DeviceDataListener)
    fun getDefaultProfile(): BreakerInfo
    fun getSelectedProfile(): BreakerInfo
    fun hasFeature(featureId: String): Boolean
}
