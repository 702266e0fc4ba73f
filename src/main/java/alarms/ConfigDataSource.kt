/*
 * Reads and writes device settings through injected device helpers. The constructor sorts the
 * telemetry variables into two lists: variables shown on the dashboard, and variables that fill
 * the device profile. loadCatalogue either fills fixed sample items, when settings report
 * available, or passes the dashboard list to both rule helpers and turns each variable into a
 * labelled display item. getDefaultProfile does the same for the profile list, copies each valid
 * value into the settings object under its lock, then maps that object onto one BreakerInfo that
 * is handed to the listener. hasFeature writes a padded name into the tag name variable.
 */
package alarms

import android.content.Context
import android.text.TextUtils
import app.data.field.FieldDefinition
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device3.AlarmItemData
import app.device3.ParameterItem
import app.di.EntryPointHelper
import app.services3.CatalogueSource
import device.config.ByteConverter
import device.config.GattFormatter
import device.config.TextCase
import labels2.SettingsStore
import listener.DeviceDataListener
import monitor.BreakerInfo
import provider.DataSourceProvider

internal class ConfigDataSource(context: Context) : CatalogueSource {
    /**
     * Single profile instance reused across calls; getDefaultProfile overwrites its fields and
     * getSelectedProfile returns it as is.
     */
    private val info = BreakerInfo()
    /**
     * Returned directly by loadCatalogue and getCatalogue, so callers hold the same list that the
     * next loadCatalogue clears and refills.
     */
    private val dashboardItems: MutableList<ParameterItem<AlarmItemData>> = ArrayList()
    private val configurationKey: String
    private val generalKey: String
    private val tagNameKey: String
    /**
     * Fixed byte length of the tag name field in hasFeature; longer names are cut to this length.
     */
    private val dataLength = 10

    /**
     * Descriptions whose variables are put into pendingChannels during construction.
     */
    private val knownNames: List<String?>
    private val controller: DeviceManager
    private val syncer: RuleVisitor
    private val communicator: RuleCopier
    /**
     * Variables read for the profile in getDefaultProfile: the extra variable from the validation
     * target, plus any variable whose description is in knownNames.
     */
    private val pendingChannels: MutableList<FieldDefinition> = ArrayList()
    /**
     * Variables shown on the dashboard: those labelled with either ignored label, compared
     * case-insensitively, or carrying the excluded description.
     */
    private val dashboardChannels: MutableList<FieldDefinition> = ArrayList()

    init {
        // hasFeature uses these upper-cased keys to find the page, node and variable, and compares
        // the tag key against the variable's description.
        configurationKey = TextCase.toUpperCase2("Configuration")
        generalKey = TextCase.toUpperCase2("General")
        tagNameKey = TextCase.toUpperCase2("TAG Name")

        // Initialize knownNames from the SettingsStore constants
        knownNames = listOf(
            SettingsStore.deviceNameKey,
            SettingsStore.settingsKey,
            SettingsStore.serialKey,
            SettingsStore.versionKey,
            SettingsStore.deviceTypeKey,
            SettingsStore.firmwareKey
        )

        // All three helpers come from the DataSourceProvider entry point; the constructor uses the
        // context only for this lookup.
        val entry = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
        controller = entry.getConfigSource()
        syncer = entry.getDeviceInfoSource()
        communicator = entry.getMeasurementSource()

        pendingChannels.clear()
        dashboardChannels.clear()

        val state = controller.settings
        // Settings items are emptied whenever an instance is built, dropping entries that were
        // added earlier to this settings object.
        state.settings.items.clear()
        // Keeps the existing device name when the telemetry name is null or empty; otherwise it
        // takes the telemetry name.
        state.deviceName = if (TextUtils.isEmpty(state.telemetry.name)) state.deviceName else state.telemetry.name

        // The extra variable is looked up only on the validation target; if there is no target or
        // no such variable, it is not read.
        val root = state.telemetry.validation.target
        if (root != null) {
            val variable = root.findVariableByName(SettingsStore.extraKey)
            if (variable != null) {
                pendingChannels.add(variable)
            }
        }

        for (page in state.telemetry.pages) {
            for (rule in page.nodes) {
                for (variable in rule.variables) {
                    val label = variable.label
                    if (label != null) {
                        // The dashboard checks run first and continue, so a variable that matches
                        // a dashboard rule never also lands in pendingChannels.
                        if (label.equals(SettingsStore.ignoredLabel1, true)) {
                            dashboardChannels.add(variable)
                            continue
                        }
                    }
                    if (label != null && label.equals(SettingsStore.ignoredLabel2, true)) {
                        dashboardChannels.add(variable)
                        continue
                    }
                    if (variable.description == SettingsStore.excludedDescription) {
                        dashboardChannels.add(variable)
                        continue
                    }
                    // Exact, case-sensitive match against knownNames; a variable that matches
                    // neither list is ignored.
                    val match = knownNames.find { it == variable.description }
                    if (match != null) {
                        pendingChannels.add(variable)
                    }
                }
            }
        }
    }

