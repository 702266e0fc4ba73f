/*
 * Holds fixed values for talking to a BLE device: UUIDs for services and characteristics, firmware
 * image file names, version strings, and helpers that turn a battery status code or a signal
 * reading into display text. It is a singleton object, so each value is built once on first access
 * and shared by every caller.
 */
package ble.device

import java.util.UUID

object BleDeviceInfo {
    /**
     * UUID.fromString reads hex digits in either case, so the mix of upper- and lower-case
     * constants here compares by value alone.
     */
    val uuidCustomServiceRtu = UUID.fromString("4880C12C-FDCB-4077-8920-A450D7F9B907")
    val uuidServiceOta = UUID.fromString("1D14D6EE-FD63-4FA1-BFA4-8F47B42119F0")
    val uuidCustomCharacteristicRtu = UUID.fromString("4F3EDFE7-6F17-4F87-B2EE-EA2CDAC0DD02")
    val uuidServiceDevice = UUID.fromString("FEC26EC4-6D71-4442-9F81-55BC21D658D6")
    val uuidCharacteristicOtaControl = UUID.fromString("F7BF3564-FB6D-4E53-88A4-5E37E0326063")
    val uuidCharacteristicOtaData = UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153")
    val uuidServicePairing = UUID.fromString("4f4a2368-8cca-451e-bfff-cf0e2ee23e9f")
    val uuidCharacteristicControl = UUID.fromString("4cc07bcf-0868-4b32-9dad-ba4cc41e5316")
    val uuidCharacteristicHandshake = UUID.fromString("25F05C0A-E917-46E9-B2A5-AA2BE1245AFE")
    val uuidCharacteristicBinary = UUID.fromString("0D77CC11-4AC1-49F2-BFA9-CD96AC7A92F8")
    val uuidCharacteristicDeviceInfo = UUID.fromString("590C4BD9-B5E2-4A1A-867E-9B033ED1EADB")
    val uuidCharacteristicVersion = UUID.fromString("2DEE5B09-1CFB-4939-88B9-7771D2599F8A")
    val uuidCharacteristicSerial = UUID.fromString("DB550FC6-9C04-4559-B53A-641A677F38CE")
    val uuidCharacteristicState = UUID.fromString("602F6A0A-A432-4539-9947-4486F7D4FB60")
    val uuidCharacteristicDate = UUID.fromString("91434D5F-0EEE-479E-BB9B-BAD71E7F5571")
    val dongleStackFw = "BLE_Dongle_Stack@02.07.01.gbl"
    val dongleAppFw = "BLE_Dongle_App@02.08.03.gbl"
    val hmiStackFw = "Ekip_BLE_HMI_Stack@v02.06.03_SiLabs@v02.04.00.2328.gbl"
    val hmiAppFw = "Ekip_BLE_HMI_App@v02.06.03.gbl"
    val m4mStackFw = "M4M_BLE_HMI_Stack@v01.09.00_SiLabs@v02.04.00.2328.gbl"
    val m4mAppFw = "M4M_BLE_HMI_App@v01.09.00.gbl"
    val versionW = "0002.0004.0002.09C4"
    val versionX = "0001.0006.0002.FFFE"
    val versionY = "0000.0000"
    val versionZ = "0001.0005.0001.007E"
    val versionA = "0000.0101"
    val versionB = "0002.0109"
    val versionC = "0702.0016"
    /**
     * These two hold the same strings as hmiStackFw and hmiAppFw, so either pair names the same
     * files.
     */
    val ekipStackOld = "Ekip_BLE_HMI_Stack@v02.06.03_SiLabs@v02.04.00.2328.gbl"
    val ekipAppOld = "Ekip_BLE_HMI_App@v02.06.03.gbl"
    val ekipStackNew = "Ekip_BLE_HMI_Stack@v02.07.22_SiLabs@v02.12.04.00.gbl"
    val ekipAppNew = "Ekip_BLE_HMI_App@v02.07.22.gbl"
    val ekipStackLatest = "Ekip_BLE_HMI_Stack@v02.08.03_SiLabs@v02.12.04.00.gbl"
    val ekipAppLatest = "Ekip_BLE_HMI_App@v02.08.03.gbl"
    /**
     * Shared zero-length array; having no elements, it has nothing that a caller could change.
     */
    val emptyBytes = ByteArray(0)
    /**
     * Codes 0 to 4 name a charge level, and 16 to 20 all read "Charging". Anything else, such as 5
     * or 15, gives a dash.
     */
    fun describeBattery(status:Int) = when (status) {
        0 -> "Empty"
        1 -> "Low"
        2 -> "Medium"
        3 -> "High"
        4 -> "Overcharge"
        16, 17, 18, 19, 20 -> "Charging"
        else -> {
            "-"
        }
    }
    /**
     * A null reading counts as 0 and so reads "Excellent". The first matching bound wins: 75 fails
     * the ≤30 and <70 checks, passes <80, and gives "Good"; 90 and above give "Bad".
     */
    fun describeSignal(rssi:Int?) = when {
        (rssi?:0) <= 30 -> "Excellent"
        (rssi?:0) < 70 -> "Very good"
        (rssi?:0) < 80 -> "Good"
        (rssi?:0) < 90 -> "Not good"
        else -> {
            "Bad"
        }
    }
    
    /**
     * Ordinals follow declaration order, so moving a constant changes its ordinal and the result
     * of compareTo.
     */
    enum class FirmwareUpdateStep {
        UNDEFINED,
        BEGIN,
        UPLOAD_STACK,
        REBOOT_FOR_APPLICATION,
        UPLOAD_APPLICATION,
        ENDING,
        END,
        NEW_FW_AUTO_UPLOAD
    }
    
}
