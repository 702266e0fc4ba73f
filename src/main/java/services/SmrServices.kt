/*
 * Declares the contracts the relay screens use. SmrDeviceService holds the relay's settings image
 * and drives the NFC tag exchanges, and the security, configuration, file, dashboard and
 * common-settings services take a device service as an argument wherever they need one. Most
 * default members are aliases that forward to a single abstract member, so the behaviour lives in
 * the implementations. Reading and writing are driven by two switches, requestScan/cancelScan for
 * reading tags and enableAsyncMode/disableAsyncMode for writing, and a few defaults combine them
 * in a fixed order. Results come back through an NfcCallback delegate and the data, read and
 * connection listeners registered on the device service.
 */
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
    /**
     * Each of these three properties calls getSmrDevice() again on every read instead of caching,
     * so each read sees whatever the implementation returns at that moment.
     */
    val device: DeviceSettings get() = getSmrDevice()
    val deviceSettings: DeviceSettings get() = getSmrDevice()
    val deviceModel: DeviceSettings get() = getSmrDevice()
    /**
     * Reads through getSettingMode(); applyProfile below is the default that both changes the mode
     * and syncs it.
     */
    val currentProfile: ProfileSetting get() = getSettingMode()

    /** Stored slots are all offered once a relay was read; offline only the saved ones. */
    val isRestrictedMode: Boolean get() = isDataReady()
    /**
     * Gives the same value as isRestrictedMode and isDeviceConnected, because all three report
     * isDataReady(), so changing what counts as ready changes all of them together.
     */
    val isConnected: Boolean get() = isDataReady()

    /**
     * The mode is stored first and syncUserSetting() runs after it; a caller that uses
     * setSettingMode directly skips the sync.
     */
    fun applyProfile(profile: ProfileSetting) {
        setSettingMode(profile)
        syncUserSetting()
    }

    /** A newly selected profile changes what the screens show. */
    fun onProfileSelected() {
        // With no data listener registered, the safe call does nothing, so selecting a profile
        // before a screen has registered refreshes nothing.
        getDataListener()?.refreshData()
    }

    // The screens' names for the members below.
    fun currentDevice(): DeviceSettings = getSmrDevice()
    val currentDevice: DeviceSettings get() = getSmrDevice()
    fun handleIntent(intent: Intent) = processNfcIntent(intent)
    fun enableForegroundDispatch(activity: Activity?, pendingIntent: PendingIntent) = startForegroundDispatch(activity, pendingIntent)
    fun setNfcFilters(filters: Array<IntentFilter>?) = setIntentFilters(filters)
    /**
     * Add and register are the same call. Remove passes null to setDelegate without comparing the
     * callback it is given, so removing any callback sets the delegate to null.
     */
    fun addNfcCallback(callback: NfcCallback) = setDelegate(callback)
    fun registerNfcCallback(callback: NfcCallback) = setDelegate(callback)
    fun removeNfcCallback(callback: NfcCallback) = setDelegate(null)
    /**
     * Each listener goes to its own setter, and the signatures accept null.
     */
    fun registerListener(listener: ReadListener?) = setReadListener(listener)
    fun addDataListener(listener: DataListener?) = setDataListener(listener)
    fun registerConnectionListener(listener: ConnectionListener?) = setConnectionListener(listener)
    fun isDeviceConnected(): Boolean = isDataReady()
    fun selectDevice(deviceType: String) = setDeviceType(deviceType)

    /** Every tag seen from now on is read whole, until the read is cancelled. */
    fun startNfcRead() = requestScan()
    /**
     * These are three names for cancelScan(). enableReadMode also only cancels the scan and does
     * not request a new one.
     */
    fun stopNfcRead() = cancelScan()
    fun cancelNfcRead() = cancelScan()
    fun enableReadMode() = cancelScan()

    /** A pending write is dropped and the next tag is read. */
    fun clearPending() {
        // Write mode is switched off before scanning is requested again, the reverse of the order
        // in prepareWrite.
        disableAsyncMode()
        requestScan()
    }

    /** The next tag receives the changed settings. */
    fun prepareWrite() {
        // Scanning stops before write mode is switched on, so a tag seen in between is not read
        // over the pending changes.
        cancelScan()
        enableAsyncMode()
    }
    /**
     * Unlike prepareWrite, startWrite does not cancel a scan that is already running.
     */
    fun startWrite() = enableAsyncMode()
    /**
     * These two only leave write mode. Unlike clearPending, they do not request a new scan.
     */
    fun stopWriteMode() = disableAsyncMode()
    fun switchToReadMode() = disableAsyncMode()

    /** With the password accepted, the write goes on at once. */
    fun onAuthenticated() = prepareWrite()
    /** The password belongs to a write: a tag seen meanwhile is not read over the changes. */
    fun setPassword(smrSecurityService: SmrSecurityService, password: String?): Boolean {
        // The scan is cancelled even when authentication then fails; authenticate's result is
        // returned unchanged.
        cancelScan()
        return authenticate(smrSecurityService, password)
    }
    fun hasPassword(): Boolean
    fun clearPassword()
    fun hasUnsavedChanges(): Boolean = isSmrReady()
    fun discardChanges() = resetDevice()
    fun refreshDeviceData() = loadSettingFromDevice()
    /**
     * Resets the setting states on the object getSmrDevice() returns now; this default does not
     * call resetDevice(), which discardChanges uses.
     */
    fun resetState() = getSmrDevice().resetAllSettingStates()
    /**
     * The members from here on are abstract. Each implementation supplies them, and every default
     * above resolves to one or more of them.
     */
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
    /**
     * Accepts null; removeNfcCallback relies on that to drop the delegate.
     */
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
    /**
     * Only passwordBytes takes a non-null String. hasPassword here and the device service's
     * authenticate both accept null.
     */
    fun hasPassword(password: String?): Boolean
    fun passwordBytes(password: String): ByteArray
    fun requiresPassword(smrDeviceService: SmrDeviceService): Boolean
    fun getSecurityItems(smrDeviceService: SmrDeviceService, context: Context): List<app.device3.DeviceSettings>
    /**
     * Items go back as the same app.device3.DeviceSettings type that getSecurityItems returns, so
     * an edited list from one can be passed to the other; the Boolean reports whether the save
     * succeeded.
     */
    fun saveSecurityItems(smrDeviceService: SmrDeviceService, items: List<app.device3.DeviceSettings>, context: Context): Boolean
    fun restoreNfcMode(smrDeviceService: SmrDeviceService)
}

