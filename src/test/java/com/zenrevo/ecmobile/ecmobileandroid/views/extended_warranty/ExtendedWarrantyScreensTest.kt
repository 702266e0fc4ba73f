/*
 * Runs the extended-warranty activity end to end under Robolectric against the test cloud server.
 * One test answers a scan with a product whose extension is registered, checks that the detail
 * shows its registration code, and checks that the list then holds that serial. The other test
 * edits the company from the list's profile menu and reads the profile back from the server. Each
 * test gives the server its replies, initialises the database and signs in before building the
 * activity, and waitFor is the polling helper they share.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.database.DatabaseProvider
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.abb.ekipconnect.R
import network.CloudTestServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication
import testing.signInLocalAccount

/** Extended warranty through its screens: a scanned product's registered warranty is shown and kept in the list. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class ExtendedWarrantyScreensTest {

    /**
     * Alternates running the main looper's queued work with 20 ms sleeps, so background results
     * can be posted, until check holds or millis pass. With the default 10 000 ms the loop gives
     * up about ten seconds after it starts.
     */
    private fun waitFor(millis: Long = 10_000, check: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // check is run once more, so a timeout fails the test here instead of passing silently.
        assertTrue(check())
    }

    @Test
    fun scannedProductShowsItsWarrantyAndIsKeptInTheList() {
        CloudTestServer.send("api/Users", """{"givenName":"Ada","familyName":"Lovelace","email":"ada@example.com",""" +
            """"country":"IT","type":"PanelBuilder","company":"ACME","city":"Milano"}""")
        // No commercial codes: this test needs only a known product, not an extension offer.
        CloudTestServer.send("api/Products/1SDA", """{"id":"P9","type":"XT","description":"Tmax XT","identifier":"1SDA",""" +
            """"available":true,"productCategory":"Breakers","productCategoryId":"C1","commercialCodes":[]}""")
        // The extension registered for serial SN900; its registrationCode is the text the detail
        // screen must show.
        CloudTestServer.send("api/extensions/SN900", """{"application":"Chemical","expirationDate":"2099-01-31T00:00:00Z",""" +
            """"extensionId":"CC3","registrationCode":"EW-00900"}""")
        DatabaseProvider.initialize(RuntimeEnvironment.getApplication())
        signInLocalAccount(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ExtendedWarrantyActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView?>(R.id.rv_extended_warranty_list) }
        waitFor { list() != null }

        activity.findViewById<android.view.View>(R.id.fab_cta_extended_warranty_add)!!.performClick()
        val scan = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("QRCODE.PRODUCT_ID", "1SDA").putExtra("QRCODE.SERIAL_NUMBER", "SN900"))
        val code = { activity.findViewById<TextView?>(R.id.lbl_extended_warranty_detail_registration_code_value) }
        // The code label fills only after the scan's product and extension replies are applied, so
        // 20 seconds are allowed, twice the default.
        waitFor(20_000) { code()?.text?.toString() == "EW-00900" }

        // Going back leaves the detail for the list, which must then hold exactly one item.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { list()?.adapter?.itemCount == 1 }
        // single() fails if the scan produced more than one list entry.
        assertEquals("SN900", (list()!!.adapter as app.warranty.ui.ItemListAdapter).currentList.single().serialNumber)
    }

    @Test
    fun profileUpdatedFromTheListIsKeptByTheService() {
        CloudTestServer.send("api/Countries", """[{"value":"IT","displayName":"Italy"}]""")
        CloudTestServer.send("api/Users", """{"givenName":"Ada","familyName":"Lovelace","email":"ada@example.com",""" +
            """"country":"IT","type":"PanelBuilder","company":"ACME","abacusCode":"AB1"}""")
        DatabaseProvider.initialize(RuntimeEnvironment.getApplication())
        signInLocalAccount(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ExtendedWarrantyActivity::class.java).setup().get()
        waitFor { activity.findViewById<RecyclerView?>(R.id.rv_extended_warranty_list) != null }

        // The activity shadow invokes the options item as if the menu entry were tapped.
        shadowOf(activity).clickMenuItem(R.id.mnu_extended_warranty_list_update_profile)
        val company = { activity.findViewById<EditText?>(R.id.txt_extended_warranty_register_company) }
        // The registration form is filled from the service's profile, so the company shows the old
        // value before it is edited.
        waitFor { company()?.text?.toString() == "ACME" }
        company()!!.setText("ACME Srl")
        activity.findViewById<View>(R.id.btn_extended_warranty_register)!!.performClick()

        // The form has closed once the list is present again and the company field no longer
        // exists.
        waitFor { activity.findViewById<RecyclerView?>(R.id.rv_extended_warranty_list) != null && company() == null }
        // A separate OkHttp client reads api/Me straight from the test server, so the check sees
        // what the server holds after the update, not the app's copy.
        val held = OkHttpClient().newCall(Request.Builder().url(CloudTestServer.server.baseUrl + "api/Me").build()).execute().body!!.string()
        // The reply is the failure message; both the new company and the abacusCode from the first
        // profile reply must be present.
        assertTrue(held, held.contains("\"company\":\"ACME Srl\"") && held.contains("\"abacusCode\":\"AB1\""))
    }
}
