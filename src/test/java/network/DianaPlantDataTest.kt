/*
 * Signs in a local account and serves the plant lookup and the maintenance prediction on the cloud
 * test server. It grants location with a fixed GPS fix, geocodes that fix to an Italian address,
 * opens breaker 162 from the catalogue and taps plant refresh. The prediction the model then holds
 * is compared with the served JSON under the model's own field names.
 */
package network

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.ViewModelProvider
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.click
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openStandInFromCatalogue
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.shown
import it.abb.ekipconnect.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import start.AppTestRunner
import testing.awaitValue
import testing.signInLocalAccount

/** The Ekip dashboard's model asks the plant service for the maintenance prediction of the breaker connected from the catalogue (by the serial read from it). */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class DianaPlantDataTest {
    /**
     * Closes the trip units this test opened, so none are left for the next test.
     */
    @After
    fun close() = closeTripUnits()

    @Test
    fun maintenancePredictionOfTheBreakerIsTheOneThePlantServiceHolds() {
        val app = RuntimeEnvironment.getApplication()
        signInLocalAccount(app)
        // The lookup reply's plantId and deviceId, P3 and D3, form the path of the prediction
        // request that follows.
        CloudTestServer.send("common/api/plant/device/162000/url",
            """{"deviceId":"D3","plantId":"P3","isSuccess":true,"isMaintenanceActive":true}""")
        CloudTestServer.send("common/api/plant/P3/device/D3/maintenanceprediction",
            """{"title":"Next maintenance","deviceDiagnostics":{"nextMaintenance":"2027-03-01T00:00:00.123456Z","averageLoadPercentage":42.5}}""")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.5; longitude = 9.2 })
        val activity = openStandInFromCatalogue(162)
        val model = ViewModelProvider(activity)[EkipDeviceViewModel::class.java]
        // The geocoder is a private field reached by reflection; its shadow answers every lookup
        // with an address in country IT.
        shadowOf(ReflectionHelpers.getField<Geocoder>(model.locationService, "geocoder"))
            .setFromLocation(listOf(Address(Locale.ITALY).apply { countryCode = "IT" }))
        activity.shown<DashboardFragment>()!!.click(R.id.btn_ekip_device_plant_refresh)

        val prediction = model.maintenancePrediction.awaitValue()!!
        // The served averageLoadPercentage of 42.5 arrives as reliability.
        assertEquals("Next maintenance" to 42.5f, prediction.title to prediction.deviceDiagnostics!!.reliability)
        // The served time has six fractional digits (.123456) while the expectation keeps three
        // (.123), so parsing keeps millisecond precision.
        assertEquals(java.time.Instant.parse("2027-03-01T00:00:00.123Z").toEpochMilli(), prediction.deviceDiagnostics!!.forecastStart!!.timeInMillis)
    }
}
