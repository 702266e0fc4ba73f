package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ble.sensor.BleConnectionManager
import app.ble.sensor.EquipmentController
import app.di.EntryPointHelper
import androidx.appcompat.app.AlertDialog
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import provider.DataSourceProvider
import start.AppTestRunner

/** The stand-in meter's dashboard: its identity read from the meter, a new tag name from the edit dialog written and read back, and the disconnect. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mTagNameTest {
    @After
    fun close() = closeScreens()

    @Test
    fun theStandInMetersIdentityIsReadFromTheMeter() {
        val activity = openStandInMeter()
        // Reads the text of the view with the given id, so a single map gathers the three fields
        // in order.
        val shown = { id: Int -> activity.findViewById<TextView>(id)!!.text.toString() }
        assertEquals(listOf("M4M 30", "287000", "P1.4"),
            listOf(R.id.modelNameTextView, R.id.serialNumberValueTextView, R.id.firmwareVersionValueTextView).map(shown))
    }

    @Test
    fun aRenamedTagIsWrittenToTheMeterAndReadBack() {
        val activity = openStandInMeter()
        activity.findViewById<View>(R.id.nameEditButton)!!.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editText)!!.setText("Feeder 4")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The name is read back from the meter after the write and kept as the meter's tag name.
        assertEquals("Feeder 4", EquipmentController.getSharedEquipment().settings.tagName)
    }

    @Test
    fun disconnectClosesTheLinkToTheMeterAndLeavesTheScreen() {
        val activity = openStandInMeter()
        // The diagnostics source is cast to BleConnectionManager to reach its service, whose
        // isReady tells whether the link is open.
        val link = (EntryPointHelper.getEntryPoint(RuntimeEnvironment.getApplication(), DataSourceProvider::class.java)
            .getDiagnosticsSource() as BleConnectionManager).service!!
        // The link must be ready before the disconnect, or the later false would prove nothing.
        assertTrue(link.isReady)
        activity.findViewById<View>(R.id.disconnectButton)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(link.isReady)
        assertTrue(activity.isFinishing)
    }
}
