/*
 * Declares read access to a meter's alarms, protections, measurements, analysis data and
 * historical rows, plus disconnecting from it.
 */
package app.meter

import android.content.Context
import app.data.field.HistoricalRecord
import app.data.field.TripHistory
import monitor.TimingState
import monitor.TripState

interface MeterDevice {
    /**
     * Selects which measures getMeasurements reads.
     */
    enum class MeasureType {
        CURRENT,
        VOLTAGE,
        POWER
    }

    val measurementValues: TripState
    fun getAlarms(showSetpointHistory: Boolean): TimingState
    fun getAlarmsSnapshot(): TimingState
    fun getProtections(): TripHistory
    fun getAnalysisCache(): TimingState
    fun getMeasurements(monitoringMeasureType: MeasureType): TripState
    /**
     * The row list is nullable, so callers must handle null as well as an empty list.
     */
    fun getDataRows(): List<HistoricalRecord>?
    fun getAnalysis(): TimingState
    fun getProtectionList(context: Context, aggregate: Boolean): TripHistory
    fun disconnect()
}
