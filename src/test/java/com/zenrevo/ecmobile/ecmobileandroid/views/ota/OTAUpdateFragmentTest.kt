/*
 * Adds OTAUpdateFragment to a BarcodeScannerActivity after writing one stack file and one app
 * firmware file into the app's private ota directories. A fragment lifecycle callback points the
 * fragment's connection manager at a BLEService built by the test, so otaStatus is read from and
 * set on that same service. The first test picks both spinner entries and starts the upload. The
 * other two pass the last chosen file names as arguments, as a restart would, and check what the
 * fragment does on its own.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ota

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ble.sensor.BleConnectionManager
import ble.device.BleDeviceInfo.FirmwareUpdateStep
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import it.abb.ekipconnect.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication

/** Firmware update: imported stack and app files are listed, both must be chosen, and the upload shows its progress. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class OTAUpdateFragmentTest {

    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The service is constructed directly, not started, so it has no base context.
     * attachBaseContext is protected, so reflection is used to give it the application; without a
     * base, any Context call on it would fail.
     */
    private val service = BLEService().also {
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(it, app)
    }

    private fun open(fragment: OTAUpdateFragment): View {
        // The stack file is 450 bytes and the app file 300. The progress bar maxima asserted below
        // match these sizes, which shows which file is being sent.
        File(app.getDir("ota_integrated_stack", Context.MODE_PRIVATE), "ble_hmi_stack@v01.10.gbl").writeBytes(ByteArray(450))
        File(app.getDir("ota_integrated_app", Context.MODE_PRIVATE), "ble_hmi_app@v01.10.gbl").writeBytes(ByteArray(300))
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java).create().start().get()
        // Registered before the fragment is added, so the service swap happens at attach, ahead of
        // the fragment's view setup. The cast expects every attached fragment here to be an
        // OTAUpdateFragment. false keeps nested child fragments out of the callback.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                ((f as OTAUpdateFragment).connectionService as BleConnectionManager).service = service
            }
        }, false)
        // commitNow attaches and creates the fragment synchronously, then the looper drain runs
        // anything it posted before the view is returned.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    @Test
    fun importedFilesAreChosenAndTheUploadShowsItsProgress() {
        val view = open(OTAUpdateFragment())
        val start = view.findViewById<View>(R.id.startUpdateButton)!!

        val stack = view.findViewById<Spinner>(R.id.stackFileSpinner)!!
        // Index 0 is an empty entry, so no file counts as chosen until index 1 is selected. The
        // imported suffix is part of the shown name.
        assertEquals(listOf("", "ble_hmi_stack@v01.10.gbl (imported)"), (0 until stack.adapter.count).map { stack.adapter.getItem(it) })
        stack.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        // With only the stack chosen, the start button stays disabled.
        assertFalse(start.isEnabled)
        view.findViewById<Spinner>(R.id.appFileSpinner)!!.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(start.isEnabled)

        start.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.updateLayout)!!.visibility)
        val progress = view.findViewById<ProgressBar>(R.id.updateProgressBar)!!
        assertEquals(450, progress.max)
        // No device is linked, so no chunk is written.
        assertEquals(0, progress.progress)
    }

    /** A restart that hands over only the stack file does not start: both files are needed. */
    @Test
    fun aRestartWithOnlyTheStackFileStartsNoUpload() {
        // The argument uses the same suffixed name the spinner shows, so it matches a listed
        // entry. No app name is given.
        val view = open(OTAUpdateFragment().apply { arguments = Bundle().apply { putString("lastStackNameFile", "ble_hmi_stack@v01.10.gbl (imported)") } })
        assertEquals(View.GONE, view.findViewById<View>(R.id.updateLayout)!!.visibility)
        assertEquals(FirmwareUpdateStep.UNDEFINED, service.otaStatus)
    }

    /** A restart after the dongle rebooted for the application goes on with the application, not the stack again. */
    @Test
    fun aRestartAfterTheRebootForTheApplicationUploadsTheApplication() {
        // Set before open so the fragment finds this step when it restarts. A progress max of 300
        // then shows the app file is being sent, not the 450-byte stack.
        service.otaStatus = FirmwareUpdateStep.REBOOT_FOR_APPLICATION
        val view = open(OTAUpdateFragment().apply { arguments = Bundle().apply {
            putString("lastStackNameFile", "ble_hmi_stack@v01.10.gbl (imported)")
            putString("lastAppNameFile", "ble_hmi_app@v01.10.gbl (imported)")
        } })
        assertEquals(300, view.findViewById<ProgressBar>(R.id.updateProgressBar)!!.max)
    }
}