    /**
     * Pads or cuts the name to dataLength bytes, writes it into the tag name variable and builds
     * its packet; returns false when the variable is missing or the packet code is not 3. Example:
     * "AB" becomes 0x41 0x42 followed by eight zero bytes.
     */
    override fun hasFeature(name: String): Boolean {
        // The name is written as a fixed-length field, zero-padded
        val bytes = ByteArray(dataLength)
        // toByteArray uses UTF-8, so a multi-byte character takes several of the dataLength bytes
        // and can be split at the cut.
        val nameBytes = name.toByteArray()
        for (i in 0 until dataLength) {
            bytes[i] = if (i >= nameBytes.size) 0.toByte() else nameBytes[i]
        }
        val value = ByteConverter.bytesToString(bytes)
        // The page and node must exist, because the non-null assertions throw if either is absent,
        // while a missing tag variable only returns false.
        val tabL2 = controller.settings.telemetry.findPageByName(configurationKey)!!
        val dataA = tabL2.findNodeByName(generalKey)!!
        val ruleKeyA1 = dataA.findVariableByName(tagNameKey) ?: return false
        if (ruleKeyA1.description == tagNameKey) {
            ruleKeyA1.encodedBytes = bytes
            ruleKeyA1.encodedText = value
            ruleKeyA1.encoded = true
            val packet = communicator.toVariablePacket(ruleKeyA1, false, false)
            if (packet!!.code != 3) return false

            // The variable is applied, and its formatted raw bytes appended to the settings, only
            // after the packet code check passes.
            communicator.applyVariableRule(
                ruleKeyA1,
                RuleCopier.RuleState.createEmpty(),
                false
            )
            val state = controller.settings
            // Locked on the settings object, as are the writes in getDefaultProfile.
            synchronized(state) {
                state.settings.add(
                    GattFormatter.formatResponse(
                        ruleKeyA1.rawBytes,
                        ruleKeyA1
                    )
                )
            }
        }
        return true
    }

