/*
 * Exercises SmrNfcDevice against SmrRelayTag, an in-memory relay tag whose sectors are byte arrays
 * addressed in 4-byte pages. A read builds a device, starts a scan, presents the tag in a
 * tag-discovered intent and cancels the scan. A write turns on async mode and presents the tag
 * again, and the test waits on a latch that the write callback counts down. The callback logs each
 * read, write and auth result as text, so tests check the last entry. Around this, the tests drive
 * the settings, security, diagnosis and file classes and check the bytes that reach the tag.
 */
package app.smr.diagnosis

import android.content.Intent
import android.nfc.NfcAdapter
import app.device2.DeviceType
import app.device2.ProfileSetting
import app.device2.RelayId
import app.device2.CyclicSwitchingFunction
import app.sensors.ResetMode
import app.util2.JsonUtils
import device.config.CrcValidator
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import nfc.NfcCallback
import nfc.SmrRelayTag
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmrNfcDeviceTest {
    private val results = mutableListOf<String>()
    /**
     * A var so that each write can wait on a fresh latch; a latch already at zero would not wait.
     */
    private var written = CountDownLatch(1)
    private val callback = object : NfcCallback {
        override fun onNfcReadResult(result: Int) { results += "read $result" }
        override fun onNfcWriteResult(result: Int) { results += "write $result"; written.countDown() }
        override fun onNfcAuthResult(result: Int) { results += "auth $result" }
    }

    /**
     * Wraps the relay's tag in an ACTION_TAG_DISCOVERED intent, which is how the device is handed
     * a tag.
     */
    private fun present(device: SmrNfcDevice, relay: SmrRelayTag) =
        device.processNfcIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, relay.tag))

    /**
     * Every call builds a new device, so a read after a write sees only what reached the tag's
     * bytes.
     */
    private fun read(relay: SmrRelayTag) = SmrNfcDevice().apply {
        setDelegate(callback)
        requestScan()
        present(this, relay)
        cancelScan()
    }

    @Test
    fun readsTheRelaysTypeAndSettings() {
        val relay = SmrRelayTag("CM-TCN.012S")
        // Byte 3 of page 20 in sector 0 holds the Modbus address, which is why the device reads it
        // back as "7".
        relay.sectors[0][20 * 4 + 3] = 7

        val device = read(relay)

        assertEquals(listOf("read 8"), results)
        assertEquals(DeviceType.CM_TCN012, device.getSmrDevice().deviceType)
        assertEquals("7", device.getSmrDevice().modbusAddress.displayValue)
        assertFalse(device.isSmrReady())
    }

    @Test
    fun writesChangesWithThePasswordAndTheirChecksums() {
        // This tag carries the password "1234", so the first write ends with result 1 and leaves
        // page 20 unchanged.
        val relay = SmrRelayTag("CM-TCN.012S", "1234".toByteArray())
        val device = read(relay)
        device.getSmrDevice().modbusAddress.setBytes(byteArrayOf(9))
        device.enableAsyncMode()
        present(device, relay)
        assertTrue(written.await(5, TimeUnit.SECONDS))
        assertEquals("write 1", results.last())
        assertEquals(0, relay.page(0, 20)[3].toInt())

        written = CountDownLatch(1)
        // A wrong password gives auth 9 and false; the right one returns true and lets the pending
        // write finish with result 3.
        assertFalse(device.authenticate(SmrSecurityProvider(), "9999"))
        assertEquals("auth 9", results.last())
        assertTrue(device.authenticate(SmrSecurityProvider(), "1234"))
        assertTrue(written.await(5, TimeUnit.SECONDS))

        assertEquals("write 3", results.last())
        assertEquals(9, relay.page(0, 20)[3].toInt())
        // After the authenticated write, byte 0 of page 5 holds 1. Pages 35 and 71 hold the
        // checksums of all settings and of the current profile's items, recomputed here from a
        // fresh read.
        assertEquals(1, relay.page(0, 5)[0].toInt())
        val again = read(relay).getSmrDevice()
        assertArrayEquals(CrcValidator.computeChecksum(again.allSettings), relay.page(0, 35))
        assertArrayEquals(CrcValidator.computeChecksum(again.currentSettingProfile.getAllItems()), relay.page(0, 71))
        assertFalse(device.isSmrReady())
    }

    /**
     * Pushes the device's pending changes to the relay and requires the write to finish with
     * result 3 within five seconds.
     */
    private fun writeTo(device: SmrNfcDevice, relay: SmrRelayTag) {
        written = CountDownLatch(1)
        device.enableAsyncMode()
        present(device, relay)
        assertTrue(written.await(5, TimeUnit.SECONDS))
        assertEquals("write 3", results.last())
    }

    @Test
    fun commonSettingsReachTheRelay() {
        val relay = SmrRelayTag("CM-TCN.012S")
        val device = read(relay)
        val provider = SmrSettingsProvider()
        val settings = provider.getSettings(device, RuntimeEnvironment.getApplication())
        // The text field is found through the device's userDefinedTextKey1, not a fixed label.
        settings.first { it.label == device.getSmrDevice().userDefinedTextKey1 }.value = "PUMP 2"
        provider.saveSettings(device, settings)
        val modbus = provider.getCommunicationSettings(device)
        modbus.first { it.label == "Modbus_Address" }.value = "12"
        provider.saveCommunicationSettings(device, modbus)

        writeTo(device, relay)

        assertEquals(12, relay.page(0, 20)[3].toInt())
        // "PUMP 2" is padded with spaces to fill the eight bytes of pages 23 and 24.
        assertEquals("PUMP 2  ", String(relay.page(0, 23) + relay.page(0, 24)))
        assertEquals("PUMP 2", provider.getSettings(read(relay), RuntimeEnvironment.getApplication())
            .first { it.label == device.getSmrDevice().userDefinedTextKey1 }.value)
    }

    @Test
    fun relaySettingsAreSavedIntoAProfileSlotAndWritten() {
        val relay = SmrRelayTag("CM-TCN.012S")
        val device = read(relay)
        val repository = SmrSettingsRepository()
        // saveProfile accepts a user slot but refuses a preset. After the write, the test expects
        // 0x11 at byte 2 of both page 36 + 21 and page 108 + 21, and the slot's ordinal in byte 0
        // of page 20.
        repository.writeOperationPrinciple(device, RelayId.RELAY_1, "NC")
        repository.writeRelayReset(device, RelayId.RELAY_2, ResetMode.ResetModeType.ManualRemoteReset.name)
        assertTrue(repository.saveProfile(device, ProfileSetting.USER_SETTING_2))
        assertFalse(repository.saveProfile(device, ProfileSetting.PRE_SETTING_1))

        writeTo(device, relay)

        assertEquals(0x11, relay.page(0, 36 + 21)[2].toInt())
        assertEquals(0x11, relay.page(0, 108 + 21)[2].toInt())
        assertEquals(ProfileSetting.USER_SETTING_2.ordinal, relay.page(0, 20)[0].toInt())
        assertEquals(ProfileSetting.USER_SETTING_2, repository.getCurrentProfile(read(relay).apply { loadSettingFromDevice() }))
    }

    @Test
    fun aRelayWithFirmwareOlderThan0_14_1IsReadWithItsOldLayout() {
        // Firmware 0.9.0: the identity is read from pages 176-186, and the settings offer the analog output.
        val relay = SmrRelayTag("CM-TCN.012S")
        // This byte of sector 1 is what marks the older firmware; the link version is then
        // expected to begin with the bytes copied to page 176.
        relay.sectors[1][189 * 4 + 1] = 9
        "1234".toByteArray().copyInto(relay.sectors[1], 176 * 4)
        val device = read(relay)

        assertTrue(device.getSmrDevice().deviceLinkVersion!!.startsWith("1234"))
        assertTrue(SmrSettingsRepository().getValueItems(device).any { it.name == "Analog Output" })
    }

    @Test
    fun everySignalMappedToARelayOfTheBasicTypeReachesTheRelay() {
        // CM-TCS.011 skips slots 6-8, so its last signals (Sensor Error Ch1, CF1, CF2) lie past the list's size.
        val relay = SmrRelayTag("CM-TCS.011S")
        val device = read(relay)
        val repository = SmrSettingsRepository()
        // Enabling every offered signal and comparing serials after a fresh read checks that none
        // is dropped on its way to the tag.
        val signals = repository.getRelaySignals(device, RelayId.RELAY_1).onEach { it.enabled = true }
        repository.writeSignalMapping(device, RelayId.RELAY_1, signals)

        writeTo(device, relay)

        assertEquals(signals.map { it.serial }, repository.getRelaySignals(read(relay), RelayId.RELAY_1).filter { it.enabled }.map { it.serial })
    }

    @Test
    fun diagnosisSumsTheRelaysCountersFromTheTag() {
        val relay = SmrRelayTag("CM-TCN.012S")
        // Two counters on page 37 (5 and 3) and one on page 38 (2) add up to the 10 maintenance
        // counts; byte 0 of page 33 gives the 125 operation hours.
        relay.sectors[1][37 * 4] = 5
        relay.sectors[1][37 * 4 + 2] = 3
        relay.sectors[1][38 * 4] = 2
        relay.sectors[1][33 * 4] = 125
        val device = read(relay)
        val provider = SmrDiagnosisProvider()

        val summary = provider.createSummaryItems(device).associate { it.title to it.value }

        assertEquals("125", summary["Operation hours"])
        assertEquals("10", summary["Maintenance counters"])
        assertEquals(9, provider.createStatisticsTab(device, RuntimeEnvironment.getApplication()).entries.size)
        assertEquals(3, provider.getRelayItems(device).size)
    }

    @Test
    fun passwordProtectionSetOnTheRelayGuardsTheNextWrite() {
        val relay = SmrRelayTag("CM-TCN.012S")
        val security = SmrSecurityProvider()
        val device = read(relay)
        val items = security.getSecurityItems(device, RuntimeEnvironment.getApplication())
        items.first { it.label == "Enable_Password_Protection" }.value = "true"
        // Turning protection on without a password is refused; once a password is set, saving
        // succeeds and the next write needs that password.
        assertFalse(security.saveSecurityItems(device, items, RuntimeEnvironment.getApplication()))
        items.first { it.label == "Password" }.value = "4321"
        assertTrue(security.saveSecurityItems(device, items, RuntimeEnvironment.getApplication()))
        writeTo(device, relay)

        val next = read(relay)
        assertTrue(security.requiresPassword(next))
        next.getSmrDevice().modbusAddress.setBytes(byteArrayOf(3))
        written = CountDownLatch(1)
        next.enableAsyncMode()
        present(next, relay)
        // The guarded write ends with 1; only after authenticate with "4321" does page 20 receive
        // the new address 3.
        assertTrue(written.await(5, TimeUnit.SECONDS))
        assertEquals("write 1", results.last())
        written = CountDownLatch(1)
        assertTrue(next.authenticate(security, "4321"))
        assertTrue(written.await(5, TimeUnit.SECONDS))
        assertEquals("write 3", results.last())
        assertEquals(3, relay.page(0, 20)[3].toInt())
    }

    @Test
    fun configurationExportedToAFileImportsBack() {
        val relay = SmrRelayTag("CM-TCN.012S")
        relay.sectors[0][20 * 4 + 3] = 7
        val context = RuntimeEnvironment.getApplication()
        val device = read(relay)
        JsonUtils.registerTypeAdapters(null)
        val files = SmrConfigHandler()
        assertTrue(files.exportFile(device, context))
        // A second tag with address 9 receives the file. After import, its effective address is
        // the exported 7, and a CM-TCS.011S refuses the same file.
        val other = SmrRelayTag("CM-TCN.012S").apply { sectors[0][20 * 4 + 3] = 9 }
        val target = read(other)

        val exported = files.listFiles(context).single().file
        assertTrue(exported.path.contains("smr_configuration"))
        assertTrue(files.importFile(target, SmrSettingsRepository(), exported))

        assertEquals("7", target.getSmrDevice().modbusAddress.effectiveDisplay)
        assertFalse(files.importFile(read(SmrRelayTag("CM-TCS.011S")), SmrSettingsRepository(), exported))
    }

    @Test
    fun relayTypeOpensOfflineWithItsDefaultsAndFirstPreset() {
        val device = SmrNfcDevice()
        // No tag is presented: the type string alone loads the defaults, so the Modbus address is
        // 1 and PRE_SETTING_1 becomes the setting mode.
        device.setDeviceType("CM-TCN.011")
        assertTrue(SmrSettingsRepository().selectProfile(device, ProfileSetting.PRE_SETTING_1, true))

        assertEquals(DeviceType.CM_TCN011, device.getSmrDevice().deviceType)
        assertEquals("1", device.getSmrDevice().modbusAddress.displayValue)
        assertEquals(ProfileSetting.PRE_SETTING_1, device.getSettingMode())
        assertTrue(device.getSmrDevice().isParametersLoaded())
    }

    @Test
    fun generalSettingsAndCyclicSwitchingReachTheRelay() {
        val relay = SmrRelayTag("CM-TCN.012S")
        val device = read(relay)
        val repository = SmrSettingsRepository()
        // Channel2 set to PT1000 appears as 0x20 at byte 0 of page 36 + 21. The cyclic values 30
        // and 5 appear on page 36 + 19 as 30, 0, 5, 0, each value in two bytes, low byte first.
        val channel2 = repository.getValueItems(device).first { it.name == "Channel2" }
        channel2.value = "PT1000"
        repository.writeSetting(device, channel2)
        val cyclic = repository.getCyclicSwitchingItems(device, RuntimeEnvironment.getApplication(), CyclicSwitchingFunction.CYCLIC_SWITCHING_FUNCTION_2)
        cyclic[0].value = "30"
        cyclic[1].value = "5"
        repository.writeValues(device, cyclic)

        writeTo(device, relay)

        assertEquals(0x20, relay.page(0, 36 + 21)[0].toInt())
        assertArrayEquals(byteArrayOf(30, 0, 5, 0), relay.page(0, 36 + 19))
    }
}
