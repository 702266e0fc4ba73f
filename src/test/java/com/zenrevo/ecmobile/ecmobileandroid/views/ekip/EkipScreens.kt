package com.zenrevo.ecmobile.ecmobileandroid.views.ekip

import android.content.Intent
import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ButtonAdapter
import bledevice.DongleStandIn
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.keepSignInSecrets
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import testing.awaitTrue
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import testing.openMainMenu
import testing.tap
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.answerOn
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.connectStandIn
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util.encryptedPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import it.abb.ekipconnect.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** A holding register of the stand-in, read over the link. */
fun standInRegister(address: Int): Int {
    val read = BLEService.getInstance()!!.sendCommand(BleCommand.readHoldingRegisters(address, 1), false)
    read.awaitOrCancel(10000L)
    val frame = read.getValue()!!.payload as ByteArray
    return ((frame[3].toInt() and 0xFF) shl 8) or (frame[4].toInt() and 0xFF)
}

/**
 * Opens the demo trip unit's screen (the Emax 2, type id 162) from the program's start: the main
 * menu's product commissioning, the device simulator and its row; its description is read and the
 * hand-off opens the trip unit's screen. [tourDone] false makes it a first visit.
 */
fun openDemoTripUnitScreen(tourDone: Boolean = true): EkipDeviceActivity {
    val app = RuntimeEnvironment.getApplication()
    app.encryptedPreferences().edit().putBoolean("isOnboardingEkipTripUnit", !tourDone).commit()
    keepSignInSecrets()
    val main = openMainMenu()
    main.tap(R.id.btn_product_commissioning)
    main.tap(R.id.deviceSimulatorMenuItem)
    val rows = main.findViewById<RecyclerView>(R.id.demoDeviceRecyclerView)!!
    val position = (rows.adapter as ButtonAdapter).currentList.indexOfFirst { it.slaveId == "162" }
    rows.scrollToPosition(position)
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    rows.layoutManager!!.findViewByPosition(position)!!.performClick()
    return openHandedOnScreen()
}

/**
 * Opens the stand-in trip unit's screen (an Emax 2 behind its dongle, stubs/ble-device, or the type
 * [typeId]) from the program's start ([scanFromCatalogue]: 0 Ekip, 3 Ekip UP+); its encrypted
 * description is read and the hand-off opens the trip unit's screen.
 */
fun openStandInFromCatalogue(typeId: Int = 162, catalogueRow: Int = 0): EkipDeviceActivity {
    RuntimeEnvironment.getApplication().encryptedPreferences().edit().putBoolean("isOnboardingEkipTripUnit", false).commit()
    scanFromCatalogue(typeId, catalogueRow)
    return openHandedOnScreen()
}

/**
 * From the program's start: the main menu's product commissioning, the catalogue's row of the
 * device's family ([catalogueRow]), a scan that finds the stand-in dongle of [typeId] (paired with
 * the phone) and a tap that connects it; the connected stand-in is returned.
 */
fun scanFromCatalogue(typeId: Int, catalogueRow: Int): DongleStandIn {
    val app = RuntimeEnvironment.getApplication()
    val device = DongleStandIn(typeId, File("src/main/assets").listFiles()!!.single { it.name.startsWith("${typeId}_") }.inputStream())
    val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    shadowOf(adapter).setEnabled(true)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    val remote = adapter.getRemoteDevice("00:11:22:33:44:55")
    shadowOf(remote).setName(device.name)
    shadowOf(adapter).setBondedDevices(setOf(remote))
    val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
        ReflectionHelpers.ClassParameter.from(ByteArray::class.java, device.advertising))
    shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(remote, record, -40, 0L))

    keepSignInSecrets()
    val main = openMainMenu()
    main.tap(R.id.btn_product_commissioning)
    main.tap(R.id.connectCatalogueButton)
    // The catalogue's rows listen to touches rather than clicks.
    val catalogue = main.findViewById<RecyclerView>(R.id.guideRecyclerView)!!.apply { scrollToPosition(catalogueRow) }
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    catalogue.layoutManager!!.findViewByPosition(catalogueRow)!!.let { row ->
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            (row.parent as View).dispatchTouchEvent(MotionEvent.obtain(time, time, action, row.left + row.width / 2f, row.top + row.height / 2f, 0))
        }
    }
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val found = main.findViewById<RecyclerView>(R.id.foundItemsRecyclerView)!!
    assertTrue(awaitTrue { found.childCount == 1 })
    found.getChildAt(0).performClick()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    device.answerOn(remote)
    return device
}

