package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication
import testing.signInLocalAccount

/** Remote assistance through its screens: a call requested with the form is listed, pending, with its detail. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class RemoteAssistanceScreensTest {

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    @Test
    fun callRequestedThroughTheFormIsListedAsPending() {
        CloudTestServer.send("pelvefen/product-type", """{"product_types":[{"code":"XT","label":{"en":"Tmax XT"}}]}""")
        CloudTestServer.send("pelvefen/country", """{"countries":[{"code":"IT","label":{"en":"Italy"}}]}""")
        CloudTestServer.send("pelvefen/device", """{"devices":[{"code":"XT4","label":{"en":"XT4"}}]}""")
        CloudTestServer.send("pelvefen/assistance-type", """{"assistance_types":[{"code":"REMOTE","label":{"en":"Remote"}}]}""")
        CloudTestServer.send("pelvefen/time-slot", """{"time_slots":[{"code":"AM","label":{"en":"Morning"}}]}""")
        signInLocalAccount(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(PelveFenActivity::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.addCallFloatinButton)!!.performClick()
        waitFor { activity.findViewById<android.widget.Spinner?>(R.id.spn_assistance_call_request_time_slot)?.adapter?.count == 1 }
        activity.findViewById<EditText>(R.id.txt_assistance_call_request_date)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.txt_assistance_call_request_time)!!.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.txt_assistance_call_request_phone)!!.setText("+39 02 111")
        activity.findViewById<android.view.View>(R.id.confirmButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<android.view.View>(R.id.sendRequestButton)!!.performClick()
        assertTrue("terms not accepted: nothing is sent", FragmentHelper.getTopBackStackFragment(activity) is CallSummaryFragment)
        activity.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        activity.findViewById<android.view.View>(R.id.sendRequestButton)!!.performClick()

        val list = { activity.findViewById<RecyclerView>(R.id.callsRecyclerView)!! }
        waitFor { FragmentHelper.getTopBackStackFragment(activity) == null && list().childCount > 0 }
        list().getChildAt(list().childCount - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(FragmentHelper.getTopBackStackFragment(activity) is CallDetailPendingFragment)
        assertEquals("Pending", activity.findViewById<TextView>(R.id.statusTextView)!!.text.toString())
    }
}
