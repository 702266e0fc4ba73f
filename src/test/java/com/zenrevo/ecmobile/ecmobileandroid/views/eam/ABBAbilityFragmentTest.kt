/*
 * Drives the asset-management screen from the main menu through two QR scans, with answers from
 * the cloud test server. A serial the server knows opens that plant's web page, and an unknown
 * serial brings up a refusal dialog. The cloud answer, sign-in, location permission and last GPS
 * fix are all set up before the menu opens. The geocoder can only be stubbed once the fragment
 * exists, because it is reached through that fragment's locationService. The scan lambda then runs
 * both cases on the same screen, one after the other.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.eam

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import it.abb.ekipconnect.R
import java.util.Locale
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import start.AppTestRunner
import testing.awaitTrue
import testing.openMainMenu
import testing.shownScreen
import testing.signInLocalAccount
import testing.tap

/** Asset management from the home screen: a scanned breaker opens its plant's page in the asset portal. */
@RunWith(AppTestRunner::class)
class ABBAbilityFragmentTest {

    @Test
    fun scannedBreakerOpensItsPlantPageAndAnUnknownOneIsRefused() {
        // Only SN42 gets a queued plant answer here. The second scan, of SN404, has none and
        // relies on that to be refused.
        CloudTestServer.send("common/api/plant/device/SN42/url",
            """{"deviceId":"D1","plantId":"P1","webPageURL":"https://portal.example/plants/P1","isSuccess":true}""")
        val app = RuntimeEnvironment.getApplication()
        signInLocalAccount(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.5; longitude = 9.2 })
        // The screen change is awaited rather than assumed, and only then is the shown fragment
        // cast.
        val activity = openMainMenu().apply { tap(R.id.btn_abb_ability) }
        assertTrue(awaitTrue { activity.shownScreen() is ABBAbilityFragment })
        val ability = activity.shownScreen() as ABBAbilityFragment
        // The geocoder is a private field named "geocoder", read by reflection. Its shadow answers
        // every fromLocation lookup with one Italian address, so the plant query has a country
        // code.
        shadowOf(ReflectionHelpers.getField<Geocoder>(ability.locationService, "geocoder"))
            .setFromLocation(listOf(Address(Locale.ITALY).apply { countryCode = "IT" }))
        // Each scan clicks the scan button and answers the activity it started with RESULT_OK, a
        // product id and the given serial. It then clears the started activities, so the next peek
        // sees only what the result itself starts.
        val scan = { serial: String ->
            ability.requireView().findViewById<View>(R.id.btn_eam_qrcode_scan)!!.performClick()
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("QRCODE.PRODUCT_ID", "1SDA").putExtra("QRCODE.SERIAL_NUMBER", serial))
            shadowOf(activity).clearNextStartedActivities()
        }

        scan("SN42")
        // The page is opened as a started activity whose data must equal the webPageURL from the
        // server's answer.
        assertTrue(awaitTrue { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals(Uri.parse("https://portal.example/plants/P1"), shadowOf(activity).nextStartedActivity.data)

        scan("SN404")
        // With no plant for SN404, the result is a dialog whose message is the not-allowed-plant
        // string.
        assertTrue(awaitTrue { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals(app.getString(R.string.error_eam_not_allowed_plant_info_message),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
