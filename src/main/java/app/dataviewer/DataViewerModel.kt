/*
 * Collects signal groups of chart entries, files each as a main or other line, and builds styled
 * line datasets from a group on request. addSignalGroup appends to the lists; the other members
 * read them, skipping the null that each line list starts with.
 */
package app.dataviewer

import android.content.Context
import androidx.core.content.ContextCompat
import it.abb.ekipconnect.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.components.YAxis

class DataViewerModel {
    /**
     * Each triple holds header, entries and color; the public type is read-only, and
     * addSignalGroup casts it back to a mutable list to append.
     */
    val signalGroups: List<Triple<String, List<Entry>, Int>> = ArrayList()
    var digitalSignals: List<DataViewerDigitalSignal> = ArrayList()
    val lines: List<DataViewerLineData?> = mutableListOf(null)
    val otherLines: List<DataViewerLineData?> = mutableListOf(null)

    val isEnabled = true
    val isDirty = false
    val isAvailable = true
    private var bufferSize = 4800

    /**
     * A collection of [DataViewerSignalInfo] for each line
     */
    val lineInfos: List<DataViewerSignalInfo>
        get() {
            // A new list is built on every read, skipping the null placeholder, in the order the
            // lines were added.
            val res: MutableList<DataViewerSignalInfo> = ArrayList()
            for (line in lines) {
                if (line != null) {
                    res.add(line.info)
                }
            }
            return res
        }

    /**
     * A collection of [DataViewerSignalInfo] for each "other" line
     */
    val otherLineInfos: List<DataViewerSignalInfo>
        get() {
            val res: MutableList<DataViewerSignalInfo> = ArrayList()
            for (line in otherLines) {
                if (line != null) {
                    res.add(line.info)
                }
            }
            return res
        }

    /**
     * Returns null for an index outside signalGroups. The color is signalColors at (index +
     * colorIndexStart) modulo four: index 2 with start 3 gives 5 % 4 = 1, the second color; a
     * negative sum would give a negative position.
     */
    fun createDataSet(context: Context, index: Int, colorIndexStart: Int = 0): LineDataSet? =
        if (index in 0 until signalGroups.size) {
            val values = ArrayList<Entry>()
            for (item in signalGroups[index].second) {
                values.add(item)
            }
            LineDataSet(values, signalGroups[index].first).apply {
                setAxisDependency(YAxis.AxisDependency.LEFT)
                setColor(
                    ContextCompat.getColor(
                        context,
                        signalColors[(index.plus(colorIndexStart)) % signalColors.size]
                    )
                )
                setDrawCircleHole(false)
                setDrawCircles(false)
                setDrawValues(false)
            }
        } else null

    /**
     * A group's index in signalGroups need not match its position in lines or otherLines, since
     * each of those starts with a null and takes only its own kind; duplicate headers are not
     * rejected.
     */
    fun addSignalGroup(
        header: String,
        datas: List<Entry>,
        color: Int,
        isLine: Boolean
    ) {
        (signalGroups as MutableList<Triple<String, List<Entry>, Int>>).add(Triple(header, datas, color))
        ((if (isLine) lines else otherLines) as MutableList<DataViewerLineData?>)
            .add(DataViewerLineData(header, true, true, color))
    }

    fun hasLine(name: String): Boolean {
        for (line in lines) {
            if (line != null && line.name == name) {
                return true
            }
        }
        return false
    }

    fun hasOtherLine(name: String): Boolean {
        for (line in otherLines) {
            if (line != null && line.name == name) {
                return true
            }
        }
        return false
    }

    fun setBufferSize(size: Int) {
        bufferSize = size
    }

    companion object {
        /**
         * The color scale to use for each signal
         */
        val signalColors: List<Int> = listOf(
            R.color.color_dataviewer_signal_l1, R.color.color_dataviewer_signal_l2,
            R.color.color_dataviewer_signal_l3, R.color.color_dataviewer_signal_ne
        )
    }
}