/** Profiles, general settings, signals and relays of the current profile. */
interface SmrConfigService {
    fun getDeviceModel(smrDeviceService: SmrDeviceService): DeviceType
    /**
     * Returns a string paired with the profile's named groups.
     */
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
    /**
     * This two-argument saveProfile is abstract. The three-argument overload further down forwards
     * to selectProfile instead.
     */
    fun saveProfile(smrDeviceService: SmrDeviceService, indexProfile: ProfileSetting): Boolean
    /**
     * The sync flag is passed straight through by the three-argument saveProfile and by
     * applyProfile below, so those two are the same call.
     */
    fun selectProfile(smrDeviceService: SmrDeviceService, profile: ProfileSetting, sync: Boolean): Boolean

    // The screens' names for the members above.
    fun getProfiles(smrDeviceService: SmrDeviceService) = listProfiles(smrDeviceService)
    fun getActiveProfile(smrDeviceService: SmrDeviceService) = getCurrentProfile(smrDeviceService)
    fun getProfileDetails(smrDeviceService: SmrDeviceService, profile: ProfileSetting) = getProfileEntry(smrDeviceService, profile)
    fun getProfile(smrDeviceService: SmrDeviceService, index: Int) = getProfileAt(smrDeviceService, index)
    fun saveProfile(smrDeviceService: SmrDeviceService, profile: ProfileSetting, sync: Boolean) = selectProfile(smrDeviceService, profile, sync)
    fun applyProfile(smrDeviceService: SmrDeviceService, profile: ProfileSetting, sync: Boolean) = selectProfile(smrDeviceService, profile, sync)
    fun getRelays(smrDeviceService: SmrDeviceService) = getSignalItems(smrDeviceService) // the relay list: SmrProfile.buildRelayItems
    /**
     * Contact type is read through getRelayDescription and written as the operation principle.
     * Reset mode is read through getRelayLabel and written as the relay reset.
     */
    fun getContactType(smrDeviceService: SmrDeviceService, relay: RelayId) = getRelayDescription(smrDeviceService, relay)
    fun setContactType(smrDeviceService: SmrDeviceService, relay: RelayId, contactType: String) = writeOperationPrinciple(smrDeviceService, relay, contactType)
    fun getResetMode(smrDeviceService: SmrDeviceService, relay: RelayId) = getRelayLabel(smrDeviceService, relay)
    fun setResetMode(smrDeviceService: SmrDeviceService, relay: RelayId, resetMode: String) = writeRelayReset(smrDeviceService, relay, resetMode)
    /**
     * getRelayDetails and saveRelays read and write one relay's signal mapping as lists of
     * DeviceProfile.
     */
    fun getRelayDetails(smrDeviceService: SmrDeviceService, relay: RelayId) = getRelaySignals(smrDeviceService, relay)
    fun saveRelays(smrDeviceService: SmrDeviceService, relay: RelayId, signals: List<DeviceProfile>) = writeSignalMapping(smrDeviceService, relay, signals)
    fun getSettings(smrDeviceService: SmrDeviceService) = getValueItems(smrDeviceService)
    fun setSetting(smrDeviceService: SmrDeviceService, setting: app.device3.DeviceSettings) = writeSetting(smrDeviceService, setting)
    fun loadSignals(smrDeviceService: SmrDeviceService, signal: SignalLevel) = getSignalValueItems(smrDeviceService, signal)
    fun saveSignals(smrDeviceService: SmrDeviceService, signal: SignalLevel, valueItems: List<app.device3.DeviceSettings>) = writeSignalValues(smrDeviceService, signal, valueItems)
    /**
     * Returns the items of the given cyclic switching function. Unlike the other getters here, it
     * needs a Context.
     */
    fun loadDeviceSettings(smrDeviceService: SmrDeviceService, context: Context, cyclicSwitchingFunction: CyclicSwitchingFunction) = getCyclicSwitchingItems(smrDeviceService, context, cyclicSwitchingFunction)
    fun saveSettings(smrDeviceService: SmrDeviceService, valueItems: List<app.device3.DeviceSettings>) = writeValues(smrDeviceService, valueItems)
}

