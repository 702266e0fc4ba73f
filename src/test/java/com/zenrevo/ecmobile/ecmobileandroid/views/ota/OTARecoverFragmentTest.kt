package com.zenrevo.ecmobile.ecmobileandroid.views.ota

import android.os.Environment
import android.widget.ProgressBar
import android.widget.TextView
import ble.device.BleDeviceInfo
import ble.device.BleDeviceInfo.FirmwareUpdateStep
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openStandInFromCatalogue
import it.abb.ekipconnect.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner
import testing.awaitTrue
import testing.openMainMenu
import testing.shownScreen
import testing.tap

/**
 * Firmware recovery, opened from home's Device recover once a device is linked: the known stack and
 * app firmware found in Downloads are chosen and the stack is uploaded at once, with the progress shown.
 */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class OTARecoverFragmentTest {

    /**
     * The stand-in trip unit (no dongle of its own, so the known file names are looked for), linked
     * through a scan and its screen left with Back; once the stack is sent the device is to restart
     * for the application. The stand-in dongle serves no firmware characteristic: the link drops at
     * the first firmware write, so no frame is written and the progress stays at 0.
     */
    @Test
    fun deviceRecoverUploadsTheKnownStackFileAtOnceWithItsProgress() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        File(downloads, BleDeviceInfo.hmiStackFw).writeBytes(ByteArray(450))
        File(downloads, BleDeviceInfo.hmiAppFw).writeBytes(ByteArray(300))
        openStandInFromCatalogue().onBackPressed()
        closeTripUnits()
        val main = openMainMenu()
        main.tap(R.id.btn_device_recover)

        val screen = main.shownScreen() as OTARecoverFragment
        assertEquals(main.getString(R.string.ota_recover_title, "ABB_Ekip_162"), screen.title)
        val service = BLEService.getInstance()!!
        assertEquals(BleDeviceInfo.hmiStackFw, service.stackFileName)
        assertEquals(BleDeviceInfo.hmiAppFw, service.appFileName)
        val progress = screen.requireView().findViewById<ProgressBar>(R.id.updateProgressBar)!!
        assertEquals(450, progress.max)
        assertEquals(0, progress.progress)
        assertEquals(main.getString(R.string.ota_firmware_update_status_updating),
            screen.requireView().findViewById<TextView>(R.id.updateLogTextView)!!.text.toString())
        assertTrue(awaitTrue { service.otaStatus == FirmwareUpdateStep.REBOOT_FOR_APPLICATION })
    }
}
