/*
 * Adds one line group and one non-line group to a DataViewerModel and checks that each is filed
 * under its own kind. createDataSet must build a labelled chart data set from a group's entries,
 * taking its colour from the colour index it is given. It must return null for a group index that
 * does not exist.
 */
package app.dataviewer

import android.content.Context
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.Entry
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The data viewer's model: signal groups become coloured chart lines; lines and other lines stay apart. */
@RunWith(RobolectricTestRunner::class)
class DataViewerModelTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun groupsBecomeDataSetsWithWrappingColoursAndSeparateLineLists() {
        val model = DataViewerModel()
        model.addSignalGroup("IL1", listOf(Entry(0f, 1f), Entry(1f, 2f)), 0, isLine = true)
        model.addSignalGroup("V12", listOf(Entry(0f, 400f)), 1, isLine = false)

        assertTrue(model.hasLine("IL1"))
        assertFalse(model.hasLine("V12"))
        assertTrue(model.hasOtherLine("V12"))
        assertEquals(listOf("IL1"), model.lineInfos.map { it.name })

        val dataSet = model.createDataSet(context, 0, colorIndexStart = 3)!!
        assertEquals("IL1", dataSet.label)
        assertEquals(2, dataSet.entryCount)
        // Colour index start 3 for group 0 gives color_dataviewer_signal_ne, and start 4 for group
        // 1 gives color_dataviewer_signal_l2; there is no group 2, so the result is null.
        assertEquals(ContextCompat.getColor(context, R.color.color_dataviewer_signal_ne), dataSet.color)
        assertEquals(ContextCompat.getColor(context, R.color.color_dataviewer_signal_l2), model.createDataSet(context, 1, 4)!!.color)
        assertNull(model.createDataSet(context, 2))
    }
}
