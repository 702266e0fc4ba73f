/*
 * Drives the extended-warranty activity under Robolectric against the test cloud server, which is
 * given its replies for each API path with CloudTestServer.send before the activity is built.
 * openDetail gives those replies, sets up the database and sign-in, opens the list and answers the
 * scan request so the detail screen appears. openForm then presses the extend button and waits for
 * the purchase form. The tests read the form's RecyclerView through rows, a flat list of row
 * children, and through after, which picks the view that follows a label. They then check the
 * dialog text that each submission produces.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.database.DatabaseProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel
import it.abb.ekipconnect.R
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import settings.CloudSettings
import start.AppTestRunner
import start.RootApplication
import testing.awaitTrue
import testing.signInLocalAccount
import java.net.ServerSocket

/** The purchase form of an extended warranty: a complete request is sent, and the service's unpaid answer is shown. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class, qualifiers = "w480dp-h4000dp")
class ExtendedWarrantyPurchaseFormTest {
    /**
     * The application, used to resolve expected texts from the app's own string resources, so
     * assertions follow the resources rather than fixed text, and also used for database setup and
     * sign-in.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Everything the activity needs from the server and the local store is prepared first, then
     * the activity is built; the serial decides which production-date reply, if any, the form can
     * find.
     */
    private fun openDetail(serialNumber: String): ExtendedWarrantyActivity {
        CloudTestServer.send("api/Users", """{"givenName":"Ada","familyName":"Lovelace","email":"ada@example.com",""" +
            """"country":"IT","type":"PanelBuilder","company":"ACME","city":"Milano"}""")
        // The product offers two extension codes: EXT-3Y, not for end users, with 1 default year
        // plus 2 for a total of 3, and EXT-5E, for end users, adding endUserPlus 2 for a total of
        // 5; openForm waits for the 3, and the third-party test looks for EXT-5E.
        CloudTestServer.send("api/Products/1SDA", """{"id":"1SDA","type":"XT","description":"Tmax XT","identifier":"1SDA",""" +
            """"available":true,"productCategory":"Breakers","productCategoryId":"C1","commercialCodes":[{"id":"CC3","code":"EXT-3Y",""" +
            """"warrantyExtensionType":{"id":"T3","description":"Three years","isForEndUser":false,"country":"ALL",""" +
            """"type":"ALREADY_PURCHASED","defaultYears":1,"plusYears":2,"endUserPlus":0,"totalYears":3}},""" +
            """{"id":"CC5","code":"EXT-5E","warrantyExtensionType":{"id":"T5","description":"Five years, end user","isForEndUser":true,""" +
            """"country":"ALL","type":"ALREADY_PURCHASED","defaultYears":1,"plusYears":2,"endUserPlus":2,"totalYears":5}}]}""")
        // Two countries, so the owner's country spinner is expected to reach an adapter count of 2
        // in the third-party test.
        CloudTestServer.send("api/Countries", """[{"value":"IT","displayName":"Italy"},{"value":"FR","displayName":"France"}]""")
        // Only SN901 gets a production date at this path; the test that opens the form with SN404
        // relies on there being none for that serial.
        CloudTestServer.send("api/products/1SDA/productiondate/SN901", """{"date":"2024-03-01T00:00:00Z"}""")
        DatabaseProvider.initialize(app)
        signInLocalAccount(app)
        // setup() takes the activity through create, start and resume; the list view may appear
        // only after that, so it is awaited rather than read at once.
        val activity = Robolectric.buildActivity(ExtendedWarrantyActivity::class.java).setup().get()
        assertTrue(awaitTrue { activity.findViewById<RecyclerView?>(R.id.rv_extended_warranty_list) != null })
        // The add button starts an activity for a result; answering that same intent with
        // RESULT_OK and the two QRCODE extras acts as the scan of product 1SDA with the given
        // serial.
        activity.findViewById<android.view.View>(R.id.fab_cta_extended_warranty_add)!!.performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("QRCODE.PRODUCT_ID", "1SDA").putExtra("QRCODE.SERIAL_NUMBER", serialNumber))
        // A lambda, so each check looks the button up again instead of holding a view that may not
        // exist yet.
        val extend = { activity.findViewById<android.view.View?>(R.id.btn_cta_extended_warranty_extend_warranty) }
        assertTrue(awaitTrue { extend()?.isShown == true })
        return activity
    }

    private fun openForm(serialNumber: String = "SN901"): Pair<Activity, RecyclerView> {
        val activity = openDetail(serialNumber)
        activity.findViewById<android.view.View>(R.id.btn_cta_extended_warranty_extend_warranty)!!.performClick()
        val form = { activity.findViewById<RecyclerView?>(R.id.recyclerView) }
        // The product's extension is chosen at once: its years are shown
        assertTrue(awaitTrue { form()?.let { rows(it).any { v -> v is TextView && v.text.toString() == "3" } } == true })
        return activity to form()!!
    }

    /**
     * Flattens the list one level: the children of each row that is a ViewGroup, or the row itself
     * otherwise. Only rows currently attached to the RecyclerView are seen, and views nested
     * deeper are not reached.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.flatMap { row ->
        if (row is android.view.ViewGroup) (0 until row.childCount).map { row.getChildAt(it) } else listOf(row)
    }

    /** The view after the row label of the given text. */
    private fun after(list: RecyclerView, label: Int) =
        rows(list).let { r -> r[r.indexOfFirst { (it as? TextView)?.text == app.getString(label) } + 1] }

    /**
     * Null when no dialog has been shown yet or when the latest one has no standard message view.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun completeRequestIsAnsweredUnpaid() {
        val (_, form) = openForm()
        // The form's last button is its submit button; it is found once and reused for the second
        // submission.
        val submit = rows(form).last { it is MaterialButton }
        submit.performClick()
        // Runs the main looper's pending work so the validation dialog exists before its message
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("conditions not accepted: nothing is sent",
            app.getString(R.string.extended_warranty_purchase_result_data_incomplete_message), dialogMessage())
        // Closed so the form can be used again.
        ShadowDialog.getLatestDialog().dismiss()

        // the first condition with a link opens it
        rows(form).first { it is ShapeableImageView && it.isShown }.performClick()
        // The application shadow records the started view intent; its data must equal the
        // conditions URL resource.
        assertEquals(app.getString(R.string.extended_warranty_purchase_conditions_general_url),
            shadowOf(app).nextStartedActivity.dataString)
        // the three conditions are the last switches, after the owner's and the application's checks
        rows(form).filterIsInstance<SwitchMaterial>().takeLast(3).forEach { it.performClick() }
        // With all three conditions accepted the request is sent, and its answer arrives later, so
        // the error-message dialog is awaited rather than read at once.
        submit.performClick()
        assertTrue(awaitTrue { dialogMessage() == app.getString(R.string.extended_warranty_purchase_result_error_message) })
    }

    @Test
    fun unreachableServiceEndsTheFormsLoading() {
        // Stops at the detail screen so the loading flag can be observed before the form is
        // requested.
        val activity = openDetail("SN901")
        val loading = mutableListOf<Boolean>()
        // ViewModelProvider on the activity returns the activity's own instance of the view model,
        // and observeForever records every value of operationInProgress from this point on.
        ViewModelProvider(activity)[ExtendedWarrantyViewModel::class.java].operationInProgress.observeForever { loading += it }
        val reachable = CloudSettings.baseUrl
        // ServerSocket(0) binds a free port and use closes it again at once, so nothing listens at
        // this address and the form's request fails.
        CloudSettings.baseUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        try {
            activity.findViewById<android.view.View>(R.id.btn_cta_extended_warranty_extend_warranty)!!.performClick()
            // Only the last two values are compared, so loading states from earlier work on the
            // detail screen do not matter.
            assertTrue(awaitTrue { loading.takeLast(2) == listOf(true, false) })
        } finally {
            // Restored in finally, so later tests reach the test server even when the wait fails.
            CloudSettings.baseUrl = reachable
        }
    }

    @Test
    fun productWithoutProductionDateIsNotSent() {
        val (_, form) = openForm("SN404")
        // Accepts the conditions first, so the missing production date is the only reason left for
        // the request not to be sent.
        rows(form).filterIsInstance<SwitchMaterial>().takeLast(3).forEach { it.performClick() }
        rows(form).last { it is MaterialButton }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.extended_warranty_purchase_result_data_no_production_date_message), dialogMessage())
    }

    @Test
    fun thirdPartyGetsEndUserExtensionAndOwnerIsCheckedFieldByField() {
        val (_, form) = openForm()
        // The form's first switch; turning it on changes the offered extension to the end user's
        // code.
        rows(form).first { it is SwitchMaterial }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // for a third party the end user's extension is offered instead
        assertTrue(rows(form).any { it is TextView && it.text.toString() == "EXT-5E" })
        (after(form, R.string.extended_warranty_purchase_form_owner_company) as EditText).setText("ACME")
        (after(form, R.string.extended_warranty_purchase_form_owner_address) as EditText).setText("Via Roma 1")
        // The countries arrive from the service after the form is shown, so the spinner is awaited
        // until it holds both entries.
        assertTrue(awaitTrue { (after(form, R.string.extended_warranty_purchase_form_owner_country) as Spinner).adapter.count == 2 })
        (after(form, R.string.extended_warranty_purchase_form_owner_country) as Spinner).setSelection(1)
        rows(form).last { it is MaterialButton }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("a chosen country passes: the blank state is reported",
            app.getString(R.string.extended_warranty_purchase_result_data_error_owner_state_message), dialogMessage())
    }
}
