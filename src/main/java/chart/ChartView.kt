package chart

import com.github.mikephil.charting.data.LineData
import monitor.DisplayValues

/** The screen that draws a meter's protection curves (implemented by the Ekip quick settings screen). */
interface ChartView {
    fun onProtectionStateChanged(loading: Boolean, success: Boolean)
    fun onLineDataUpdated(protectionQuickSettingsCache: DisplayValues, lineData: LineData)
}
