package app.meter

import android.content.Context
import app.data.field.HistoricalRecord
import app.data.field.TripHistory
import monitor.TimingState
import monitor.TripState

interface MeterDevice {
    /**
     * Selects which trip state getTripState returns.
     */
    enum class MeasureType {
        CURRENT,
        VOLTAGE,
        POWER
    }

    fun getTripState(type: MeasureType): TripState
    fun getTripHistory(): TripHistory
    fun getCurrentTripState(): TripState
    fun getWarningTiming(): TimingState
    fun getAlarmTiming(): TimingState
    fun getDefaultTimingState(): TimingState
    /**
     * full defaults to false, so callers may leave it out.
     */
    fun getEventsList(full: Boolean = false): TimingState
    fun getHistory(): List<HistoricalRecord>
    fun loadTripHistory(context: Context, refresh: Boolean): TripHistory
    fun clear()
}
