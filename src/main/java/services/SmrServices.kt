package services

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import app.device.DeviceSettings
import app.device.NamedGroup
import app.device.SmrProfile
import app.device2.CyclicSwitchingFunction
import app.device2.DeviceType
import app.device2.ProfileSetting
import app.device2.RelayId
import app.device2.SignalLevel
import app.device3.AlarmItemData
import app.device3.DeviceProfile
import app.device3.ParameterItem
import app.device3.UpdateFile
import java.io.File
import listeners.ConnectionListener
import listeners.DataListener
import listeners.ReadListener
import nfc.NfcCallback

/** The relay over NFC: its memory image, the tag exchanges and their listeners. */
interface SmrDeviceService {
    val device: DeviceSettings get() = getSmrDevice()
    val deviceSettings: DeviceSettings get() = getSmrDevice()
    val deviceModel: DeviceSettings get() = getSmrDevice()
    val currentProfile: ProfileSetting get() = getSettingMode()

    /** Stored slots are all offered once a relay was read; offline only the saved ones. */
    val isRestrictedMode: Boolean get() = isDataReady()
    val isConnected: Boolean get() = isDataReady()

    fun applyProfile(profile: ProfileSetting) {
        setSettingMode(profile)
        syncUserSetting()
    }

    /** A newly selected profile changes what the screens show. */
    fun onProfileSelected() {
        getDataListener()?.refreshData()
    }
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

/** The relay's password (four characters, sent with PWD_AUTH), NFC mode and password protection. */
interface SmrSecurityService {
    fun hasPassword(password: String?): Boolean
    fun passwordBytes(password: String): ByteArray
    fun requiresPassword(smrDeviceService: SmrDeviceService): Boolean
    fun getSecurityItems(smrDeviceService: SmrDeviceService, context: Context): List<app.device3.DeviceSettings>
    fun saveSecurityItems(smrDeviceService: SmrDeviceService, items: List<app.device3.DeviceSettings>, context: Context): Boolean
    fun restoreNfcMode(smrDeviceService: SmrDeviceService)
}

/** Profiles, general settings, signals and relays of the current profile. */
interface SmrConfigService {
    fun getDeviceModel(smrDeviceService: SmrDeviceService): DeviceType
    fun getProfileEntry(smrDeviceService: SmrDeviceService, profile: ProfileSetting): Pair<String, List<NamedGroup>>
    fun getProfileSettings(smrDeviceService: SmrDeviceService): SmrProfile
    fun listProfiles(smrDeviceService: SmrDeviceService): List<DeviceProfile>
    fun getCurrentProfile(smrDeviceService: SmrDeviceService): ProfileSetting
    fun getRelayLabel(smrDeviceService: SmrDeviceService, relay: RelayId): String?
    fun getRelayDescription(smrDeviceService: SmrDeviceService, relay: RelayId): String?
    fun getValueItems(smrDeviceService: SmrDeviceService): List<app.device3.DeviceSettings>
    fun getSignalItems(smrDeviceService: SmrDeviceService): List<DeviceProfile>
    fun getSignalValueItems(smrDeviceService: SmrDeviceService, signal: SignalLevel): List<app.device3.DeviceSettings>
    fun getRelayItems(smrDeviceService: SmrDeviceService): List<DeviceProfile>
    fun getProfileAt(smrDeviceService: SmrDeviceService, index: Int): ProfileSetting
    fun writeProfile(smrDeviceService: SmrDeviceService, profile: ProfileSetting)
    fun writeValues(smrDeviceService: SmrDeviceService, valueItems: List<app.device3.DeviceSettings>)
    fun writeSetting(smrDeviceService: SmrDeviceService, setting: app.device3.DeviceSettings)
    fun writeSignalValues(smrDeviceService: SmrDeviceService, signal: SignalLevel, valueItems: List<app.device3.DeviceSettings>)
    fun writeRelayReset(smrDeviceService: SmrDeviceService, relay: RelayId, resetType: String)
    fun writeOperationPrinciple(smrDeviceService: SmrDeviceService, relay: RelayId, workingPrinciple: String)
    fun getRelaySignals(smrDeviceService: SmrDeviceService, relay: RelayId): List<DeviceProfile>
    fun writeSignalMapping(smrDeviceService: SmrDeviceService, relay: RelayId, signals: List<DeviceProfile>)
    fun getCyclicSwitchingItems(smrDeviceService: SmrDeviceService, context: Context, cyclicSwitchingFunction: CyclicSwitchingFunction): List<app.device3.DeviceSettings>
    fun saveProfile(smrDeviceService: SmrDeviceService, indexProfile: ProfileSetting): Boolean
    fun selectProfile(smrDeviceService: SmrDeviceService, profile: ProfileSetting, sync: Boolean): Boolean
}

/** The configuration as a file in files/smr_configuration: export, list, import. */
interface AlarmEventSource {
    fun importFile(smrDeviceService: SmrDeviceService, smrConfigService: SmrConfigService, file: File): Boolean
    fun exportFile(smrDeviceService: SmrDeviceService, context: Context): Boolean
    fun listFiles(context: Context): Array<UpdateFile>
}

/** The dashboard's monitoring, statistics and diagnosis. */
interface ConnectionEventSource {
    fun createStatisticsTab(device: SmrDeviceService, context: Context): app.device3.DeviceSettings
    fun createEventHistoryTab(device: SmrDeviceService, context: Context): app.device3.DeviceSettings
    fun getDeviceInformation(device: SmrDeviceService): List<ParameterItem<AlarmItemData>>
    fun createPasswordResetCounterTab(device: SmrDeviceService, context: Context): app.device3.DeviceSettings
    fun getRelayItems(device: SmrDeviceService): List<ParameterItem<AlarmItemData>>
    fun getSettingItems(device: SmrDeviceService): List<ParameterItem<AlarmItemData>>
    fun createOperatingHoursTab(device: SmrDeviceService, context: Context): app.device3.DeviceSettings
    fun createMaintenanceCountersTab(device: SmrDeviceService, context: Context): app.device3.DeviceSettings
    fun createSummaryItems(device: SmrDeviceService): List<ParameterItem<AlarmItemData>>
}

/** Common settings: display and power-on, and the Modbus communication. */
interface DeviceEventSource {
    fun getSettings(smrDeviceService: SmrDeviceService, context: Context): MutableList<app.device3.DeviceSettings>
    fun saveSettings(smrDeviceService: SmrDeviceService, settings: List<app.device3.DeviceSettings>)
    fun getCommunicationSettings(smrDeviceService: SmrDeviceService): MutableList<app.device3.DeviceSettings>
    fun saveCommunicationSettings(smrDeviceService: SmrDeviceService, communicationSettings: List<app.device3.DeviceSettings>)
}
