/*
 * Reaches PelveFenActivity the way a user does: the home screen's product assistance, then the
 * remote assistance button. The test captures the started intent and builds the activity from it,
 * keeping the controller for recreation. CloudTestServer is given the form's list answers and, in
 * the last test, the call list, always before the activity opens. openCall waits for a matching
 * item in the adapter, scrolls to it and clicks the row whose tag matches. shown reads views from
 * the top back stack fragment, so assertions hit the detail or summary, not the list below.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import adapter.PelveFenAdapter
import androidx.lifecycle.Lifecycle
import app.pelvefen.model.PelveFenItem
import app.util.getViewTag
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.PelveFenActivity
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import start.AppTestRunner
import testing.openMainMenu
import testing.shownScreen
import testing.signInLocalAccount
import testing.tap

/**
 * Remote assistance through its screens, opened from the home screen's assistance area: a call
 * requested with the form is listed, pending, with its detail; planned and completed calls.
 */
@RunWith(AppTestRunner::class)
class RemoteAssistanceScreensTest {
    /**
     * Kept so a test can recreate the activity. It is set only by openRemoteAssistance.
     */
    private lateinit var controller: ActivityController<PelveFenActivity>

    /** Signs in and opens remote assistance as the program does: home, assistance, remote assistance. */
    private fun openRemoteAssistance(): PelveFenActivity {
        signInLocalAccount(RuntimeEnvironment.getApplication())
        val main = openMainMenu().apply { tap(R.id.btn_product_assistance) }
        main.shownScreen()!!.requireView().findViewById<android.view.View>(R.id.pelveFenButton)!!.performClick()
        // The main screen's click only records the intent under Robolectric. The intent is checked
        // to target PelveFenActivity before the activity is built from it.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PelveFenActivity::class.java.name, intent.component!!.className)
        controller = Robolectric.buildActivity(PelveFenActivity::class.java, intent).setup()
        return controller.get()
    }

    /**
     * Polls for at most ten seconds, draining the main looper and sleeping 20 ms between tries.
     * The final check is asserted, so a timeout fails here.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    /** Opens the detail of the first listed call that matches, scrolled into view. */
    private fun openCall(activity: PelveFenActivity, match: (PelveFenItem) -> Boolean) {
        val list = activity.findViewById<RecyclerView>(R.id.callsRecyclerView)!!
        val calls = { (list.adapter as PelveFenAdapter).currentList }
        // Only laid-out children are searched, which is why the list is scrolled first. Each row's
        // view tag has to be its PelveFenItem.
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { match(it.getViewTag() as PelveFenItem) } }
        waitFor { calls().any(match) }
        // After the wait a match exists, so indexOfFirst gives a real position, never -1.
        list.scrollToPosition(calls().indexOfFirst(match))
        waitFor { row() != null }
        row()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A view of the screen on top, not of the list beneath it. */
    private fun shown(activity: PelveFenActivity, id: Int) = FragmentHelper.getTopBackStackFragment(activity)!!.requireView().findViewById<TextView>(id)!!