    override fun loadCatalogue(context: Context?): List<ParameterItem<AlarmItemData>> {
        if (controller.settings.isAvailable()) {
            dashboardItems.clear()
            dashboardItems.add(ParameterItem<AlarmItemData>("Voltage", "10.1 V"))
            dashboardItems.add(ParameterItem<AlarmItemData>("Current", "0.01 A"))
            dashboardItems.add(
                ParameterItem<AlarmItemData>(
                    "Active Total Power",
                    "-0.10 W"
                )
            )
        } else {
            // Both helpers are given the dashboard variables before their labels and display
            // values are read below.
            syncer.applyVariableRules(dashboardChannels, RuleVisitor.RuleFlags.createActive(), false)
            communicator.applyVariableRules(
                dashboardChannels,
                RuleCopier.RuleState.createEmpty(), false
            )
            dashboardItems.clear()

            for (variable in dashboardChannels) {
                var resId: Int? = null
                if (context != null) {
                    val resources = context.resources
                    if (resources != null) {
                        // Looks up a string resource named by the fixed prefix plus the
                        // lower-cased label; for example, label "Voltage" gives a name ending in
                        // "_voltage".
                        resId = resources.getIdentifier(
                            "m4m_dashboard_treephasemeasurements_" + variable.label!!.lowercase(), "string",
                            context.packageName
                        )
                    }
                }
                // getIdentifier returns 0 when no such resource exists; in that case, or with no
                // context, the variable's own label is used.
                var label = resId?.takeIf { it != 0 }?.let { context?.getString(it) } ?: variable.label

                // The value is the display value and the title joined by a space and trimmed, so a
                // null title leaves no trailing space: "230" with title "V" gives "230 V".
                dashboardItems.add(
                    ParameterItem<AlarmItemData>(
                        label!!,
                        (variable.displayValue + " " + (variable.title ?: "")).trim()
                    )
                )
            }
        }
        return dashboardItems
    }

    /**
     * Reads the profile variables only when settings report not available, then always copies the
     * settings into info and notifies the listener if one is set.
     */
    override fun getDefaultProfile(): BreakerInfo {
        val state = controller.settings
        if (!state.isAvailable()) {
            syncer.applyVariableRules(pendingChannels, RuleVisitor.RuleFlags.createActive(), false)
            communicator.applyVariableRules(
                pendingChannels,
                RuleCopier.RuleState.createEmpty(),
                false
            )

            for (variable in pendingChannels) {
                // Variables that are not valid or are flagged with an error are skipped, leaving
                // the earlier settings value in place.
                if (variable.valid && !variable.error) {
                    val description = variable.description
                    // A pendingChannels variable whose description matches no branch here is read
                    // but not stored.
                    when (description) {
                        SettingsStore.versionKey -> {
                            synchronized(state) {
                                state.version = GattFormatter.formatResponse(variable.rawBytes, variable)
                            }
                        }

                        SettingsStore.settingsKey -> {
                            synchronized(state) {
                                // Appended rather than replaced, so repeated calls add further
                                // entries.
                                state.settings.add(GattFormatter.formatResponse(variable.rawBytes, variable))
                            }
                        }

                        SettingsStore.extraKey -> {
                            synchronized(state) {
                                state.extra = GattFormatter.formatResponse(variable.rawBytes, variable)
                            }
                        }

                        SettingsStore.serialKey -> {
                            synchronized(state) {
                                state.serial = GattFormatter.formatResponse(variable.rawBytes, variable)
                            }
                        }

                        SettingsStore.deviceNameKey -> {
                            synchronized(state) {
                                state.deviceName = GattFormatter.formatResponse(variable.rawBytes, variable)
                                // The device type is parsed as a decimal integer from the same raw
                                // bytes as the name.
                                state.deviceType = ByteConverter.parseDecimalInt(variable.rawBytes)
                            }
                        }
                    }
                }
            }
        }

        // Null settings values become empty strings; the main board version is the telemetry
        // maximum version as text.
        info.apply {
            salveId = state.typeId
            tripUnitType = state.deviceName?:""
            cbType = state.shortName?:""
            tagName = state.settings.tagName?:""
            serialNumber = state.serial?:""
            productName = state.rawName?:""
            swVersionMainboard = state.telemetry.maxVersion?.toString()?:""
            swVersionTripUnit = state.version?:""
        }

        // The listener receives the same info instance that is returned, on the calling thread, on
        // every call.
        listener?.onDataReceived(info)
        return info
    }

    override fun getSelectedProfile() = info

    override fun getCatalogue(): List<ParameterItem<AlarmItemData>> = dashboardItems

    /**
     * Only one listener is kept; addListener replaces any earlier one.
     */
    var listener: DeviceDataListener? = null
        private set

    override fun addListener(listener: DeviceDataListener) {
        this.listener = listener
    }
}
