package com.zenrevo.ecmobile.ecmobileandroid.views.ekip

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsListFragment
import it.abb.ekipconnect.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import network.CloudTestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import start.AppTestRunner
import testing.signInLocalAccount

/** The dashboard tab of the trip unit: status and breaker statistics, alarms and warnings, plant and health from the cloud. */
@RunWith(AppTestRunner::class)
@Config(application = com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton::class)
class EkipDashboardTest {
    @After
    fun close() = closeTripUnits()

    @Test
    fun statusAndBreakerStatisticsThenTheirDetails() {
        val activity = openDemoTripUnitScreen()
        val status = activity.awaitTexts<StatusCBStatisticsFragment>("Closed", "1")
        status.click(R.id.moreInfoButton)
        activity.awaitTexts<StatusCBStatisticsListFragment>("Operating Mode Status", "Supply from Test connector", "Number of manual operations")
    }

    @Test
    fun alarmsAndWarningsThenTheWholeList() {
        val activity = openDemoTripUnitScreen()
        // The demo's description puts no variable in alarm: the summary says so, the list holds the device's alarms.
        val alarms = activity.awaitTexts<AlarmWarningsFragment>()
        awaitTrue { alarms.requireView().findViewById<View>(R.id.noWarningsLayout)!!.isShown }
        alarms.clickBetweenReads(R.id.moreInfoButton) {
            // The list reads the device under the same lock, so it waits for the read that holds it.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertFalse(activity.shown<AlarmWarningsListFragment>()!!.texts().contains("Battery level"))
        }
        activity.awaitTexts<AlarmWarningsListFragment>("Battery level", "Validity", "Rating Plug Status", pollMillis = 1000)
    }

    /** The stand-in Emax 2 (not the demo) from the catalogue, whose plant the cloud stand-in holds under the serial read from it, its health service [active] or not. */
    private fun openConnectedTripUnit(active: Boolean): EkipDeviceActivity {
        val app = RuntimeEnvironment.getApplication()
        signInLocalAccount(app)
        CloudTestServer.send("common/api/plant/device/162000/url",
            """{"deviceId":"D1","plantId":"P1","webPageURL":"https://portal.example/plants/P1","isSuccess":true,"isMaintenanceActive":$active}""")
        CloudTestServer.send("common/api/plants/P1", """{"id":"P1","name":"Harbour substation","company":"Harbour Power"}""")
        CloudTestServer.send("common/api/plant/P1/device/D1/circuitbreakersummary", """{"title":"Breaker","summary":{"deviceHealthStatus":87.9}}""")
        CloudTestServer.send("common/api/plant/P1/device/D1/maintenanceprediction", """{"title":"Maintenance","deviceDiagnostics":{
            "nextMaintenance":"2027-06-01T00:00:00","reliabilityOverTime":[{"time":"2025-01-01T00:00:00","totalReliability":98},
            {"time":"2026-01-01T00:00:00","totalReliability":90}],"forecastedReliabilityOverTime":[{"time":"2027-01-01T00:00:00","totalReliability":80}]}}""")
        // The phone knows where it is, so the plant service is asked with the primary key.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.5; longitude = 9.2 })
        val activity = openStandInFromCatalogue(162)
        val location = ViewModelProvider(activity)[EkipDeviceViewModel::class.java].locationService
        shadowOf(ReflectionHelpers.getField<Geocoder>(location, "geocoder")).setFromLocation(listOf(Address(Locale.ITALY).apply { countryCode = "IT" }))
        // The location service hands its last fix on through the main thread; the refresh reads it.
        awaitTrue { location.observeLocation().value != null }
        activity.shown<DashboardFragment>()!!.click(R.id.btn_ekip_device_plant_refresh)
        return activity
    }

    @Test
    fun dashboardShowsThePlantAndTheBreakersHealthFromTheCloud() {
        val dashboard = openConnectedTripUnit(active = true).awaitTexts<DashboardFragment>("Harbour substation", "87%")
        assertTrue(dashboard.texts().any { it.contains("Harbour Power") })
        // The maintenance chart draws the reliability history and its forecast, and marks the next maintenance.
        val chart = dashboard.requireView().findViewById<LineChart>(R.id.chart_ekip_diana_device_info_prediction)!!
        awaitTrue { chart.data != null }
        assertEquals(listOf(2, 1), chart.data.dataSets.take(2).map { it.entryCount })
        assertEquals(1, chart.xAxis.limitLines.size)
    }

    @Test
    fun withoutTheHealthServiceThePlantShowsButNoHealthAndThePurchaseIsOffered() {
        val dashboard = openConnectedTripUnit(active = false).awaitTexts<DashboardFragment>("Harbour substation")
        awaitTrue { dashboard.texts().contains("Purchase") && dashboard.requireView().findViewById<View>(R.id.btn_ekip_diana_device_info_not_purchased)!!.isShown }
        assertFalse(dashboard.texts().contains("87%"))
    }
}
