/*
 * Connects BLEService to a DongleStandIn entirely through Robolectric's Bluetooth shadows.
 * connectedService enables the shadow adapter and attaches the application context to a service
 * built directly. It then feeds one scan result carrying the device's name and advertising bytes,
 * filters it as the EKIP filter does, and connects. The device is hooked into the shadow GATT
 * callback, its services are made discoverable, and the test waits until isReady. The test then
 * sends Modbus-style commands (read input, write words, read holding) and reads variables through
 * BleRegisterAccessor. It checks the response frames byte for byte.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import bledevice.DongleStandIn
import app.ble.sensor.BleConnectionManager
import app.data.field.FieldDefinition
import ble.device2.BleServiceGateway
import ble.device2.DeviceInfo
import device.config.BlePayloads
import device.config.DeviceMatcher
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * A scan finds the stand-in dongle and BLEService connects to it over the shadow GATT link: the
 * type id comes from the advertising, the registers follow the device's description, and a
 * written register reads back.
 */
@RunWith(RobolectricTestRunner::class)
class BLEServiceTest {
    /**
     * The MAC address used for the remote device, the scan result and notifyConnection; the scan
     * check expects this exact string.
     */
    private val address = "00:11:22:33:44:55"

    private fun connectedService(device: DongleStandIn): BLEService {
        val app: Context = RuntimeEnvironment.getApplication()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val service = BLEService()
        // The service is built with its constructor instead of being started by the system, so
        // attachBaseContext is called through reflection to give it the application as its base
        // context.
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        attach.invoke(service, app)

        val remote = adapter.getRemoteDevice(address)
        shadowOf(remote).setName(device.name)
        // ScanRecord has no public constructor; its static parseFromBytes is called through
        // reflection to turn the device's advertising bytes into a record.
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(
            ScanRecord::class.java, "parseFromBytes",
            ReflectionHelpers.ClassParameter.from(ByteArray::class.java, device.advertising)
        )
        // The stand-in is in range: a scan reports it.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(remote, record, -40, 0L))
        // The scan finds it, filtered as the connection screen filters, and the app connects to it.
        val found = ArrayList<String>()
        // Mirrors the connection screen's filtering: each found device is wrapped in a DeviceInfo
        // and kept only if it matches the EKIP scan filter.
        service.startLeScanning(object : BLEService.ScanListener {
            override fun onDeviceFound(btDevice: BluetoothDevice, rssi: Int, advertising: ByteArray) {
                val info = DeviceInfo(btDevice.name, btDevice.address, advertising)
                if (DeviceMatcher.matchesScanFilter(info, DeviceMatcher.ScanFilterType.EKIP)) {
                    found.add(btDevice.address)
                }
            }
        })
        // Scan results are delivered on the main looper, so idling it fills found before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(address), found)

        service.connectFromService(found[0], false)
        // connectFromService opens a GATT client on the remote device, and the most recent one is
        // the one just opened.
        val gatt = shadowOf(remote).bluetoothGatts.last()
        val shadowGatt = shadowOf(gatt)
        // Wraps the service's callback so the device sees the traffic and can answer. This must
        // happen before the connection is announced, or early events would bypass the device.
        shadowGatt.setGattCallback(device.wrap(shadowGatt.gattCallback))
        // Each service is made discoverable, and each characteristic allows notifications, so
        // discovery and notification setup can complete.
        device.services().forEach { gattService ->
            shadowGatt.addDiscoverableService(gattService)
            gattService.characteristics.forEach { shadowGatt.allowCharacteristicNotification(it) }
        }
        shadowGatt.notifyConnection(address)
        val deadline = System.currentTimeMillis() + 5000
        // Polls isReady every 20 ms for up to 5 s. It returns even if the service never becomes
        // ready, so callers assert isReady themselves.
        while (!service.isReady && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return service
    }

    @Test
    fun theDescriptionLaysOutTheRegistersAndAWrittenRegisterReadsBack() {
        val service = connectedService(DongleStandIn(162, File("src/main/assets/162_ekip_max2.xml").inputStream()))
        assertTrue(service.isReady)
        assertEquals("162", service.getDeviceInfo()!!.slaveId)

        // Reads one input register at address 3; per the description test, the type variable sits
        // at position 3.
        val type = service.sendCommand(BleCommand.readInputRegisters(3, 1), false)
        // awaitOrCancel waits up to 1000 ms; 0 is the completed result.
        assertEquals(0, type.awaitOrCancel(1000L))
        val typeFrame = type.getValue()!!.payload as ByteArray
        // Frame start: address 3, function 4, byte count 2, then the word 0x00A2, which is 162,
        // the type id the device was built with.
        assertArrayEquals(byteArrayOf(3, 4, 2, 0, 162.toByte()), typeFrame.copyOfRange(0, 5))

        // The services read a description variable (I1, an input register) through the accessor.
        val handler = BleConnectionManager().also { it.service = service }
        val current = FieldDefinition().apply {
            name = "I1"; encodingKind = 0; position = 20; bitCount = 1; this.type = 5
        }
        assertTrue(BleRegisterAccessor(BleServiceGateway(handler)).readAll(mutableListOf(current), false))
        assertEquals("100", current.displayValue)

        // Writes two words, four bytes, starting at register 100.
        val write = service.sendCommand(BleCommand.writeWords(100, 2, byteArrayOf(0x12, 0x34, 0x56, 0x78)), false)
        assertEquals(0, write.awaitOrCancel(1000L))
        assertEquals(0, write.getValue()!!.status)

        val read = service.sendCommand(BleCommand.readHoldingRegisters(100, 2), false)
        assertEquals(0, read.awaitOrCancel(1000L))
        val frame = read.getValue()!!.payload as ByteArray
        // The read returns what was written: address 3, function 3, byte count 4, then the four
        // bytes unchanged.
        assertArrayEquals(byteArrayOf(3, 3, 4, 0x12, 0x34, 0x56, 0x78), frame.copyOfRange(0, 7))
        assertTrue(BlePayloads.hasValidCrc(frame))

        // A 16-bit count (type 1) whose low byte is 0x80 or more reads as the whole word.
        assertEquals(0, service.sendCommand(BleCommand.writeWords(102, 1, byteArrayOf(0x01, 0x90.toByte())), false).awaitOrCancel(1000L))
        val count = FieldDefinition().apply { name = "Count"; encodingKind = 8; position = 102; bitCount = 1; this.type = 1 }
        assertTrue(BleRegisterAccessor(BleServiceGateway(handler)).readAll(mutableListOf(count), false))
        // Reading all 16 bits gives 0x01 × 256 + 0x90 = 256 + 144 = 400, so the high byte is not
        // lost and the word is not read as negative.
        assertEquals("400", count.displayValue)
    }
}