    /** Fills the form with the one choice that each list offers and confirms it, which shows the summary. */
    private fun requestThroughTheForm(): PelveFenActivity {
        CloudTestServer.send("pelvefen/product-type", """{"product_types":[{"code":"TMAX","label":{"en":"Tmax T"}}]}""")
        CloudTestServer.send("pelvefen/country", """{"countries":[{"code":"IT","label":{"en":"Italy"}}]}""")
        CloudTestServer.send("pelvefen/device", """{"devices":[{"code":"XT4","label":{"en":"XT4"}}]}""")
        CloudTestServer.send("pelvefen/assistance-type", """{"assistance_types":[{"code":"TROUBLE","label":{"en":"Troubleshooting"}}]}""")
        // The time slot label is keyed en_US, unlike the en labels of the other lists. The summary
        // later shows this label.
        CloudTestServer.send("pelvefen/time-slot", """{"time_slots":[{"code":"PM","label":{"en_US":"Afternoon"}}]}""")
        val activity = openRemoteAssistance()

        activity.findViewById<android.view.View>(R.id.addCallFloatinButton)!!.performClick()
        // The form's spinners fill in the background. The time-slot spinner holding its single
        // entry marks that the queued answers have been applied.
        waitFor { activity.findViewById<android.widget.Spinner?>(R.id.spn_assistance_call_request_time_slot)?.adapter?.count == 1 }
        activity.findViewById<EditText>(R.id.txt_assistance_call_request_date)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Each picker is accepted with its preset value, and the looper is drained so the picker's
        // result reaches its field before the next step.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.txt_assistance_call_request_time)!!.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.txt_assistance_call_request_phone)!!.setText("+39 02 111")
        // Confirming the form shows the summary on top of the back stack.
        activity.findViewById<android.view.View>(R.id.confirmButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun callRequestedThroughTheFormIsListedAsPending() {
        val activity = requestThroughTheForm()
        // fifthText holds slot and type, fourthText holds product and device. The detail is later
        // compared against these same two strings.
        val summary = listOf(R.id.fifthText, R.id.fourthText).map { shown(activity, it).text.toString() }
        assertEquals(listOf("Afternoon - Troubleshooting", "Tmax T: XT4"), summary)
        activity.findViewById<android.view.View>(R.id.sendRequestButton)!!.performClick()
        assertTrue("terms not accepted: nothing is sent", FragmentHelper.getTopBackStackFragment(activity) is CallSummaryFragment)
        activity.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        activity.findViewById<android.view.View>(R.id.sendRequestButton)!!.performClick()

        // An empty back stack means the summary closed after sending and the calls list is on top
        // again.
        waitFor { FragmentHelper.getTopBackStackFragment(activity) == null }
        openCall(activity) { it.status.value == "PENDING" }
        assertTrue(FragmentHelper.getTopBackStackFragment(activity) is CallDetailPendingFragment)
        assertEquals("Pending", shown(activity, R.id.statusTextView).text.toString())
        assertEquals(activity.getString(R.string.remote_assistance_summary_phone, "+39 02 111"), shown(activity, R.id.phoneTextView).text.toString())
        assertEquals("the detail names the choices as the summary did", summary,
            listOf(R.id.slotDetailTextView, R.id.productTypeTextView).map { shown(activity, it).text.toString() })
    }

    @Test
    fun aRotationWhileTheSummaryIsShownRebuildsTheScreen() {
        requestThroughTheForm()
        // recreate tears the activity down and rebuilds it from saved state while the summary is
        // shown. The test only requires the new instance to reach RESUMED.
        assertTrue(controller.recreate().get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }

    @Test
    fun plannedCallStartsItsExpertsCallAndACompletedOneShowsItsOutcome() {
        // A preferred time one minute from now, with a numeric zone offset such as +0000, used for
        // both calls.
        val soon = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.ROOT).format(java.util.Date(System.currentTimeMillis() + 60_000))
        // The service has planned one call, with its expert's meeting link, and completed another, whose slot it holds by code.
        CloudTestServer.send("pelvefen/request", """[{"id":"p1","request_code":"RA-P","user_preferred_datetime":"$soon",""" +
            """"state":{"code":"PLANNED","label":{"en_US":"Planned"}},"service_expert":{"acty_link":"https://call.example/RA-P"}},""" +
            """{"id":"c1","request_code":"RA-C","user_preferred_datetime":"$soon","state":{"code":"COMPLETED","label":{"en_US":"Completed"}},""" +
            """"time_slot":"PM","assistance_type":{"code":"TROUBLE","label":{"en":"Troubleshooting"}}}]""")
        val activity = openRemoteAssistance()

        openCall(activity) { it.code == "RA-P" }
        assertTrue(FragmentHelper.getTopBackStackFragment(activity) is CallDetailPlannedFragment)
        assertEquals("Planned", shown(activity, R.id.statusTextView).text.toString())
        shown(activity, R.id.startCallButton).performClick()
        // The start button fires an intent whose data is the expert's link. Robolectric records it
        // instead of opening it.
        assertEquals("https://call.example/RA-P", shadowOf(activity).nextStartedActivity.dataString)

        // Back pops the planned call's detail, so the list is on top again for the next openCall.
        activity.onBackPressedDispatcher.onBackPressed()
        openCall(activity) { it.code == "RA-C" }
        assertTrue(FragmentHelper.getTopBackStackFragment(activity) is CallDetailCompletedFragment)
        assertEquals("Completed", shown(activity, R.id.statusTextView).text.toString())
        // The slot code is shown as received, followed by the assistance type's label.
        assertEquals("PM - Troubleshooting", shown(activity, R.id.slotDetailTextView).text.toString())
    }
}
