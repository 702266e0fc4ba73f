package chart

import com.github.mikephil.charting.data.LineData
import monitor.DisplayValues

/** Told when a meter's chart data changes. */
interface ChartListener {
    fun onDataUpdated(cache: DisplayValues, lineData: LineData, changed: Boolean, refreshStatus: Boolean)
}
