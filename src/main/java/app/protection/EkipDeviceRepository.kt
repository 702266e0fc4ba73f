/*
 * Keeps the polled field lists and display state for one connected device, and fills that state
 * from device reads on request. The constructor gets four data sources, then builds pollItems,
 * statusItems with measurementItems, and alarmItems by looking up pages, nodes and variables in
 * the device telemetry model under names from SettingsStore. Each fetch or refresh method runs a
 * request pass (requestManager) and then a load pass (dataLoader) over one list. It decodes the
 * valid, non-error fields into the shared device model or alarm sets and copies the results into
 * the BreakerInfo, StatusInfo, WarningState or AlarmState it returns. Those four instances are
 * reused for the object's whole life and cleared by releaseResources.
 */
package app.protection

import android.content.Context
import android.text.TextUtils
import app.data.field.FieldDefinition
import app.data.field.Version
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device.contract.BleHandler
import app.device.model.DeviceModel
import app.di.EntryPointHelper
import app.meter.UiStatusSource
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsFragment
import device.config.ByteConverter
import device.config.GattFormatter
import device.config.TextCase
import labels2.SettingsStore
import monitor.AlarmState
import monitor.BreakerInfo
import monitor.StatusInfo
import monitor.WarningState
import provider.DataSourceProvider

/**
 * All list building runs in init, so the Context must resolve a DataSourceProvider entry point and
 * the device settings model must already be loaded when this is constructed.
 */
class EkipDeviceRepository(ctx: Context) : UiStatusSource {

    companion object {
        private val TAG = EkipDeviceRepository::class.java.canonicalName
    }

    /**
     * Fields refreshStatusItems reads to fill deviceInfo. writeDeviceName also writes through the
     * first entry here whose description equals the measurement field name.
     */
    private val pollItems = mutableListOf<FieldDefinition>()
    /**
     * Fields fetchStatusInfo decodes into the shared settings before copying them to statusData.
     */
    private val statusItems = mutableListOf<FieldDefinition>()
    /**
     * Fields fetchDetails reads. Each one also gets a name entry in the settings entries, and
     * updateAlarmItem overwrites that entry with the formatted value.
     */
    private val measurementItems = mutableListOf<FieldDefinition>()
    /**
     * Fields fetchAlarms reads. They are kept unique by description.
     */
    private val alarmItems = mutableListOf<FieldDefinition>()

    /**
     * These four objects are returned by reference on every call, so callers see later updates in
     * place rather than snapshots.
     */
    private val deviceInfo = BreakerInfo()
    private val statusData = StatusInfo()
    private val detailsData = WarningState()
    private val alarmData = AlarmState()

    private val serviceHolder: BleHandler

    private val dataStore: DeviceManager

    private val requestManager: RuleVisitor

    private val dataLoader: RuleCopier

    init {
        val sources = EntryPointHelper.getEntryPoint(ctx, DataSourceProvider::class.java)
        serviceHolder = sources.diagnosticsSource
        dataStore = sources.configSource
        requestManager = sources.deviceInfoSource
        dataLoader = sources.measurementSource
        // The builders read dataStore.settings, so they must run after the sources are assigned.
        // measurementItems is filled only here, because buildStatusLists never clears it.
        buildPollList()
        buildStatusLists()
        collectAlarms()
    }

