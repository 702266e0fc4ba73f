/*
 * Loads a ProtectionModel with two hand-built pages. Settings A holds L, S and I; Other Settings A
 * holds voltage, frequency, power and residual-current protections. The test captures the
 * VariableGroups that the model sends to its DeepSettingsListener. Each protection must land in
 * the group for the quantity it watches, titled by its letters and ANSI code and carrying its
 * Status value. getSectionItems must open a protection's fields only under the matching quantity.
 */
package app.protection

import app.ble.sensor.EquipmentController
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Rule
import app.meter.ChannelProcessor.Quantity
import ble.device.ProtectionCatalog
import listeners.DeepSettingsListener
import monitor.VariableGroups
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The deep protection settings of the demo trip unit (set up as the device simulator does): the
 * protections of settings set A grouped by the quantity they watch, and one protection's values.
 */
@RunWith(RobolectricTestRunner::class)
class ProtectionModelTest {
    init {
        EquipmentController().setStatus("Ekip XT2", 139, 139)
    }

    private fun status(value: String) = FieldDefinition().apply {
        // A status field gets type 11 and two choices, which the test expects back as the row's
        // channels.
        name = "Status"; description = "STATUS"; displayValue = value; visible = true; type = 11
        choices = mutableListOf("Disabled", "Enabled")
    }

    private fun threshold(value: String) = FieldDefinition().apply {
        name = "Threshold"; description = "THRESHOLD"; displayValue = value; visible = true; type = 17
        // A threshold field gets type 17 and a range of 1.05 to 1.2 in 0.01 steps; its value is
        // expected back as the row's model.
        rangeMin = 1.05f; rangeMax = 1.2f; scale = 0.01f
    }

    private fun protection(name: String, on: Boolean, vararg variables: FieldDefinition) =
        Rule().apply { this.name = name; enabled = on; this.variables = variables.toMutableList() }

    private val settingsA = DeviceNode().apply {
        name = "Settings A"
        nodes = listOf(
            protection("Overload Protection (L - ANSI 49)", true, status("Enabled")),
            protection("Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)", true, status("Disabled")),
            protection("Instantaneous overcurrent protection (I - ANSI 50)", false, status("Enabled"))
        )
    }

    /**
     * The last rule's name comes from ProtectionCatalog's first residual-current protection, so it
     * is expected back under the title "Rc 64/50N".
     */
    private val otherSettingsA = DeviceNode().apply {
        name = "Other Settings A"
        nodes = listOf(
            protection("Overvoltage protection (OV - ANSI 59)", true, status("Enabled"), threshold("1.10")),
            protection("Overfrequency protection (OF - ANSI 81H)", true, status("Enabled")),
            protection("Active overpower protection (OP - ANSI 32OF)", true, status("Disabled")),
            protection(ProtectionCatalog.residualCurrentProtections()[0].name, true, status("Enabled"))
        )
    }

    @Test
    fun deepSettingsAreGroupedPerQuantityAndOpenWithTheirValues() {
        val model = ProtectionModel(RuntimeEnvironment.getApplication())
        var shown: VariableGroups? = null
        model.setService(object : DeepSettingsListener {
            override fun onDeepSettingsUpdated(deepSettings: VariableGroups, shouldSync: Boolean) {
                shown = deepSettings
            }
        })
        model.load(settingsA, otherSettingsA, ProtectionCatalog.ProtectionState())
        // The groups arrive only through the listener, so sendStatusSummary must run after load
        // before shown is set.
        model.sendStatusSummary(false)

        val groups = shown!!
        // The disabled I unit is left out; each row carries its protection's status.
        assertEquals(listOf("L 49" to "Enabled", "S 50" to "Disabled"), groups.variablesInAlarm.map { it.title to it.value })
        // The group names do not follow the quantities: alarm holds current, warning voltage,
        // timing frequency, trip power, and status residual current.
        assertEquals(listOf("OV 59"), groups.variablesInWarning.map { it.title })
        assertEquals(listOf("OF 81H"), groups.variablesInTiming.map { it.title })
        assertEquals(listOf("OP 32OF" to "Disabled"), groups.variablesInTrip.map { it.title to it.value })
        assertEquals(listOf("Rc 64/50N"), groups.variablesInStatus.map { it.title })

        val values = model.getSectionItems("OV 59", Quantity.VOLTAGE)
        assertEquals(listOf("STATUS", "THRESHOLD"), values.map { it.title })
        assertEquals("1.10", values[1].model)
        assertEquals(listOf("Disabled", "Enabled"), values[0].channels)
        // A protection looked up under another quantity is not found.
        assertEquals(emptyList<Any>(), model.getSectionItems("OV 59", Quantity.CURRENT))
    }
}
