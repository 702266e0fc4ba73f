package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.ContextWrapper
import bledevice.DongleStandIn
import device.config.BlePayloads
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** BLEService talks to the stand-in dongle over the shadow GATT link: a written register reads back. */
@RunWith(RobolectricTestRunner::class)
class BLEServiceTest {
    private val address = "00:11:22:33:44:55"

    private fun connectedService(device: DongleStandIn): BLEService {
        val app: Context = RuntimeEnvironment.getApplication()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val service = BLEService()
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        attach.invoke(service, app)

        service.connectFromService(address, false)
        val gatt = shadowOf(adapter.getRemoteDevice(address)).bluetoothGatts.last()
        val shadowGatt = shadowOf(gatt)
        shadowGatt.setGattCallback(device.wrap(shadowGatt.gattCallback))
        device.services().forEach { gattService ->
            shadowGatt.addDiscoverableService(gattService)
            gattService.characteristics.forEach { shadowGatt.allowCharacteristicNotification(it) }
        }
        shadowGatt.notifyConnection(address)
        val deadline = System.currentTimeMillis() + 5000
        while (!service.isReady && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return service
    }

    @Test
    fun aWrittenRegisterReadsBack() {
        val service = connectedService(DongleStandIn(162, null))
        assertTrue(service.isReady)

        val write = service.sendCommand(BleCommand.writeWords(100, 2, byteArrayOf(0x12, 0x34, 0x56, 0x78)), false)
        assertEquals(0, write.awaitOrCancel(1000L))
        assertEquals(0, write.getValue()!!.status)

        val read = service.sendCommand(BleCommand.readHoldingRegisters(100, 2), false)
        assertEquals(0, read.awaitOrCancel(1000L))
        val frame = read.getValue()!!.payload as ByteArray
        assertArrayEquals(byteArrayOf(3, 3, 4, 0x12, 0x34, 0x56, 0x78), frame.copyOfRange(0, 7))
        assertTrue(BlePayloads.hasValidCrc(frame))
    }
}