    /**
     * Walks every page, node and variable and keeps those whose description equals one of the
     * polling field names. The first variable found with a given description wins: if two pages
     * both hold a variable described "X", only the one on the earlier page is added, because
     * isNotInList compares descriptions.
     */
    private fun collectAlarms() {
        val dev = dataStore.settings
        // The polling names are reset before they are read by the loop below.
        SettingsStore.resetPollingFields()
        dev.telemetry.pages.forEach { pg ->
            pg.nodes.forEach { nd ->
                nd.variables.forEach { v ->
                    SettingsStore.pollingFieldNames.forEach { tag ->
                        if (v.description == tag && isNotInList(alarmItems, v.description)) {
                            alarmItems.add(v)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the list in a fixed order: the header variable if the validation target has it,
     * device name, version, the two type fields, the measurement field, then the global variable.
     * Any named page or node that is missing is skipped.
     */
    private fun buildPollList() {
        pollItems.clear()
        val dev: DeviceModel = dataStore.settings
        val meta = dev.telemetry

        val rootPage = meta.findPageByName(SettingsStore.getStatusNodeName())
        val hdrMeta = meta.validation.target
        // Putting the header variable first here is what makes the later header step a no-op
        // whenever this lookup succeeds.
        if (hdrMeta != null) {
            val vName = SettingsStore.getHeaderFieldName()
            hdrMeta.findVariableByName(vName)?.let { pollItems.add(it) }
        }

        if (rootPage != null) {
            val areaName: String?
            val subName: String?
            val subshortName: String?
            val subName2: String?

            val devArea = rootPage.findNodeByName(SettingsStore.getDeviceNodeName())
            // When a node is found, its variable must be there too. The !! throws otherwise, and
            // the same holds for the version, type and measurement nodes below.
            if (devArea != null) {
                val devA = SettingsStore.getDeviceNameFieldName()
                areaName = devA
                val fetched = devArea.findVariableByName(areaName)
                pollItems.add(fetched!!)
            }

            val verArea = rootPage.findNodeByName(SettingsStore.getVersionNodeName())
            if (verArea != null) {
                val verA = SettingsStore.getVersionFieldName()
                subName = verA
                val fetched = verArea.findVariableByName(subName)
                pollItems.add(fetched!!)
            }

            val combArea = rootPage.findNodeByName(SettingsStore.getTypeNodeName())
            if (combArea != null) {
                val type1 = SettingsStore.getTypeFieldName()
                subshortName = type1

                val sub1 = combArea.findVariableByName(subshortName)
                pollItems.add(sub1!!)

                val type2 = SettingsStore.getTypeSecondFieldName()
                subName2 = type2

                val sub2 = combArea.findVariableByName(subName2)
                pollItems.add(sub2!!)
            }
        }

        // The header variable is added here only when the validation root rule has it and it is
        // not already listed.
        val nameVar = hdrMeta?.findVariableByName(SettingsStore.getHeaderFieldName())
        if (nameVar != null && !pollItems.contains(nameVar)) pollItems.add(nameVar)

        // This measurement field is the item writeDeviceName later finds by description and writes
        // to.
        val level = meta
            .findPageByName(SettingsStore.getMeasurementPageName())
        if (level != null) {
            val nodeName = SettingsStore.getMeasurementNodeName()
            val tier = level.findNodeByName(nodeName)
            if (tier != null) {
                val subName3 = SettingsStore.getMeasurementFieldName()
                pollItems.add(tier.findVariableByName(subName3)!!)
            }
        }

        // The global variable, when present, is always last in the list.
        val global = meta.globalVariable
        if (global != null) pollItems.add(global)
    }

    /**
     * Fills statusItems first and then measurementItems from the same two pages. Both page names
     * are upper-cased before lookup. Missing variables are skipped, except the contact wear
     * variable, which uses !!.
     */
    private fun buildStatusLists() {
        statusItems.clear()

        val dev: DeviceModel = dataStore.settings
        val dv = dev.telemetry

        val breakerPage = dv.findPageByName(TextCase.toUpperCase2(SettingsStore.getPowerNodeName()))
        val statusPage = dv.findPageByName(TextCase.toUpperCase2(SettingsStore.getBreakerNodeName()))
        if (breakerPage != null) {
            val cbArea = breakerPage
                .findNodeByName(SettingsStore.getCbNodeName())
            if (cbArea != null) {
                val posName = SettingsStore.getCbPositionFieldName()
                cbArea.findVariableByName(posName)?.let(statusItems::add)
                val tripName = SettingsStore.getCbTrippedFieldName()
                cbArea.findVariableByName(tripName)?.let(statusItems::add)
            }
            // The contact wear name is used both as the node name and as the variable name inside
            // it.
            val wearNode = breakerPage
                .findNodeByName(SettingsStore.getContactWearName())
            if (wearNode != null) {
                val varName = SettingsStore.getContactWearName()
                statusItems.add(wearNode.findVariableByName(varName)!!)
            }
        }
        if (statusPage != null) {
            val contactArea = statusPage
                .findNodeByName(SettingsStore.getBreakerSubNodeName())
            if (contactArea != null) {
                val totalName = SettingsStore.getCbTripCountFieldName()
                contactArea.findVariableByName(totalName)?.let(statusItems::add)
                val prevName = SettingsStore.getCbErrorFieldName()
                contactArea.findVariableByName(prevName)?.let(statusItems::add)
            }
        }
        // Second pass over the same pages: it feeds measurementItems, so a variable such as
        // contact wear can sit in both lists.
        if (breakerPage != null) {
            val energyArea = breakerPage
                .findNodeByName(SettingsStore.getContactWearName())
            if (energyArea != null) {
                var vName = SettingsStore.getTotalOperationsFieldName()
                energyArea.findVariableByName(vName)?.let(measurementItems::add)
                vName = SettingsStore.getContactWearName()
                energyArea.findVariableByName(vName)?.let(measurementItems::add)
                vName = SettingsStore.getCbTotalFieldName()
                energyArea.findVariableByName(vName)?.let(measurementItems::add)
            }
            val cbDetailArea = breakerPage
                .findNodeByName(SettingsStore.getCbNodeName())
            if (cbDetailArea != null) {
                var vName = SettingsStore.getCbModeFieldName()
                cbDetailArea.findVariableByName(vName)?.let(measurementItems::add)
                vName = SettingsStore.getCbTestFieldName()
                cbDetailArea.findVariableByName(vName)?.let(measurementItems::add)
                vName = SettingsStore.getCbSupplyFieldName()
                cbDetailArea.findVariableByName(vName)?.let(measurementItems::add)
                vName = SettingsStore.getCbCounterFieldName()
                cbDetailArea.findVariableByName(vName)?.let(measurementItems::add)
            }
            val limitArea = breakerPage
                .findNodeByName(SettingsStore.getRatingNodeName())
            if (limitArea != null) {
                var vName = SettingsStore.getRatingTypeFieldName()
                limitArea.findVariableByName(vName)?.let(measurementItems::add)
                vName = SettingsStore.getRatingStatusFieldName()
                limitArea.findVariableByName(vName)?.let(measurementItems::add)
                vName = SettingsStore.getRatingValueFieldName()
                limitArea.findVariableByName(vName)?.let(measurementItems::add)
            }
        }
        if (statusPage != null) {
            val alarmArea = statusPage
                .findNodeByName(SettingsStore.getBreakerSubNodeName())
            if (alarmArea != null) {
                var vName = SettingsStore.getAlarmStatusField()
                alarmArea.findVariableByName(vName)?.let(measurementItems::add)
                vName = SettingsStore.getAlarmTypeField()
                alarmArea.findVariableByName(vName)?.let(measurementItems::add)
                vName = SettingsStore.getAlarmLevelField()
                alarmArea.findVariableByName(vName)?.let(measurementItems::add)
                vName = SettingsStore.getAlarmCountField()
                alarmArea.findVariableByName(vName)?.let(measurementItems::add)
            }
        }
        // Each measurement item gets a (name, "") entry in the settings entries. updateAlarmItem
        // replaces it by name, and buildDetailsList shows the entries as they stand.
        measurementItems.forEach { item ->
            dev.settings.entries.add(Pair(item.name, ""))
        }
        dev.settings.filterEntries()
    }

    /**
     * If the alarm name list is empty this returns false without touching f. Otherwise a null f
     * throws at the !!.
     */
    private fun isAlarmParam(f: FieldDefinition?): Boolean {
        for (s in SettingsStore.getAlarmFieldNames()) {
            if (f!!.description == s) {
                return true
            }
        }
        return false
    }

    /**
     * Linear scan by description, so each call costs the list length. An empty list returns true.
     */
    private fun isNotInList(list: MutableList<FieldDefinition>, s: String): Boolean {
        list.forEach { f: FieldDefinition -> if (s == f.description) return false }
        return true
    }

    private fun isTripParam(tr: FieldDefinition?): Boolean {
        for (rf in SettingsStore.getWarningFieldNames()) {
            if (tr!!.description == rf) {
                return true
            }
        }
        return false
    }

    /**
     * Does two things: it refreshes the field's settings entry with its formatted value, and it
     * sorts a raised status bit into one alarm set.
     */
    private fun updateAlarmItem(f: FieldDefinition) {
        val itemCount = dataStore.settings.settings.entries.size
        // Only the first entry with a matching name is replaced. If no entry matches, nothing
        // changes.
        for (j in 0 until itemCount) {
            val itemPair = dataStore.settings.settings.entries[j]
            if (itemPair.first == f.name) {
                dataStore.settings.settings.entries[j] = Pair(f.name, GattFormatter.formatResponse(f.rawBytes, f))
                break
            }
        }
        // A bitOffset of -1 means no status bit, so only the settings entry is updated.
        if (f!!.bitOffset != -1) {
            // Without a group mask, the mask is the single bit at bitOffset; for example, offset 3
            // gives 0b1000.
            val dv = if (f.group != -1) f.group else 1 shl f.bitOffset
            if (f.rawBytes != null) {
                val bytes = f.rawBytes

                // Both bytes are read unsigned to form one 16-bit word
                val numericValue: Int = ((bytes!![0].toInt() and 0xFF) shl 8) or (bytes[1].toInt() and 0xFF)

                // Bytes [0x00, 0x08] with offset 3 and no group give a word of 8, and (8 and 8)
                // shr 3 = 1, so the field counts as raised. If a group mask covers several bits, a
                // result above 1 is not counted.
                val status = (numericValue and dv) shr f.bitOffset
                if (status == 1) {
                    // Checks run in this order and only the first match adds the field. A
                    // description found in none of the name lists is dropped.
                    when {
                        isAlarmParam(f)  -> alarmData.variablesInAlarm.add(f)
                        isTripParam(f)   -> alarmData.variablesInWarning.add(f)
                        isWarningParam(f)-> alarmData.variablesInTiming.add(f)
                        isTimingParam(f) -> alarmData.variablesInTrip.add(f)
                    }
                }
            }
        }
    }

    private fun buildAlarmDisplayList() {
        if (dataStore.settings.isAvailable()) {
            val mockAlarms = ArrayList<Triple<String, String, String>>()
            mockAlarms.add(Triple("Battery level", "Low battery", "Alarm"))
            mockAlarms.add(Triple("Validity", "Not valid", "Warning"))
            mockAlarms.add(Triple("Rating Plug Status", "Error","Error"))
            alarmData.alarmWarningItems.clear()
            alarmData.alarmWarningItems.addAll(mockAlarms)
        } else {
            // Builds rows as (label, name, displayValue) in the order Alarm, Warning, Timing,
            // Trip. Every variable in the sets must have a displayValue, or the !! throws.
            val alarmItems = ArrayList<Triple<String, String, String>>()
            val alarmVarIterator = alarmData.variablesInAlarm.iterator()
            while (alarmVarIterator.hasNext()) {
                val warningVar = alarmVarIterator.next()
                alarmItems.add(Triple("Alarm", warningVar.name, warningVar.displayValue!!))
            }
            val localWarningVariables = alarmData.variablesInWarning.iterator()
            while (localWarningVariables.hasNext()) {
                val warningVar = localWarningVariables.next()
                alarmItems.add(Triple("Warning", warningVar.name, warningVar.displayValue!!))
            }
            val localTimingVariables =  alarmData.variablesInTiming.iterator()
            while (localTimingVariables.hasNext()) {
                val warningVar = localTimingVariables.next()
                alarmItems.add(Triple("Timing", warningVar.name, warningVar.displayValue!!))
            }

            val localTripVariablesIterator = alarmData.variablesInTrip.iterator()
            while (localTripVariablesIterator.hasNext()) {
                val warningVar = localTripVariablesIterator.next()
                alarmItems.add(Triple("Trip", warningVar.name, warningVar.displayValue!!))
            }

            // The list is replaced whole, so readers never see a mix of old and new rows.
            alarmData.alarmWarningItems.clear()
            alarmData.alarmWarningItems.addAll(alarmItems)
        }
    }

    private fun buildDetailsList() {
        if (dataStore.settings.isAvailable()) {
            val detailsItems = ArrayList<Pair<String, String>>()
            detailsItems.add(Pair("Operating Mode Status", "Local"))
            detailsItems.add(Pair("Test Unit Status", "Disconnected"))
            detailsItems.add(Pair("Trip Command", "OK"))
            detailsItems.add(Pair("CB Position Undefined", "No"))
            detailsItems.add(Pair("CB Position", "Connected"))
            detailsItems.add(Pair("CB In Test", "No"))
            detailsItems.add(Pair("Supply from Vaux", "Off"))
            detailsItems.add(Pair("Supply from Test connector", "On"))
            detailsItems.add(Pair("Number of manual operations", "0"))
            detailsItems.add(Pair("Number of protection trips", "0"))
            detailsItems.add(Pair("Number of protection trip fails", "0"))
            detailsItems.add(Pair("Number of trip tests", "1"))
            detailsData.items.clear()
            detailsData.items.addAll(detailsItems)
            detailsData.acknowledge()
        } else {
            // Copies the settings entries as they stand: formatted values for measurement items
            // already processed by updateAlarmItem, and "" placeholders for the rest.
            detailsData.items.clear()
            detailsData.items.addAll(dataStore.settings.settings.entries)
        }
    }

    private fun isWarningParam(va: FieldDefinition?): Boolean {
        for (ow in SettingsStore.getTimingFieldNames()) {
            if (va!!.description == ow) {
                return true
            }
        }
        return false
    }

    private fun isTimingParam(tp: FieldDefinition?): Boolean {
        for (tn in SettingsStore.getTripFieldNames()) {
            if (tp!!.description == tn) {
                return true
            }
        }
        return false
    }

    /**
     * Copies the decoded device model fields into deviceInfo. Each text field falls back to ""
     * when it is null or empty.
     */
    private fun updateDeviceInfo() {
        val dev = dataStore.settings
        if (dev.isAvailable()) {
            val dv = Version(0, 0)
            dev.telemetry.maxVersion = dv
        }
        deviceInfo.salveId = dev.typeId
        if (!TextUtils.isEmpty(dev.deviceName)) {
            deviceInfo.tripUnitType = dev.deviceName!!
        } else {
            deviceInfo.tripUnitType = ""
        }
        deviceInfo.cbType = if (!TextUtils.isEmpty(dev.shortName))
            dev.shortName!!
        else
            ("")

        // The tag name is cast to String, so this throws if it is not empty and not a String.
        deviceInfo.tagName = if (!TextUtils.isEmpty(dev.settings.tagName))
            dev.settings.tagName as String
        else
            ("")

        deviceInfo.serialNumber = if (!TextUtils.isEmpty(dev.serial))
            dev.serial!!
        else
            ("")

        val telemetryVersion = dev.telemetry.maxVersion

        // An absent version gives "". A present version whose toString is empty also gives "".
        deviceInfo.swVersionMainboard = if (telemetryVersion != null)
            if (!TextUtils.isEmpty(telemetryVersion.toString()))
                telemetryVersion.toString()
            else
                ("")
        else
            ""

        deviceInfo.swVersionTripUnit = if (!TextUtils.isEmpty(dev.version))
            dev.version!!
        else
            ("")

        // The literal text "null" is treated as no short name, as if it were empty.
        val shortNameInMobile = if (!TextUtils.isEmpty(deviceInfo.cbType) &&
            deviceInfo.cbType != "null"
            ) deviceInfo.cbType else ""
        val tagNameInMobile = deviceInfo.tagName
        // With short name "A1" and tag "Main", the product name is "A1 - Main". If both are empty,
        // the previous productName is left as it was.
        if (!TextUtils.isEmpty(shortNameInMobile) && !TextUtils.isEmpty(tagNameInMobile)) {
            deviceInfo.productName = "$shortNameInMobile - $tagNameInMobile"
        } else if (!TextUtils.isEmpty(shortNameInMobile)) {
            deviceInfo.productName = shortNameInMobile
        } else if (!TextUtils.isEmpty(tagNameInMobile)) {
            deviceInfo.productName = tagNameInMobile
        }
        // refreshStatusItems does nothing while deviceInfo.loaded is true.
        deviceInfo.markLoaded()
    }

    /**
     * Writes the 10-byte name buffer into the first poll item whose description is the measurement
     * field name. If no such item exists, nothing is sent. The loop breaks after that first item
     * whatever the result.
     */
    override fun writeDeviceName(name: String) {
        var b: ByteArray
        b = ByteArray(10)
        val source = name.toByteArray(Charsets.UTF_8)
        var i = 0
        // Exactly 10 bytes are always sent and zero-padded past the name. Indexing source by
        // its own size stays in bounds, so multibyte characters are copied whole. Names longer
        // than 10 are cut to 10 bytes.
        while (i < 10) {
            b[i] = if (i < source.size) {
                source[i]
            } else {
                0
            }
            i++
        }
        val str = ByteConverter.bytesToString(b)
        for (item in pollItems) {
            if (item.description != SettingsStore.getMeasurementFieldName()) {
                continue
            }
            item.encodedBytes = b

            item.encodedText = str

            item.encoded = true
            // Only when the packet returns code 3 is the item read back and its formatted value
            // stored as the settings cbPosition. Any other code leaves the settings untouched. The
            // !! throws if no packet result comes back.
            if (dataLoader.toVariablePacket(item, false, true)!!.code == 3) {
                dataLoader.applyVariableRule(item, RuleCopier.RuleState.createEmpty(), false)
                val dev = dataStore.settings
                // Writes to the shared settings lock on the settings object, as every other writer
                // in this class does.
                synchronized(dev) {
                    dev.settings.cbPosition = (
                        GattFormatter.formatResponse(
                            item.rawBytes,
                            item
                        )
                    )
                }
            }
            break
        }
    }

    /**
     * Does not read the device. It only marks the state changed and returns the current alarm
     * sets.
     */
    override fun fetchAlarmData(): AlarmState {
        alarmData.markChanged()
        return alarmData
    }

    /**
     * Runs both passes over measurementItems and then feeds each valid, non-error item through
     * updateAlarmItem. alarmData is not reset here; only fetchAlarms resets it before its own
     * pass.
     */
    override fun fetchDetails(): WarningState {
        requestManager.applyVariableRules(measurementItems, RuleVisitor.RuleFlags.createActive(), false)
        dataLoader.applyVariableRules(measurementItems, RuleCopier.RuleState.createEmpty(), false)
        measurementItems.forEach { wt ->
            if (wt.valid && !wt.error) {
                updateAlarmItem(wt)
            }
        }
        buildDetailsList()
        return detailsData
    }

    /**
     * Reports the alarm state's seen flag as the readiness value.
     */
    override fun isAlarmDataReady(): Boolean {
        return this.alarmData.seen
    }

    /**
     * Reads and decodes the poll list into the device model, then rebuilds deviceInfo. Once
     * deviceInfo.loaded is true, later calls do nothing until that flag is cleared.
     */
    override fun refreshStatusItems() {
        if (this.deviceInfo.loaded) {
            /* Do nothing */
        } else {
            requestManager.applyVariableRules(pollItems, RuleVisitor.RuleFlags.createActive(), false)
            dataLoader.applyVariableRules(pollItems, RuleCopier.RuleState.createEmpty(), false)
            val dev = dataStore.settings
            pollItems.forEach { x ->
                if (!(x.valid && !x.error)) return@forEach
                val dnName = SettingsStore.getDeviceNameFieldName()
                val verName = SettingsStore.getVersionFieldName()
                val poName = SettingsStore.getMeasurementFieldName()
                val typName = SettingsStore.getTypeFieldName()
                val sn2Name = SettingsStore.getTypeSecondFieldName()
                val hdrName = SettingsStore.getHeaderFieldName()
                // Byte 1 is an index into the choices of the matching rule. With bytes [0x00,
                // 0x02] and five choices, the name is choices[2]; an index past the end gives "".
                // The field needs at least two bytes.
                if (x!!.description == dnName) synchronized(dev) {
                    val bytes = x.rawBytes
                    val value = bytes!![1].toInt() and 0xFF
                    val artChoices = dev.telemetry.findRuleByTitle(SettingsStore.getDeviceNameFieldName())
                        ?.findVariableByName(SettingsStore.getDeviceNameFieldName())
                        ?.choices
                    val deviceTypeName = if (artChoices != null && artChoices.size > value)
                        artChoices[value]!!
                    else
                        ""
                    // Locking dev again inside the outer block on the same object works, because
                    // JVM monitors are reentrant.
                    synchronized(dev) {
                        dev.deviceName = deviceTypeName
                        dev.deviceType = value
                    }
                } else {
                    if (x.description == verName) synchronized(dev) {
                        dev.version = GattFormatter.formatResponse(
                            x.rawBytes, x
                        )
                    } else {
                        if (x.description == poName) synchronized(dev) {
                            dev.settings.cbPosition = (
                                GattFormatter.formatResponse(
                                    x.rawBytes, x
                                )
                            )
                        } else {
                            // The type text is formatted and then trimmed of leading and trailing
                            // characters at or below ' '.
                            if (x.description == typName) synchronized(dev) {
                                dev.shortName = GattFormatter.formatResponse(x.rawBytes, x)

                                val current: CharSequence = dev.shortName!!
                                val len = current.length
                                var st = 0
                                var en = len - 1
                                var first = true

                                // Trim characters up to and including ' ' from both ends
                                while (st <= en) {
                                    // One cursor moves at a time: the start advances until a
                                    // non-blank character is found, and then the end moves back.
                                    // For "  AB " the result is st=2, en=3, giving "AB".
                                    val checkIndex = if (first) st else en
                                    val isWhitespace = current[checkIndex] <= ' '

                                    if (first) {
                                        if (!isWhitespace) {
                                            first = false
                                        } else {
                                            st++
                                        }
                                    } else {
                                        if (!isWhitespace) {
                                            break
                                        } else {
                                            en--
                                        }
                                    }
                                }

                                // An all-blank value ends with st = en + 1, so the result is "".
                                val substring = current.subSequence(st, en + 1).toString()
                                dev.shortName = substring
                            }
                            else {
                                if (x.description == sn2Name) synchronized(dev) {
                                    dev.serial = GattFormatter.formatResponse(
                                        x.rawBytes, x
                                    )
                                } else if (x.description == hdrName) synchronized(dev) {
                                    dev.extra = GattFormatter.formatResponse(
                                        x.rawBytes, x
                                    )
                                }
                            }
                        }
                    }
                }
            }
            updateDeviceInfo()
        }
    }

    /**
     * Checks statusData.active before and after each pass. When it is set, it is cleared and the
     * current statusData is returned without decoding, so a following call goes through. Otherwise
     * it decodes the status fields into the settings and copies them to statusData.
     */
    override fun fetchStatusInfo(): StatusInfo {
        if (statusData.active) {
            statusData.active = false
            return statusData
        }
        requestManager.applyVariableRules(statusItems, RuleVisitor.RuleFlags.createActive(), false)
        if (statusData.active) {
            statusData.active = false
            return statusData
        }
        dataLoader.applyVariableRules(statusItems, RuleCopier.RuleState.createEmpty(), false)
        if (statusData.active) {
            statusData.active = false
            return statusData
        }
        // Clears statusData before decoding, so fields not refreshed this round hold whatever
        // reset leaves.
        statusData.reset(false)
        val dev = dataStore.settings
        for (x in statusItems) {
            if (x.valid && !x.error) {
                val position = SettingsStore.getCbPositionFieldName()
                val totalOperations = SettingsStore.getCbTripCountFieldName()
                val wear1 = SettingsStore.getCbErrorFieldName()
                val wear2 = SettingsStore.getContactWearName()
                val tripFieldName2 = SettingsStore.getCbTrippedFieldName()

                if (x.description == position) {
                    synchronized(dev) {
                        // The status is ERROR by default, and stays ERROR if there are fewer than
                        // two bytes or the masked value is not one of the three codes below.
                        dev.settings.status = ("ERROR")
                        if (x.rawBytes!!.size >= 2) {
                            val bytes = x.rawBytes!!
                            // The mask keeps only bits 0x40, 0x20 and 0x01. Byte 0xC1 masks to
                            // 0x41, which matches no case, so the status stays ERROR.
                            val value = bytes[1].toInt() and 0x61
                            val tmpState = when (value) {
                                0x40 -> "OPEN"
                                0x20 -> "UNDEFINED"
                                0x01 -> "CLOSED"
                                else -> null
                            }
                            if (tmpState != null) {
                                dev.settings.status = (tmpState)
                            }
                        }
                    }
                } else if (x.description == totalOperations) {
                    synchronized(dev) {
                        dev.settings.count = (
                            GattFormatter.formatResponse(
                                x.rawBytes, x
                            )
                        )
                    }
                } else if (x.description == wear1) {
                    // This field and the contact wear field both write threshold. When both are
                    // valid, the one later in statusItems wins, and that is this one by build
                    // order.
                    synchronized(dev) {
                        dev.settings.threshold = (
                            GattFormatter.formatResponse(
                                x.rawBytes, x
                            )
                        )
                    }
                } else if (x.description == wear2) {
                    synchronized(dev) {
                        dev.settings.threshold = (
                            GattFormatter.formatResponse(
                                x.rawBytes, x
                            )
                        )
                    }
                } else if (x.description == tripFieldName2) {
                    synchronized(dev) {
                        dev.settings.cbTripped = (
                            if (GattFormatter.formatResponse(x.rawBytes, x) == "---")
                                "not tripped"
                            else
                                "tripped"
                        )
                    }
                }
            }
        }

        // The copy into statusData and the tick are skipped if active was set during decoding.
        if (!statusData.active) {
            updateStatusValues()
            statusData.tick()
        }
        return statusData
    }

    /**
     * Clears all four returned objects and disconnects the service if one is held.
     * refreshStatusItems may run again afterwards only if deviceInfo.reset clears its loaded flag.
     */
    override fun releaseResources() {
        deviceInfo.reset()
        alarmData.reset(false)
        statusData.reset(false)
        detailsData.clearItems()
        val service = this.serviceHolder.service
        if (service != null) service!!.disconnectFromService()
    }

    /**
     * Same staged flow as fetchStatusInfo, but gated by the fragment companion's paused flag. A
     * paused flag found at any check is cleared and the previous alarmData is returned unchanged.
     */
    override fun fetchAlarms(): AlarmState {
        val alarmsFrag = AlarmWarningsFragment.Companion
        if (alarmsFrag.paused) {
            alarmsFrag.paused = false
            return alarmData
        } else {
            requestManager.applyVariableRules(alarmItems, RuleVisitor.RuleFlags.createActive(), false)
            if (alarmsFrag.paused) {
                alarmsFrag.paused = false
                return alarmData
            } else {
                dataLoader.applyVariableRules(alarmItems, RuleCopier.RuleState.createEmpty(), false)

                if (alarmsFrag.paused) {
                    alarmsFrag.paused = false
                    return alarmData
                } else {
                    // The sets are emptied before re-evaluation, so only bits raised in this read
                    // appear.
                    alarmData.reset(false)
                    alarmItems.forEach { itemForEach ->
                        if (itemForEach!!.valid && !itemForEach.error) {
                            updateAlarmItem(itemForEach)
                        }
                    }

                    // When suppressNext is set, the sets are updated but the display list and
                    // advance step are skipped.
                    if (!alarmData.suppressNext) {
                        buildAlarmDisplayList()
                        alarmData.advance()
                    }
                    return alarmData
                }
            }
        }
    }

    /**
     * Closes the dongle only. Unlike releaseResources, it keeps all cached state.
     */
    override fun disconnectDevice() {
        val svc = serviceHolder.service
        if (svc != null) svc!!.closeDongle()
    }

    /**
     * Returns the cached instance without reading the device.
     */
    override fun getStatusData(): StatusInfo {
        return statusData
    }

    override fun getDeviceInfo(): BreakerInfo {
        return deviceInfo
    }

    override fun getDetailsData(): WarningState {
        return detailsData
    }

    /**
     * Copies the decoded settings into statusData. An empty status shows as UNDEFINED, and contact
     * wear gets a "%" suffix appended to the threshold text.
     */
    private fun updateStatusValues() {
        val dev = dataStore.settings
        statusData.status = dev.settings.status
        if (TextUtils.isEmpty(statusData!!.status)) {
            statusData.status = "UNDEFINED"
        }
        statusData.totalOperations = dev.settings.count
        statusData.cbPosition = dev.settings.cbPosition
        statusData.contactWear = dev.settings.threshold + "%"
        statusData.cbTripped = dev.settings.cbTripped
    }

}
