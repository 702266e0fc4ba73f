package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.adapters.ButtonAdapter
import app.ble.sensor.EquipmentController
import bledevice.DongleStandIn
import com.zenrevo.ecmobile.ecmobileandroid.MainActivity
import it.abb.ekipconnect.R
import java.io.File
import java.util.concurrent.TimeUnit
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import start.AppTestRunner
import testing.awaitTrue

/**
 * The ways into a device's screen, from the program's start (launcher, licence, privacy policy,
 * sign-in, which stores the description key): a demo device from the device simulator, and a
 * Bluetooth scan from the catalogue that finds the stand-in dongle, connects, reads the device's
 * (encrypted) description and opens the device's screen.
 */
@RunWith(AppTestRunner::class)
class DeviceLinkTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aDemoMeterAndTheDemoTripUnitsFromTheDeviceSimulatorEachOpenTheirScreen() {
        val main = startToMainMenu()
        for ((typeId, screen) in listOf("286" to "M4MDeviceActivity", "162" to "EkipDeviceActivity")) {
            main.tap(R.id.btn_product_commissioning)
            main.tap(R.id.deviceSimulatorMenuItem)
            main.findViewById<RecyclerView>(R.id.demoDeviceRecyclerView)!!.rowOf(typeId).performClick()
            assertEquals("com.zenrevo.ecmobile.ecmobileandroid.$screen", screenOpened())
        }
        // The Tmax XT2 and XT4 rows share a type id: each row's name picks its breaker, which the trip unit screen shows.
        for (breaker in listOf("Tmax XT2", "Tmax XT4")) {
            main.tap(R.id.btn_product_commissioning)
            main.tap(R.id.deviceSimulatorMenuItem)
            main.findViewById<RecyclerView>(R.id.demoDeviceRecyclerView)!!.rowOf("139", breaker).performClick()
            awaitTrue { shadowOf(app).peekNextStartedActivity() != null }
            val screen = start(shadowOf(app).nextStartedActivity)
            assertEquals("Ekip Touch LSIG - $breaker", screen.findViewById<Toolbar>(R.id.toolbar)!!.title)
            // Left with Back: the platform destroys the finished screen before the next row is opened.
            InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(screen); callActivityOnStop(screen); callActivityOnDestroy(screen) }
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun aScanFindsTheStandInMeterConnectsReadsItsDescriptionAndOpensTheMeterScreen() {
        assertEquals("com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity", scanAndConnect(287, "287_m4m30.xml", 1))
    }

    @Test
    fun anUnpairedStandInTripUnitIsConnectedFromThePairingTutorialAndOpensTheTripUnitScreen() {
        assertEquals("com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity", scanAndConnect(162, "162_ekip_max2.xml", 0, paired = false))
    }

    /**
     * The stand-in device, in range, is scanned for from the catalogue entry of its family and
     * tapped (one not yet paired with the phone through the pairing tutorial's start button); the
     * screen that opens once its description is read.
     */
    private fun scanAndConnect(typeId: Int, description: String, catalogueRow: Int, paired: Boolean = true): String? {
        val device = DongleStandIn(typeId, File("src/main/assets/$description").inputStream())
        val address = "00:11:22:33:44:55"
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val remote = adapter.getRemoteDevice(address)
        shadowOf(remote).setName(device.name)
        shadowOf(adapter).setBondedDevices(if (paired) setOf(remote) else emptySet())
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
            ReflectionHelpers.ClassParameter.from(ByteArray::class.java, device.advertising))
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(remote, record, -40, 0L))

        val main = startToMainMenu()
        main.tap(R.id.btn_product_commissioning)
        main.tap(R.id.connectCatalogueButton)
        main.findViewById<RecyclerView>(R.id.guideRecyclerView)!!.tapRow(catalogueRow)
        val found = main.findViewById<RecyclerView>(R.id.foundItemsRecyclerView)!!
        assertTrue(awaitTrue { found.childCount == 1 })
        found.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        if (!paired) {
            // Another guide may be picked from the list of devices; the tutorial comes back.
            main.tap(R.id.changeGuideButton)
            main.findViewById<RecyclerView>(R.id.recyclerView)!!.rowOf("162").performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            main.tap(R.id.startPairingButton)
        }

        // The phone's Bluetooth reaches the stand-in dongle: it answers what BLEService sends.
        val gatt = shadowOf(shadowOf(remote).bluetoothGatts.last())
        gatt.setGattCallback(device.wrap(gatt.gattCallback))
        device.services().forEach { service ->
            gatt.addDiscoverableService(service)
            service.characteristics.forEach { gatt.allowCharacteristicNotification(it) }
        }
        gatt.notifyConnection(address)
        return screenOpened()
    }

    /** The program as a launcher starts it, followed through the first run to the main menu. */
    private fun startToMainMenu(): MainActivity {
        EquipmentController().reset()
        CloudTestServer.send("v1.0/me", """{"id":"u-1","givenName":"Ada","surname":"Local","displayName":"Ada Local"}""")
        var activity: Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        while (activity !is MainActivity) activity = next(activity)
        // A silent sign-in may open the main menu a second time; only what the menu opens counts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        shadowOf(app).clearNextStartedActivities()
        return activity
    }

    /**
     * The screen that this one opens by itself, or after its agree or login button is tapped, once:
     * the sign-in's is tapped when its form shows, which is once its client is ready.
     */
    private fun next(activity: Activity): Activity {
        var tapped = false
        repeat(200) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            shadowOf(app).nextStartedActivity?.let { return start(it) }
            if (!tapped && activity.findViewById<View>(id("loginLayout"))?.isShown != false) for (name in listOf("agreeButton", "loginButton")) {
                activity.findViewById<View>(id(name))?.performClick()?.also { tapped = true }
            }
            Thread.sleep(50)
        }
        throw AssertionError("the start stopped at ${activity.javaClass.simpleName}")
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Taps the view and lets the next screen be drawn. */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** A finger's tap on a row of a list that listens to touches rather than clicks. */
    private fun RecyclerView.tapRow(position: Int) {
        val row = getChildAt(position)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** The row of the first demo device with this type id (and this name, if given), scrolled into view. */
    private fun RecyclerView.rowOf(typeId: String, name: String? = null): View {
        val position = (adapter as ButtonAdapter).currentList.indexOfFirst { it.slaveId == typeId && (name == null || it.deviceName == name) }
        scrollToPosition(position)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return layoutManager!!.findViewByPosition(position)!!
    }

    /** The screen that the program starts next, within ten seconds. */
    private fun screenOpened(): String? {
        awaitTrue { shadowOf(app).peekNextStartedActivity() != null }
        // The connection's notice ends while the main menu still shows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return shadowOf(app).nextStartedActivity?.component?.className
    }
}
