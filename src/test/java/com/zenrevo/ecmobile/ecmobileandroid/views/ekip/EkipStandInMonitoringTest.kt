/*
 * Runs the trip unit screen against a dongle that openStandInFromCatalogue builds from the asset
 * description of a type id, then scans for and connects over Bluetooth. Every value checked is
 * therefore read from that description's registers, not from the demo. Each test opens its own
 * screen, and close() stops the polling of every screen opened. The cloud-backed dashboard test
 * first queues its answers on CloudTestServer and sets the location. The deep-setting test writes
 * a value through the screen and then reads the device's register directly with standInRegister.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.ViewModelProvider
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import java.util.Collections
import java.util.Locale
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import adapter.EditItemAdapter
import app.di.EntryPointHelper
import app.graph.GraphUser
import app.meter.ChannelProcessor.Quantity
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.BLEInformationsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresCurrentFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresPowerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresVoltageFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripDetailFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripsListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.DeepSettingsDetailFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.DeepSettingsProtectionsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.ProtectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import it.abb.ekipconnect.R
import network.CloudTestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import provider.DataSourceProvider
import start.AppTestRunner
import testing.signInLocalAccount

/** The dashboard, monitoring, protection and Bluetooth jobs of the trip unit's screen, on the stand-in trip unit reached over Bluetooth. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipStandInMonitoringTest {
    /**
     * Shared by the tests for sign-in, permissions, location stubs and the data source.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun close() = closeTripUnits()

    @Test
    fun dashboardFindsTheDevicesPlantAndHealthInTheCloudByTheSerialReadFromIt() {
        // The user is signed in before the cloud is queried.
        signInLocalAccount(app)
        // The serial that the trip unit reports (its trip unit version) is the one the plant service is asked for.
        CloudTestServer.send("common/api/plant/device/162000/url",
            """{"deviceId":"D7","plantId":"P7","webPageURL":"https://portal.example/plants/P7","isSuccess":true,"isMaintenanceActive":true}""")
        // The plant name and company, and the breaker's health, come from these answers. A health
        // of 64.2 is expected on screen as "64%".
        CloudTestServer.send("common/api/plants/P7", """{"id":"P7","name":"Dock feeder","company":"Dock Energy"}""")
        CloudTestServer.send("common/api/plant/P7/device/D7/circuitbreakersummary", """{"title":"Breaker","summary":{"deviceHealthStatus":64.2}}""")
        // The phone knows where it is, so the plant service is asked with the primary key.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A last GPS fix is in place before the screen opens, alongside the granted fine-location
        // permission.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.5; longitude = 9.2 })
        val activity = openStandInFromCatalogue()
        // The geocoder is reached through the view model's locationService, so it can only be
        // stubbed after the activity exists. Every lookup then gives an Italian address.
        val location = ViewModelProvider(activity)[EkipDeviceViewModel::class.java].locationService
        shadowOf(ReflectionHelpers.getField<Geocoder>(location, "geocoder")).setFromLocation(listOf(Address(Locale.ITALY).apply { countryCode = "IT" }))
        // The refresh starts the plant query; the test then waits for both the plant name and the
        // health.
        activity.shown<DashboardFragment>()!!.click(R.id.btn_ekip_device_plant_refresh)
        val dashboard = activity.awaitTexts<DashboardFragment>("Dock feeder", "64%")
        // The company is matched as part of a longer text.
        assertEquals(true, dashboard.texts().any { it.contains("Dock Energy") })
    }

    @Test
    fun statusAndBreakerStatisticsAreReadFromTheDevice() {
        val activity = openStandInFromCatalogue()
        // Position, total operations, contact wear and trip state as the description's registers hold them.
        val status = activity.awaitTexts<StatusCBStatisticsFragment>("CLOSED", "120", "5%", "not tripped")
        // The details list adds rows not in the summary, such as test operations and contact wear.
        status.click(R.id.moreInfoButton)
        activity.awaitTexts<StatusCBStatisticsListFragment>("Test operations", "2", "Contact wear", "5")
    }

    @Test
    fun alarmsAndWarningsInForceOnTheDeviceThenTheWholeList() {
        val activity = openStandInFromCatalogue()
        // The description's breaker is in alarm and in warning (bit 0 of each register).
        val alarms = activity.awaitTexts<AlarmWarningsFragment>("Alarm", "Warning")
        // The tap lands between two device reads, so the list shows data refilled by the read
        // under way.
        alarms.clickBetweenReads(R.id.moreInfoButton)
        // The list polls on the main thread; with 1000 ms, each of the first five looks advances
        // the clock by one second.
        activity.awaitTexts<AlarmWarningsListFragment>("Alarm", "Warning", pollMillis = 1000)
    }

    /**
     * Types 137 and 139 use the same expectations, so both descriptions are expected to hold the
     * same register values.
     */
    @Test
    fun liveMeasuresOfTheXt5ShowTheStandInsCurrentsVoltagesAndPowersWithTheirUnits() = showLiveMeasures(137)

    @Test
    fun liveMeasuresOfTheXt2Xt4ShowTheStandInsCurrentsVoltagesAndPowersWithTheirUnits() = showLiveMeasures(139)

    /** The monitoring tab's live measures of the stand-in trip unit of [typeId], as its description's registers hold them. */
    private fun showLiveMeasures(typeId: Int) {
        val activity = openStandInFromCatalogue(typeId)
        activity.selectTab(R.id.navigation_monitoring)
        // Currents are checked with their units, as the description's registers hold them.
        activity.awaitTexts<MeasuresCurrentFragment>("I1", "100 A", "I2", "101 A", "I3", "99 A", "Ne", "2 A", "PeakFactor")
        // Each load timer's share stands in its own row (the stand-in's timers hold 10, 20, 30, 40).
        val current = activity.shown<MeasuresCurrentFragment>()!!
        // The texts must hold this run in a row: "", "LOADTIMER1", "10.00 %", then the same
        // pattern for timers 2, 3 and 4, ending "40.00 %".
        awaitTrue { Collections.indexOfSubList(current.texts(), (1..4).flatMap { listOf("", "LOADTIMER$it", "${it}0.00 %") }) >= 0 }
        val pager = activity.shown<MeasuresFragment>()!!.requireView().findViewById<ViewPager>(R.id.viewpager)!!
        // Page 1 of the pager shows voltages and page 2 powers.
        pager.currentItem = 1
        activity.awaitTexts<MeasuresVoltageFragment>("V12", "400 V", "V31", "400 V")
        pager.currentItem = 2
        activity.awaitTexts<MeasuresPowerFragment>("P", "60 kW", "Q", "10 kvar", "S", "61 kVA")
    }

    @Test
    fun tripHistoryThenATripsDetailAreReadFromTheDevice() {
        val activity = openStandInFromCatalogue()
        activity.selectTab(R.id.navigation_monitoring)
        // One trip is recorded (an S trip); the other rows of the history are empty.
        val trips = activity.awaitTexts<TripsFragment>("S", "20250101 1230")
        // Only the recorded trip becomes a row, so the adapter holds exactly 1 item.
        assertEquals(1, trips.requireView().findViewById<RecyclerView>(R.id.tripsRecyclerView)!!.adapter!!.itemCount)
        trips.clickBetweenReads(R.id.moreInfoButton)
        activity.awaitTexts<TripsListFragment>("S")
        activity.onBackPressed()
        // Idling finishes the back navigation so the summary's first row can be clicked.
        idle()
        trips.requireView().findViewById<RecyclerView>(R.id.tripsRecyclerView)!!.getChildAt(0).performClick()
        idle()
        // The detail's currents and percentage come from the recorded trip.
        activity.awaitTexts<TripDetailFragment>("1730A", "274A", "298A", "100%")
    }

    /** Opens the first overvoltage protection's deep settings from the protections tab; the rows of its values. */
    private fun openOvervoltageSettings(activity: EkipDeviceActivity): RecyclerView {
        // Waits for the deep settings layout to become visible before its child fragments are
        // searched.
        activity.selectTab(R.id.navigation_protections)
        val tab = activity.shown<ProtectionFragment>()!!
        awaitTrue { tab.requireView().findViewById<View>(R.id.deepSettingsLayout)!!.visibility == View.VISIBLE }
        // There must be exactly one protections fragment of the VOLTAGE category; single fails on
        // zero or on several.
        val voltage = tab.childFragmentManager.fragments.filterIsInstance<DeepSettingsProtectionsFragment>()
            .single { it.protectionCategoryType == Quantity.VOLTAGE }.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // texts() lays the window out at 480x800, so the list has child rows before getChildAt(0).
        tab.texts()
        voltage.getChildAt(0).performClick()
        idle()
        // The detail replaces the content of device_main_layout, so it is looked up by that
        // container id.
        val detail = activity.supportFragmentManager.findFragmentById(R.id.device_main_layout) as DeepSettingsDetailFragment
        // Laying out the detail gives the caller rows to reach with getChildAt.
        return detail.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.also { detail.texts() }
    }

    @Test
    fun aDeepSettingEditedIsWrittenToTheDeviceAndReadBack() {
        val activity = openStandInFromCatalogue()
        // The overvoltage threshold (1.10 Un on the device) is stepped up and confirmed.
        val values = openOvervoltageSettings(activity)
        // The row shows the value with the description's unit.
        assertEquals("1.10Un", values.getChildAt(1).findViewById<TextView>(R.id.rangeValueTextView)!!.text.toString())
        // One press of plus steps the value from 1.10 to 1.11.
        values.getChildAt(1).findViewById<View>(R.id.plusButton)!!.performClick()
        // The confirm action lives in the action mode. That mode is read from the AppCompat
        // delegate's private mActionMode field, and the action is run by its menu id.
        ReflectionHelpers.getField<ActionMode>(activity.delegate, "mActionMode").menu.performIdentifierAction(R.id.confirmAction, 0)
        // Leaving the detail screen marks the write as done, before the register is read.
        awaitTrue { activity.supportFragmentManager.findFragmentById(R.id.device_main_layout) !is DeepSettingsDetailFragment }
        // Register 422 then holds 111, the value that the reopened settings show as "1.11".
        assertEquals(111, standInRegister(422))
        assertEquals("1.11", (openOvervoltageSettings(activity).adapter as EditItemAdapter).currentList[1].model)
    }

    @Test
    fun bluetoothInformationNamesTheStandInDongle() {
        // The signed-in user's profile, as the sign-in leaves it, decides whether the update is offered.
        EntryPointHelper.get(app, DataSourceProvider::class.java).alarmSource.post(GraphUser())
        // The dongle's name and address are those set on the remote device during the scan.
        val activity = openStandInFromCatalogue()
        activity.selectTab(R.id.navigation_configuration)
        // The Bluetooth information opens from the configuration tab's button; idling lets it
        // show.
        activity.findViewById<View>(R.id.bleInfoButtonLayout)!!.performClick()
        idle()
        val info = activity.shown<BLEInformationsFragment>()!!.requireView()
        assertEquals("ABB_Ekip_162", info.findViewById<TextView>(R.id.nameTextView)!!.text.toString())
        // This address is the one scanFromCatalogue gives the paired remote device.
        assertEquals("00:11:22:33:44:55", info.findViewById<TextView>(R.id.addressTextView)!!.text.toString())
    }
}
