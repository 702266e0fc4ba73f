package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.awaitTexts
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.click
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModuleEditFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openStandInFromCatalogue
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.standInRegister
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.shown
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import start.AppTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/** The configuration tab's clock, modules and sensor on the stand-in trip unit, reached over Bluetooth from the program's start. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipStandInConfigurationTest {
    private lateinit var activity: EkipDeviceActivity
    private val zone = TimeZone.getDefault()

    @Before
    fun zone() {
        // The clock service takes the phone's offset from its zone's "GMT+hh:mm" name.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"))
    }

    /** The stand-in's configuration tab, from the program's start (the catalogue's row of its family, scan, connect). */
    private fun openConfiguration(typeId: Int = 162, catalogueRow: Int = 0) {
        activity = openStandInFromCatalogue(typeId, catalogueRow)
        activity.selectTab(R.id.navigation_configuration)
    }

    @After
    fun close() {
        closeTripUnits()
        TimeZone.setDefault(zone)
    }

    /** Opens the row of a list in [fragment] that shows [title]. */
    private fun Fragment.open(list: Int, title: String) {
        val rows = requireView().findViewById<RecyclerView>(list)!!
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { row -> row.findViewById<TextView>(R.id.titleTextView)?.text == title }.performClick()
        idle()
    }

    /** Chooses the next value in the first drop-down of [list], which opens the edit mode, and confirms it. */
    private fun Fragment.editFirstChoiceAndConfirm(list: Int) {
        val rows = requireView().findViewById<RecyclerView>(list)!!
        fun spinners() = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<Spinner>(R.id.valuesSpinner) }
        // The rows' drop-downs are bound after the texts show.
        awaitTrue { spinners().isNotEmpty() }
        val spinner = spinners().first()
        spinner.setSelection((spinner.selectedItemPosition + 1) % spinner.count)
        val delegate = (activity as AppCompatActivity).delegate
        awaitTrue { ReflectionHelpers.getField<ActionMode?>(delegate, "mActionMode") != null }
        ReflectionHelpers.getField<ActionMode>(delegate, "mActionMode").menu.performIdentifierAction(R.id.confirmAction, 0)
        idle()
    }

    @Test
    fun theDeviceClockIsShownAndSetToThePhonesTime() {
        openConfiguration()
        val day = SimpleDateFormat("dd MMMM yyyy", Locale.ROOT)
        val tab = activity.awaitTexts<ConfigurationFragment>(day.format(GregorianCalendar(2025, 0, 1).time), "12:00:00")
        tab.click(R.id.syncTimeTextView)
        // The device keeps the phone's wall-clock time, in seconds from 31.12.1999, low word first.
        val start = GregorianCalendar(TimeZone.getTimeZone("GMT")).apply { clear(); set(1999, 11, 31) }.timeInMillis
        val expected = (System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis()) - start) / 1000
        val held = standInRegister(90).toLong() or (standInRegister(91).toLong() shl 16)
        assertTrue("$held, not $expected", Math.abs(held - expected) <= 5)
        activity.awaitTexts<ConfigurationFragment>(day.format(Date()))
    }

    @Test
    fun aCommunicationModuleIsListedAndItsSettingIsSavedToTheDevice() {
        openConfiguration()
        activity.shown<ConfigurationFragment>()!!.click(R.id.communicationButtonLayout)
        activity.awaitTexts<ModulesCommunicationListFragment>("EKIP COM ETH IP").open(R.id.modulesRecyclerView, "EKIP COM ETH IP")
        val module = activity.awaitTexts<ModulesCommunicationFragment>("600123", "Enabled")
        module.editFirstChoiceAndConfirm(R.id.parametersRecyclerView)
        awaitTrue { !module.isAdded }
        assertEquals(0, standInRegister(602))
    }

    @Test
    fun aSignallingModuleOutputIsEditedOnTheDeviceAndReadBack() {
        openConfiguration()
        activity.shown<ConfigurationFragment>()!!.click(R.id.signallingButtonLayout)
        activity.awaitTexts<ModulesSignallingListFragment>("SIGNALLING 2K-1").open(R.id.modulesRecyclerView, "SIGNALLING 2K-1")
        activity.awaitTexts<ModulesSignallingFragment>("Input1", "Output1").open(R.id.rv_modules_signalling, "Output1")
        val edit = activity.awaitTexts<ModuleEditFragment>("Normally Open")
        edit.editFirstChoiceAndConfirm(R.id.recyclerView)
        awaitTrue { !edit.isAdded }
        assertEquals(1, standInRegister(615))
        activity.shown<ModulesSignallingFragment>()!!.open(R.id.rv_modules_signalling, "Output1")
        activity.awaitTexts<ModuleEditFragment>("Normally Closed")
    }

    /**
     * The Ekip UP+ from the catalogue's Ekip UP+ row: its sensor range reads 0 (none chosen yet), so
     * its configuration tab offers the sensor; the sensor chosen there is saved to the unit (its
     * range and rated current), and the screen closes.
     */
    @Test
    fun theEkipUpPlusSensorIsChosenFromTheConfigurationTabAndSavedToTheUnit() {
        openConfiguration(168, catalogueRow = 3)
        val tab = activity.shown<ConfigurationFragment>()!!
        awaitTrue { tab.requireView().findViewById<View>(R.id.sensorsLayout)!!.isShown }
        tab.click(R.id.sensorsLayout)
        val sensor = activity.shown<SensorFragment>()!!
        sensor.requireView().findViewById<Spinner>(R.id.valuesSpinner)!!.setSelection(2)
        sensor.click(R.id.buttonSet)
        awaitTrue { !sensor.isAdded }
        assertEquals(listOf(3, 542), listOf(standInRegister(102), standInRegister(103)))
        // The tab shown anew reads the unit's range, now set: the sensor is no longer offered.
        activity.selectTab(R.id.navigation_dashboard)
        activity.selectTab(R.id.navigation_configuration)
        assertFalse(activity.shown<ConfigurationFragment>()!!.requireView().findViewById<View>(R.id.sensorsLayout)!!.isShown)
    }
}
