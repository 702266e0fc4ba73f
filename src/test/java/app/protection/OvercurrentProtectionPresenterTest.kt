package app.protection

import app.ble.sensor.EquipmentController
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Rule
import app.device3.ValueType
import chart.ChartListener
import com.github.mikephil.charting.data.LineData
import monitor.DisplayValues
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The quick settings of the demo trip unit (an Ekip XT2 set up as the device simulator does) on a
 * settings page with the L, S, I, G and D protections: edit on the trip curve, write, read back.
 */
@RunWith(RobolectricTestRunner::class)
class OvercurrentProtectionPresenterTest {
    private val context = RuntimeEnvironment.getApplication()

    init {
        EquipmentController().setStatus("Ekip XT2", 139, 139)
    }

    /**
     * multiplier is the inverse of the step, so a step of 0.02 gives 50; fields without a range
     * keep 0 for both bounds.
     */
    private fun variable(name: String, value: String, min: Float = 0f, max: Float = 0f, step: Float = 1f) =
        FieldDefinition().apply {
            this.name = name
            description = name.uppercase()
            label = name
            displayValue = value
            rangeMin = min
            rangeMax = max
            scale = step
            multiplier = 1 / step
            visible = true
        }

    private fun unit(name: String, vararg variables: FieldDefinition) =
        Rule().apply { this.name = name; enabled = true; this.variables = variables.toMutableList() }

    /**
     * The fields a test changes or reads back are kept as properties. JUnit builds a new instance
     * for each test, so page and these fields start fresh every time.
     */
    private val lThreshold = variable("ThresholdI1", "1.00", 0.4f, 1f, 0.02f)
    private val sStatus = variable("Status", "Enabled")
    private val iStatus = variable("Status", "Enabled")
    private val sTime = variable("Time", "0.1", 0.05f, 0.8f, 0.01f)
    private val lTime = variable("Time", "3", 0.2f, 144f, 0.2f)

    private val page = DeviceNode().apply {
        nodes = listOf(
            unit("Overload Protection (L - ANSI 49)", variable("Status", "Enabled"), lThreshold,
                lTime, variable("Function", "t=k/i^2")),
            unit("Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)", sStatus,
                variable("ThresholdI2", "1.5", 0.6f, 10f, 0.1f), sTime, variable("Function", "t=k")),
            unit("Instantaneous overcurrent protection (I - ANSI 50)", iStatus, variable("ThresholdI3", "4.0", 1.5f, 15f, 0.5f)),
            unit("Earth fault protection (G - ANSI 50N TD/68/51N)", variable("Status", "Disabled"),
                variable("ThresholdI4", "0.2", 0.1f, 1f, 0.01f), variable("Time", "0.1", 0.1f, 1f, 0.05f), variable("Function", "t=k")),
            unit("Directional overcurrent protection (D - ANSI 67/68)", variable("Status", "Disabled"))
        )
    }

    private val drawn = ArrayList<LineData>()

    private fun presenter() = OvercurrentProtectionPresenter(context).apply {
        chartUpdater = object : ChartListener {
            override fun onDataUpdated(cache: DisplayValues, lineData: LineData, changed: Boolean, refreshStatus: Boolean) {
                drawn.add(lineData)
            }
        }
        loadPage(page)
        // resetPendingSettings runs after loadPage, so each test starts from the loaded values
        // with nothing pending.
        resetPendingSettings()
    }

    @Test
    fun quickEditOfTheOverloadThresholdIsWrittenAndReadBack() {
        val presenter = presenter()
        assertEquals(1.0, presenter.userSettings.overloadThreshold, 1e-6)
        presenter.selectProtection(context, ValueType.TYPE_L)
        // After L is selected, cbPositionText reads "0.40", the same as the rangeMin given to
        // ThresholdI1.
        assertEquals("0.40", presenter.protectionView.cbPositionText)

        // One step down from 1.00 by the 0.02 step gives 0.98, and the chart listener must receive
        // a redraw holding at least one data set.
        presenter.stepValue(context, increment = false, isThreshold = true)
        assertEquals("0.98", presenter.protectionView.primaryValue)
        assertTrue(drawn.last().getDataSetCount() > 0)

        // writeChanges must answer with code 3; refreshSavedCurve then has to carry 0.98 into both
        // the field's displayValue and userSettings.
        assertEquals(3, presenter.writeChanges().code)
        presenter.refreshSavedCurve(context, true)
        assertEquals("0.98", lThreshold.displayValue)
        assertEquals(0.98, presenter.userSettings.overloadThreshold, 1e-6)
    }

    @Test
    fun theOverloadSeriesClosesTheCurveWhenItTripsFastestAtHighCurrents() {
        // With I off, S at 0.8 s and L at 0.2 s, L trips first above about 2.3 In and holds the last points.
        iStatus.displayValue = "Disabled"
        sTime.displayValue = "0.8"
        lTime.displayValue = "0.2"
        val presenter = presenter()
        assertTrue(presenter.sSeriesPoints.isNotEmpty() && presenter.iSeriesPoints.isEmpty())
        assertEquals(10f, presenter.lSeriesPoints.last().x)
    }

    @Test
    fun theShortDelaySeriesIsDrawnAloneWhenTheOverloadHasNoFunction() {
        // L without a Function field leaves its curve type unknown; with I off, S alone sets the range.
        page.nodes[0].variables.removeAll { it.name == "Function" }
        page.nodes[2].enabled = false
        val presenter = presenter()
        assertTrue(presenter.sSeriesPoints.isNotEmpty())
    }

    @Test
    fun discardingDropsThePendingEditAndTheSelection() {
        val presenter = presenter()
        presenter.selectProtection(context, ValueType.TYPE_L)
        presenter.stepValue(context, increment = false, isThreshold = true)
        // Stepping leaves the field marked encoded. discardChanges must then clear its
        // encodedText, restore "1.00" and unset protectionType.
        assertTrue(lThreshold.encoded)
        presenter.discardChanges()
        assertEquals(null, presenter.protectionType)
        assertEquals(null, lThreshold.encodedText)
        assertEquals("1.00", lThreshold.displayValue)
    }
}
