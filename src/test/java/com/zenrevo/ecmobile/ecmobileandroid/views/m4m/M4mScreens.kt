package com.zenrevo.ecmobile.ecmobileandroid.views.m4m

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Context
import app.adapters.ButtonAdapter
import app.ble.sensor.BleConnectionManager
import bledevice.DongleStandIn
import device.config.BlePayloads
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import org.robolectric.util.ReflectionHelpers
import android.os.Binder
import app.di.EntryPointHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService
import provider.DataSourceProvider
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ble.sensor.EquipmentController
import app.livedata.EpicAuthSsoServiceImpl
import app.services2.FileCryptoService
import java.io.File
import kotlinx.coroutines.runBlocking
import network.CloudTestServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity
import it.abb.ekipconnect.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import testing.openMainMenu
import testing.tap
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.scanFromCatalogue

/**
 * Opens the demo meter of [typeId] as a user does: home > Product commissioning > device simulator,
 * its first Modbus RTU row of that type (its first Ethernet row if [ethernet]); the description is
 * read and the hand-off starts the meter's screen.
 */
fun openDemoMeter(typeId: Int = 287, ethernet: Boolean = false): M4MDeviceActivity {
    keepSignInSecrets()
    bindDescriptionParser()
    // The Bluetooth service that the main menu binds, created as the platform does for a bind.
    Robolectric.buildService(BLEService::class.java).create()
    val main = openMainMenu()
    main.tap(R.id.btn_product_commissioning)
    main.tap(R.id.deviceSimulatorMenuItem)
    val rows = main.findViewById<RecyclerView>(R.id.demoDeviceRecyclerView)!!
    rows.clickRow((rows.adapter as ButtonAdapter).currentList.indexOfFirst {
        it.slaveId == "$typeId" && it.deviceName!!.startsWith("Ethernet") == ethernet
    })
    return openMeterScreen()
}

/**
 * Opens the stand-in meter's screen from the program's start: the catalogue's M4M row, a scan that
 * finds the stand-in meter of [typeId], connect; its description is read and the hand-off follows.
 */
fun openStandInMeter(typeId: Int = 287): M4MDeviceActivity {
    standInMeter = scanFromCatalogue(typeId, 1)
    return openMeterScreen()
}

/**
 * Puts the stand-in device of [typeId] (stubs/ble-device) in hand, as a scan from the catalogue
 * does: its dongle is found and connected through BLEService, which the app's Bluetooth source then
 * holds, and its type and description are read as the link's start does.
 */
fun connectStandIn(typeId: Int): DongleStandIn {
    val app = RuntimeEnvironment.getApplication()
    val description = File("src/main/assets").listFiles()!!.single { it.name.startsWith("${typeId}_") }
    val device = DongleStandIn(typeId, description.inputStream())
    val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    shadowOf(adapter).setEnabled(true)
    val service = Robolectric.buildService(BLEService::class.java).create().get()
    val remote = adapter.getRemoteDevice("00:11:22:33:44:55")
    shadowOf(remote).setName(device.name)
    val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
        ReflectionHelpers.ClassParameter.from(ByteArray::class.java, device.advertising))
    shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(remote, record, -40, 0L))
    service.startLeScanning(object : BLEService.ScanListener {
        override fun onDeviceFound(btDevice: BluetoothDevice, rssi: Int, advertising: ByteArray) = Unit
    })
    idle()
    // The app hands the link's service to its Bluetooth handler before it connects through it.
    val sources = EntryPointHelper.getEntryPoint(app, DataSourceProvider::class.java)
    (sources.getDiagnosticsSource() as BleConnectionManager).service = service
    service.connectFromService(remote.address, false)
    device.answerOn(remote)
    val deadline = System.currentTimeMillis() + 5000
    while (!service.isReady && System.currentTimeMillis() < deadline) Thread.sleep(20)
    EquipmentController().reset()
    EquipmentController.getSharedEquipment().typeId = service.getDeviceInfo()!!.slaveId!!.toInt()
    describeMeter()
    return device
}

