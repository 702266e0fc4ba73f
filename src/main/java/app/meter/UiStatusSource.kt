/*
 * Declares fetching of status, breaker, alarm and warning data for the UI, plus renaming,
 * disconnecting and releasing resources.
 */
package app.meter

import it.abb.ekipconnect.R
import monitor.AlarmState
import monitor.BreakerInfo
import monitor.StatusInfo
import monitor.WarningState

interface UiStatusSource {
    fun fetchStatusInfo(): StatusInfo
    fun getDeviceInfo(): BreakerInfo
    fun fetchAlarms(): AlarmState
    fun fetchAlarmData(): AlarmState
    fun fetchDetails(): WarningState
    fun getDetailsData(): WarningState
    fun releaseResources()
    fun disconnectDevice()
    fun isAlarmDataReady(): Boolean
    fun refreshStatusItems()
    fun getStatusData(): StatusInfo
    fun writeDeviceName(name: String)

    companion object StatusColors {
        // Matching is exact and case-sensitive: "Open" maps to green, "Closed" to red, and
        // anything else, for example "open", maps to the default text color.
        fun colorForStatus(status: String): Int = when (status) {
            "Open" -> R.color.colorStatusGreen
            "Closed" -> R.color.colorStatusRed
            else -> R.color.colorTextDefault
        }
    }
}
