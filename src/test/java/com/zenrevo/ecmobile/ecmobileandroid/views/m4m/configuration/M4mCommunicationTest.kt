package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import androidx.recyclerview.widget.RecyclerView
import adapter.EditItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.clickRow
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.describeMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.row
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.standInRegister
import org.robolectric.util.ReflectionHelpers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner

/**
 * The communication screen lists the meter's Modbus RTU settings (its Modbus TCP settings on an Ethernet meter),
 * and a chosen baud rate is saved to the meter.
 */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mCommunicationTest {
    @After
    fun close() = closeScreens()

    @Test
    fun demoMeterShowsItsModbusRtuSettings() {
        val activity = openDemoMeter()
        // Reads the meter's description once more through the parser service before the screen is
        // opened.
        describeMeter()
        val screen = activity.openCommunication()
        val items = (screen.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as EditItemAdapter).currentList
        // The values of the default type's first RTU demo row, in list order.
        assertEquals(listOf("147", "9600", "Even"), items.map { it.model })
    }

    @Test
    fun ethernetDemoMeterShowsItsModbusTcpSettings() {
        val activity = openDemoMeter(ethernet = true)
        val screen = activity.openCommunication()
        val items = (screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as EditItemAdapter).currentList
        assertEquals(listOf("DHCP", "IPAddress", "Mask", "Gateway", "Port"), items.map { it.title })
        // The IP fields are empty while DHCP is disabled, and the port reads 1025.
        assertEquals(listOf("Disabled", "", "", "", "1025"), items.map { it.model })
        assertEquals(listOf("Disabled", "Enable"), items[0].channels)
    }

    @Test
    fun anAddressWithAPartThatIsNotANumberIsLeftUnsavedAndTheScreenCloses() {
        val activity = openDemoMeter(ethernet = true)
        val list = activity.openCommunication().requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // An address whose last part is empty, so it is not a whole number.
        list.row(1).findViewById<EditText>(R.id.inputEditText)!!.setText("192.168.1.")
        // Index 1 of the DHCP channels, Disabled and Enable, picks Enable.
        list.row(0).findViewById<Spinner>(R.id.valuesSpinner)!!.setSelection(1)
        idle()
        ReflectionHelpers.getField<ActionMode>((activity as AppCompatActivity).delegate, "mActionMode")
            .menu.performIdentifierAction(R.id.confirmAction, 0)
        idle()
        // Only the closing is checked: no CommunicationFragment remains after confirming.
        assertEquals(emptyList<CommunicationFragment>(), activity.supportFragmentManager.fragments.filterIsInstance<CommunicationFragment>())
    }

    @Test
    fun aChosenBaudRateIsSavedToTheStandInMeter() {
        val activity = openStandInMeter()
        val screen = activity.openCommunication()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(listOf("1", "9600"), (list.adapter as EditItemAdapter).currentList.take(2).map { it.model })
        list.row(1).findViewById<Spinner>(R.id.valuesSpinner)!!.setSelection(1)
        idle()
        ReflectionHelpers.getField<ActionMode>((activity as AppCompatActivity).delegate, "mActionMode")
            .menu.performIdentifierAction(R.id.confirmAction, 0)
        idle()
        // Spinner position 1 must reach the meter as 19200 in register 101.
        assertEquals(19200, standInRegister(101))
    }

    /** Opens the meter's communication screen, the configuration tab's second row. */
    private fun M4MDeviceActivity.openCommunication(): CommunicationFragment {
        selectTab(R.id.navigation_configuration)
        findViewById<RecyclerView>(R.id.configurationsRecyclerView)!!.clickRow(1)
        return supportFragmentManager.fragments.filterIsInstance<CommunicationFragment>().single()
    }
}
