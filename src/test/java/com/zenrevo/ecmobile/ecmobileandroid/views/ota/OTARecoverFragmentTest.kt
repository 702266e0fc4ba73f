package com.zenrevo.ecmobile.ecmobileandroid.views.ota

import android.content.Context
import android.content.ContextWrapper
import android.os.Environment
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ble.sensor.BleConnectionManager
import ble.device.BleDeviceInfo
import ble.device2.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import it.abb.ekipconnect.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication

/**
 * Firmware recovery: a device that restarted in its loader ("OTA") gets the known stack firmware,
 * found in Downloads, uploaded at once, with the progress shown.
 */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class OTARecoverFragmentTest {

    @Test
    fun theKnownStackFileIsUploadedAtOnceWithItsProgress() {
        val app: Context = RuntimeEnvironment.getApplication()
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        File(downloads, BleDeviceInfo.hmiStackFw).writeBytes(ByteArray(450))
        File(downloads, BleDeviceInfo.hmiAppFw).writeBytes(ByteArray(300))
        val service = BLEService()
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(service, app)
        service.setDeviceInfo(DeviceInfo("OTA", "00:11:22:33:44:55", ByteArray(0)))

        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java).create().start().get()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                ((f as OTARecoverFragment).connectionService as BleConnectionManager).service = service
            }
        }, false)
        val fragment = OTARecoverFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(BleDeviceInfo.hmiStackFw, service.stackFileName)
        assertEquals(BleDeviceInfo.hmiAppFw, service.appFileName)
        val view = fragment.requireView()
        val progress = view.findViewById<ProgressBar>(R.id.updateProgressBar)!!
        assertEquals(450, progress.max)
        assertEquals(450, progress.progress)
        assertEquals(app.getString(R.string.ota_firmware_update_status_updating),
            view.findViewById<TextView>(R.id.updateLogTextView)!!.text.toString())
    }
}