/** The phone's Bluetooth link to [remote] reaches this stand-in dongle: it answers what BLEService sends. */
fun DongleStandIn.answerOn(remote: BluetoothDevice) {
    val gatt = shadowOf(shadowOf(remote).bluetoothGatts.last())
    gatt.setGattCallback(wrap(gatt.gattCallback))
    services().forEach { gattService ->
        gatt.addDiscoverableService(gattService)
        gattService.characteristics.forEach { gatt.allowCharacteristicNotification(it) }
    }
    gatt.notifyConnection(remote.address)
}

/** The stand-in meter that openStandInMeter connected. */
lateinit var standInMeter: DongleStandIn

/** A holding register as the stand-in meter holds it, read with a Modbus request of its own. */
fun standInRegister(address: Int): Int {
    val reply = standInMeter.answer(BlePayloads.withCrc(byteArrayOf(3, 3, (address shr 8).toByte(), address.toByte(), 0, 1)))
    return ((reply[3].toInt() and 0xFF) shl 8) or (reply[4].toInt() and 0xFF)
}

/** The meter's screen that the description's hand-off starts; the main menu's notices end first. */
private fun openMeterScreen(): M4MDeviceActivity {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    awaitTrue { app.peekNextStartedActivity() != null }
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val controller = Robolectric.buildActivity(M4MDeviceActivity::class.java, app.nextStartedActivity).setup()
    opened.add(controller)
    return controller.get().also { idle() }
}

private val opened = ArrayList<ActivityController<M4MDeviceActivity>>()

/** The phone leaves the app and comes back to the meter's screen: the screen is paused and resumed. */
fun pauseAndResume() {
    opened.last().pause().resume()
    idle()
}
private var parser: ServiceController<XMLParserService>? = null

/**
 * Closes the screens a test opened, which stops their polling loops, and lets the cancelled loops
 * run to their end on the main thread, so none holds the application's lock after the test.
 */
fun closeScreens() {
    opened.forEach { it.pause().stop().destroy() }
    opened.clear()
    parser?.destroy()
    parser = null
    val deadline = System.currentTimeMillis() + 5000
    do {
        idle()
        Thread.sleep(10)
    } while (ApplicationSingleton.mutex.isLocked && System.currentTimeMillis() < deadline)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets the polling loops run (their reads go to the IO threads) until the condition holds. */
fun awaitTrue(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10000
    var held = condition()
    while (!held && System.currentTimeMillis() < deadline) {
        idle()
        Thread.sleep(10)
        held = condition()
    }
    // The demo lists are refilled while polling, so the check that ended the wait is the one asserted.
    assertTrue(held)
}

fun M4MDeviceActivity.selectTab(itemId: Int) {
    findViewById<BottomNavigationView>(R.id.deviceBottomNavView)!!.selectedItemId = itemId
    idle()
}

/**
 * Reads the description of the meter in hand through the parser service, as the hand-off does: the
 * description asset is opened with the signed-in user's key and iv.
 */
fun describeMeter() {
    keepSignInSecrets()
    bindDescriptionParser()
    val sources = EntryPointHelper.getEntryPoint(RuntimeEnvironment.getApplication(), DataSourceProvider::class.java)
    val meter = sources.getConfigSource()
    assertTrue(sources.getLogSource().processImport(meter, sources.getDiagnosticsSource(), meter.settings, meter.settings.typeId, false))
}

/** Keeps the file key and iv of the signed-in user, as the sign-in does with the cloud's secrets. */
fun keepSignInSecrets() {
    CloudTestServer.server
    val app = RuntimeEnvironment.getApplication()
    val crypto = FileCryptoService()
    for (name in listOf("Key", "IV")) runBlocking {
        val values = crypto.fetchValues(name, "token")
        EpicAuthSsoServiceImpl().writeFile(app, name.lowercase(), crypto.encrypt(values["value"] as String, "token", values["timestamp"] as String))
    }
}

/** A list's row, after laying the list out. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 480, measuredHeight)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Clicks a list's row the way a tap does. */
fun RecyclerView.clickRow(position: Int) {
    row(position).performClick()
    idle()
}

/** Binds the description parser service, as the Bluetooth connection does before a description is read. */
fun bindDescriptionParser() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, XMLParserService::class.java), Binder())
    if (parser == null) parser = Robolectric.buildService(XMLParserService::class.java).create()
    val sources = EntryPointHelper.getEntryPoint(app, DataSourceProvider::class.java)
    sources.getLogSource().stopImport(app)
    idle()
}
