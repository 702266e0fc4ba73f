package services

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import app.device.DeviceSettings
import app.device2.ProfileSetting
import listeners.ConnectionListener
import listeners.DataListener
import listeners.ReadListener
import nfc.NfcCallback

/** The relay over NFC: its memory image, the tag exchanges and their listeners. */
interface SmrDeviceService {
    val device: DeviceSettings get() = getSmrDevice()
    val deviceSettings: DeviceSettings get() = getSmrDevice()
    fun getSmrDevice(): DeviceSettings
    fun setDeviceType(deviceType: String)
    fun startForegroundDispatch(activity: Activity?, pendingIntent: PendingIntent)
    fun stopForegroundDispatch(activity: Activity?)
    fun syncUserSetting()
    fun processNfcIntent(intent: Intent)
    fun loadSettingFromDevice()
    fun authenticate(smrSecurityService: SmrSecurityService, cmd: String?): Boolean
    fun setNfcAdapter(adapter: NfcAdapter?)
    fun getNfcAdapter(): NfcAdapter?
    fun setIntentFilters(filters: Array<IntentFilter>?)
    fun setDelegate(callback: NfcCallback?)
    fun setDataListener(listener: DataListener?)
    fun getDataListener(): DataListener?
    fun setReadListener(listener: ReadListener?)
    fun getReadListener(): ReadListener?
    fun setConnectionListener(listener: ConnectionListener?)
    fun getConnectionListener(): ConnectionListener?
    fun isSmrReady(): Boolean
    fun isDataReady(): Boolean
    fun setSettingMode(mode: ProfileSetting)
    fun getSettingMode(): ProfileSetting
    fun requestRead()
    fun requestScan()
    fun cancelScan()
    fun enableAsyncMode()
    fun disableAsyncMode()
    fun resetDevice()
}

/** The relay's password: four characters, sent with PWD_AUTH. */
interface SmrSecurityService {
    fun hasPassword(password: String?): Boolean
    fun passwordBytes(password: String): ByteArray
}