/** The configuration as a file in files/smr_configuration: export, list, import. */
interface AlarmEventSource {
    /**
     * Import takes the config service as well as the device service; listing needs only a Context
     * and no device.
     */
    fun importFile(smrDeviceService: SmrDeviceService, smrConfigService: SmrConfigService, file: File): Boolean
    fun exportFile(smrDeviceService: SmrDeviceService, context: Context): Boolean
    fun listFiles(context: Context): Array<UpdateFile>

    fun exportConfiguration(smrDeviceService: SmrDeviceService, context: Context) = exportFile(smrDeviceService, context)
    fun readImportFiles(context: Context) = listFiles(context)
    fun importSettings(smrDeviceService: SmrDeviceService, smrConfigService: SmrConfigService, file: File) = importFile(smrDeviceService, smrConfigService, file)
}

/** The dashboard's monitoring, statistics and diagnosis. */
interface ConnectionEventSource {
    /**
     * Each tab returns a single app.device3.DeviceSettings and needs a Context. The list members
     * return ParameterItem<AlarmItemData> lists and need only the device.
     */
    fun createStatisticsTab(device: SmrDeviceService, context: Context): app.device3.DeviceSettings
    fun createEventHistoryTab(device: SmrDeviceService, context: Context): app.device3.DeviceSettings
    fun getDeviceInformation(device: SmrDeviceService): List<ParameterItem<AlarmItemData>>
    fun createPasswordResetCounterTab(device: SmrDeviceService, context: Context): app.device3.DeviceSettings
    fun getRelayItems(device: SmrDeviceService): List<ParameterItem<AlarmItemData>>
    fun getSettingItems(device: SmrDeviceService): List<ParameterItem<AlarmItemData>>
    fun createOperatingHoursTab(device: SmrDeviceService, context: Context): app.device3.DeviceSettings
    fun createMaintenanceCountersTab(device: SmrDeviceService, context: Context): app.device3.DeviceSettings
    fun createSummaryItems(device: SmrDeviceService): List<ParameterItem<AlarmItemData>>

    // The screens' names: monitoring, then the statistics and the five diagnosis tabs.
    fun getParameters(device: SmrDeviceService) = getSettingItems(device)
    /**
     * getAlarms maps to getRelayItems and getStates to getDeviceInformation. The five settings
     * names below map, in order, to statistics, event history, password reset counter, operating
     * hours and maintenance counters.
     */
    fun getAlarms(device: SmrDeviceService) = getRelayItems(device)
    fun getStates(device: SmrDeviceService) = getDeviceInformation(device)
    fun buildItems(device: SmrDeviceService) = createSummaryItems(device)
    fun getConnectionSettings(device: SmrDeviceService, context: Context) = createStatisticsTab(device, context)
    fun getCommunicationSettings(device: SmrDeviceService, context: Context) = createEventHistoryTab(device, context)
    fun getErrorSettings(device: SmrDeviceService, context: Context) = createPasswordResetCounterTab(device, context)
    fun getSystemSettings(device: SmrDeviceService, context: Context) = createOperatingHoursTab(device, context)
    fun getStatusSettings(device: SmrDeviceService, context: Context) = createMaintenanceCountersTab(device, context)
}

/** Common settings: display and power-on, and the Modbus communication. */
interface DeviceEventSource {
    /**
     * Both getters return MutableList, so a screen can edit the list in place and hand it to the
     * matching save; the communication pair works the same way without a Context.
     */
    fun getSettings(smrDeviceService: SmrDeviceService, context: Context): MutableList<app.device3.DeviceSettings>
    fun saveSettings(smrDeviceService: SmrDeviceService, settings: List<app.device3.DeviceSettings>)
    fun getCommunicationSettings(smrDeviceService: SmrDeviceService): MutableList<app.device3.DeviceSettings>
    fun saveCommunicationSettings(smrDeviceService: SmrDeviceService, communicationSettings: List<app.device3.DeviceSettings>)

    /**
     * getSettings here takes a Context, unlike SmrConfigService.getSettings, so the alias names
     * keep the two apart.
     */
    fun getDeviceSettings(smrDeviceService: SmrDeviceService, context: Context) = getSettings(smrDeviceService, context)
    fun saveDeviceSettings(smrDeviceService: SmrDeviceService, settings: List<app.device3.DeviceSettings>) = saveSettings(smrDeviceService, settings)
}