/** The trip unit's screen that the description's hand-off starts; the main menu's notices end first. */
private fun openHandedOnScreen(): EkipDeviceActivity {
    val app = RuntimeEnvironment.getApplication()
    assertTrue(awaitTrue { shadowOf(app).peekNextStartedActivity() != null })
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val controller = Robolectric.buildActivity(EkipDeviceActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    opened.add(controller)
    return controller.get().also { idle() }
}

fun EkipDeviceActivity.selectTab(itemId: Int) {
    findViewById<BottomNavigationView>(R.id.device_bottom_nav_view)!!.selectedItemId = itemId
    idle()
}

/** Closes the trip unit screens a test opened (their polling stops) and lets the loops end. */
fun closeTripUnits() {
    opened.forEach { it.pause().stop().destroy() }
    opened.clear()
    closeScreens()
}

private val opened = ArrayList<ActivityController<*>>()

/** Every fragment shown in the activity, children of the tabs included. */
fun FragmentActivity.allFragments(): List<Fragment> {
    fun walk(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
    return walk(supportFragmentManager.fragments)
}

inline fun <reified T : Fragment> FragmentActivity.shown(): T? =
    allFragments().filterIsInstance<T>().firstOrNull { it.isVisible && it.requireView().isShown }

/**
 * Lets the screen's polling run until the fragment shows every one of the texts; a screen that
 * polls every [pollMillis] on the main thread gets that much of the phone's clock between its
 * first five looks (no more, so that no screen's later timer falls due).
 */
inline fun <reified T : Fragment> FragmentActivity.awaitTexts(vararg expected: String, pollMillis: Long = 0): T {
    val deadline = System.currentTimeMillis() + 10000
    var looks = 0
    while (System.currentTimeMillis() < deadline) {
        val fragment = shown<T>()
        if (fragment != null && fragment.texts().containsAll(expected.toList())) return fragment
        ShadowLooper.idleMainLooper(if (looks++ < 5) pollMillis else 0, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }
    throw AssertionError("${T::class.java.simpleName} shows ${shown<T>()?.texts()} ${shown<T>()?.view?.let { lists(it) }}, not all of ${expected.toList()}")
}

/** The texts shown in a fragment's view, list rows included (the screen is laid out first, as a phone's 480x800 would). */
fun Fragment.texts(): List<String> {
    requireActivity().window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }
    fun walk(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
        else -> emptyList()
    }
    return view?.let { walk(it) } ?: emptyList()
}

fun Fragment.click(id: Int) {
    requireView().findViewById<View>(id)!!.performClick()
    idle()
}

/**
 * Taps [id] between two of the screen's reads, each of which holds the application's lock: a read
 * under way when its screen pauses goes on refilling the data that the next screen then lists.
 * [whileHeld] runs after the tap, the lock still held.
 */
fun Fragment.clickBetweenReads(id: Int, whileHeld: () -> Unit = {}) {
    val tapper = Any()
    // Queued on the lock, the tap is handed it as the read under way ends.
    MainScope().launch { ApplicationSingleton.mutex.lock(tapper) }
    assertTrue(awaitTrue { ApplicationSingleton.mutex.holdsLock(tapper) })
    try {
        click(id)
        whileHeld()
    } finally {
        ApplicationSingleton.mutex.unlock(tapper)
    }
}

fun lists(view: View): List<String> = when (view) {
    is androidx.recyclerview.widget.RecyclerView -> listOf("${view.adapter?.itemCount}/${view.childCount}/${view.height}/${view.visibility}")
    is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
    else -> emptyList()
}
