package app.meter

import it.abb.ekipconnect.R
import monitor.AlarmState
import monitor.BreakerInfo
import monitor.StatusInfo
import monitor.WarningState

interface UiStatusSource {
    fun getStatusInfo(): StatusInfo
    fun getBreakerInfo(): BreakerInfo
    fun getAlarmState(): AlarmState
    fun getPendingAlarmState(): AlarmState
    fun getWarningState(): WarningState
    fun getPendingWarningState(): WarningState
    fun resetAlarms()
    fun clearAlarms()
    fun isConnected(): Boolean
    fun refresh()
    fun getLastStatusInfo(): StatusInfo
    fun setStatus(status: String)

    companion object StatusColors {
        // Only the exact strings "Open" and "Closed" get a status colour. Any other text,
        // including a different case, gets the default text colour.
        fun colorForStatus(status: String): Int = when (status) {
            "Open" -> R.color.colorStatusGreen
            "Closed" -> R.color.colorStatusRed
            else -> R.color.colorTextDefault
        }
    }
}
