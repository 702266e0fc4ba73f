/*
 * Loads a pair of protection setting pages from the device manager's telemetry and hands them to
 * quick-settings and deep-settings consumers. Loading runs in applyPages, once from init and again
 * from getProtections while pagesLoaded is false. applyPages finds the unit configuration page and
 * its dual-set node, reads the mode and selection fields, gathers matching A/B pages into
 * pageList, and picks primaryPage and secondaryPage from the selected set. When settings report
 * available, the pages are grayed and their rules are filled with fixed bytes and display text.
 * Each override does its page work in a main-scope coroutine holding ApplicationSingleton.mutex,
 * so loading and consuming pages never interleave.
 */
package app.protection

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.di.EntryPointHelper
import app.meter.ChannelProcessor
import app.meter.MeterController
import app.meter.ValueFormatter
import ble.device.ProtectionCatalog
import device.config.DebugLogger
import device.config.CurveCalculator
import device.config.GattFormatter
import provider.DataSourceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.util.Locale

class EpicEkipProtectionServiceImpl(context: Context) : ValueFormatter {

    /**
     * Holds the two-byte raw values written into fields and the default display logic for rules
     * not matched by name. The getters build a new array on every read, so fields assigned from
     * them never share one array.
     */
    private object ProtectionBytes {
        val offBytes: ByteArray get() = ubyteArrayOf(0x00u, 0x00u).toByteArray()
        val onBytes: ByteArray get() = ubyteArrayOf(0x00u, 0x01u).toByteArray()

        fun applyDefault(field: FieldDefinition) {
            applyDefaultValue(field)
        }

        /**
         * The first matching branch wins, so a field named "Status" shows "Enabled" whatever its
         * type. Type 17 shows rangeMin, type 11 its first choice, and type 18 the first name of
         * its first range entry. Any other field is formatted from rawBytes. Types 11 and 18 need
         * non-empty lists, or the indexing throws.
         */
        private fun applyDefaultValue(field: FieldDefinition?) {
            if (field == null) return
            when {
                field.name == "Status" -> field.displayValue = "Enabled"
                field.type == 17 -> {
                    field.displayValue = field.rangeMin.toString()
                }
                field.type == 11 -> field.displayValue = field.choices[0]
                field.type == 18 -> field.displayValue = field.rangeList[0].names[0]
                else -> field.displayValue = GattFormatter.formatValue(field.rawBytes, field)
            }
        }
    }

    /**
     * Both pages are assigned only inside applyPages and stay null until a page with the matching
     * name is found. Consumers either check them or assert non-null.
     */
    var primaryPage: DeviceNode? = null
    var secondaryPage: DeviceNode? = null
    /**
     * Read from the dual-set node. modeSetting decides which pages are gathered, and
     * selectionSetting picks whether set A or set B pages become primary and secondary.
     */
    var modeSetting: FieldDefinition? = null
    var thresholdSetting: FieldDefinition? = null
    var selectionSetting: FieldDefinition? = null
    /**
     * Reused across loads and cleared at the start of each applyPages run.
     */
    var pageList: MutableList<DeviceNode> = ArrayList()
    /**
     * Set only after applyPages returns true. getProtections reads it to decide whether to run the
     * load again.
     */
    private var pagesLoaded = false
    private val logTag: String = EpicEkipProtectionServiceImpl::class.java.canonicalName

    /**
     * Every coroutine in this class is launched here, and stopProtection cancels them as children
     * of this scope.
     */
    private val scope: CoroutineScope = MainScope()

    private val deviceManager: DeviceManager
    private val bleServiceProvider: BleHandler
    private val pageWriter: RuleVisitor
    private val pageApplier: RuleCopier

    /**
     * The four collaborators are resolved before the load is launched because applyPages reads
     * deviceManager and pageApplier.
     */
    init {
        val receiver = EntryPointHelper.get(context, DataSourceProvider::class.java)
        deviceManager = receiver.getConfigSource()
        bleServiceProvider = receiver.getDiagnosticsSource()
        pageWriter = receiver.deviceInfoSource
        pageApplier = receiver.getMeasurementSource()
        // The load is asynchronous, so just after construction the pages may still be null and
        // callers must handle that.
        scope.launch(Dispatchers.Main) {
            ApplicationSingleton.mutex.withLock {
                // The async is awaited at once inside withLock, so the mutex stays held until
                // applyPages has finished.
                val deferredTwo = async {
                    if (applyPages()) {
                        pagesLoaded = true
                    }
                }
                deferredTwo.await()
            }
        }
    }

    /**
     * A null list is ignored. Otherwise the pages go to the rule writer with active flags.
     */
    private fun writePages(pages: List<DeviceNode>?) {
        if (pages != null) {
            pageWriter.applyNodeRules(pages, RuleVisitor.RuleFlags.createActive(), false)
        }
    }

    /**
     * Returns false only when the unit configuration page or the dual-set node is missing. Once
     * both are found it returns true, even if no pages matched.
     */
    private fun applyPages(): Boolean {
        val setOne = deviceManager.settings.telemetry.findPageByName(ProtectionCatalog.unitConfigLabel)
            ?: return false

        val twoNode = setOne.findNodeByName(ProtectionCatalog.dualSetLabel)
            ?: return false

        // The data rule is applied to the dual-set node before the three variable lookups below
        // read from it.
        pageApplier.applyDataRule(twoNode, RuleCopier.RuleState.createEmpty(), false)

        modeSetting = twoNode.findVariableByName(ProtectionCatalog.enableDualSetLabel)
        thresholdSetting = twoNode.findVariableByName(ProtectionCatalog.selectionLabel)
        selectionSetting = twoNode.findVariableByName(ProtectionCatalog.setInUseLabel)

        // When settings are available, mode is forced to "Off" and selection to "Set A". Both
        // fields are asserted non-null, so a missing variable throws here.
        if (deviceManager.settings.isAvailable()) {
            modeSetting!!.displayValue = "Off"
            selectionSetting!!.displayValue = "Set A"
        }

        // A null mode gathers no pages. "Off" gathers up to two A pages, "" gathers up to four A
        // and B pages, and any other value gathers none. Example: with mode "Off" and pages
        // Settings A, Settings B, Other Settings A, the list ends as Settings A and Other Settings
        // A, and the loop stops at size 2.
        pageList.clear()
        modeSetting?.let { mode ->
            if (mode.displayValue == null) {
                // Neither — fall through to pages
            } else if (mode.displayValue == "Off") {
                for (node in deviceManager.settings.telemetry.pages) {
                    if (node.name == "Settings A" || node.name == "Other Settings A") {
                        pageList.add(node)
                        if (pageList.size >= 2) break
                    }
                }
            } else if (mode.displayValue == "") {
                // Check both A and B groups
                for (node in deviceManager.settings.telemetry.pages) {
                    if (node.name == "Settings A" || node.name == "Other Settings A" ||
                        node.name == "Settings B" || node.name == "Other Settings B") {
                        pageList.add(node)
                        if (pageList.size >= 4) break
                    }
                }
            }
        }

        // When settings are available, every gathered page is grayed. Otherwise the pages go
        // through writePages, and then only those whose grayed flag is set are kept.
        if (deviceManager.settings.isAvailable()) {
            // Gray the pages
            for (i in pageList.indices) {
                pageList[i].grayed = (true)
            }
        } else {
            writePages(pageList)
            pageList.removeAll { !it.grayed }
        }

        // Matching follows selectionSetting's text: "Set A" maps Settings A to primary and Other
        // Settings A to secondary, and "Set B" does the same for the B pages. The loop stops once
        // both are assigned.
        for (node in pageList) {
            if (selectionSetting!!.displayValue == "Set A") {
                if (node.name == "Settings A") {
                    primaryPage = node
                }
                if (node.name == "Other Settings A") {
                    secondaryPage = node
                }
            } else if (selectionSetting!!.displayValue == "Set B") {
                if (node.name == "Settings B") {
                    primaryPage = node
                }
                if (node.name == "Other Settings B") {
                    secondaryPage = node
                }
            }
            if (primaryPage != null && secondaryPage != null) break
        }

        // Requires both pages to have been found, since configurePages receives them as non-null.
        if (deviceManager.settings.isAvailable()) {
            configurePages(primaryPage!!, secondaryPage!!)
        }

        DebugLogger.logError(logTag, "end setPages")
        return true
    }

    /**
     * For each rule, group flags are turned on and any Status variable is set to onBytes and
     * "Enabled". The four named rules then get fixed Function, threshold and time values, after
     * which their non-visible fields have their flags cleared. Other rules take the default branch
     * instead.
     */
    private fun configurePage(page: DeviceNode) {
        for (rule in page.nodes) {
            val ruleName = rule.name!!
            CurveCalculator.applyGroupFlags(rule, true)

            val statusVar = rule.findVariableById("Status")
            if (statusVar != null) {
                CurveCalculator.applyStandardFlags(statusVar, true)
                statusVar.rawBytes = ProtectionBytes.onBytes
                statusVar.displayValue = "Enabled"
            }

            // Rule names are matched as exact strings, including their parenthesized suffixes.
            when (ruleName) {
                "Overload Protection (L - ANSI 49)" -> {
                    val functionVar = rule.findVariableById("FunctionIEC")
                    CurveCalculator.applyStandardFlags(functionVar, true)
                    functionVar!!.rawBytes = ProtectionBytes.offBytes
                    functionVar.displayValue = ""

                    val thresholdVar = rule.findVariableById("ThresholdI1IEC255")
                    CurveCalculator.applyStandardFlags(thresholdVar, true)
                    thresholdVar!!.rawBytes = ProtectionBytes.onBytes
                    thresholdVar.displayValue = "1"

                    val timeVar = rule.findVariableById("")
                    CurveCalculator.applyStandardFlags(timeVar, true)
                    timeVar!!.rawBytes = ubyteArrayOf().toByteArray()
                    timeVar.displayValue = "45"
                }
                "Earth fault protection (G - ANSI 50N TD/68/51N)" -> {
                    val functionVar = rule.findVariableById("Function")
                    CurveCalculator.applyStandardFlags(functionVar, true)
                    functionVar!!.rawBytes = ProtectionBytes.onBytes
                    functionVar.displayValue = ""

                    val thresholdVar = rule.findVariableById("ThresholdI4T=ki^2")
                    CurveCalculator.applyStandardFlags(thresholdVar, true)
                    thresholdVar!!.rawBytes = ProtectionBytes.onBytes
                    thresholdVar.displayValue = "1"

                    val timeVar = rule.findVariableById("")
                    CurveCalculator.applyStandardFlags(timeVar, true)
                    timeVar!!.rawBytes = ubyteArrayOf(0x00u, 0x28u).toByteArray()
                    timeVar.displayValue = "0.4"
                }
                "Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)" -> {
                    val functionVar = rule.findVariableById("Function")
                    CurveCalculator.applyStandardFlags(functionVar, true)
                    functionVar!!.rawBytes = ProtectionBytes.onBytes
                    functionVar.displayValue = ""

                    val thresholdVar = rule.findVariableById("ThresholdI2T=ki^2")
                    CurveCalculator.applyStandardFlags(thresholdVar, true)
                    thresholdVar!!.rawBytes = ubyteArrayOf(0x00u, 0x08u).toByteArray()
                    thresholdVar.displayValue = "8"

                    val timeVar = rule.findVariableById("")
                    CurveCalculator.applyStandardFlags(timeVar, true)
                    timeVar!!.rawBytes = ubyteArrayOf(0x00u, 0x28u).toByteArray()
                    timeVar.displayValue = "0.4"
                }
                "Instantaneous overcurrent protection (I - ANSI 50)" -> {
                    // This rule is given only a threshold value, looked up by
                    // findThresholdVariable instead of by id.
                    val thresholdVar = rule.findThresholdVariable()
                    CurveCalculator.applyStandardFlags(thresholdVar, true)
                    thresholdVar!!.rawBytes = ubyteArrayOf().toByteArray()
                    thresholdVar.displayValue = "10"
                }
                else -> {
                    // Only the first field of each kind gets flags turned on, and later duplicates
                    // get them off. Example: with fields "ThresholdA" then "ThresholdB", the first
                    // gets true and the second false. Threshold and time are matched by
                    // case-insensitive substring. A name containing both words counts as a
                    // threshold because that check comes first.
                    var seenStatus = false
                    var seenFunction = false
                    var seenThreshold = false
                    var seenTime = false

                    for (field in rule.variables) {
                        when {
                            field.name == "Status" -> {
                                CurveCalculator.applyStandardFlags(field, !seenStatus)
                                seenStatus = true
                            }
                            field.name == "Function" -> {
                                CurveCalculator.applyStandardFlags(field, !seenFunction)
                                seenFunction = true
                            }
                            field.name.lowercase(Locale.ROOT).contains("threshold") -> {
                                CurveCalculator.applyStandardFlags(field, !seenThreshold)
                                seenThreshold = true
                            }
                            field.name.lowercase(Locale.ROOT).contains("time") -> {
                                CurveCalculator.applyStandardFlags(field, !seenTime)
                                seenTime = true
                            }
                            else -> {
                                CurveCalculator.applyStandardFlags(field, true)
                            }
                        }

                        // visible is read after applyStandardFlags has run on the same field, and
                        // only visible fields receive a default display value.
                        if (field.visible) {
                            ProtectionBytes.applyDefault(field)
                        }
                    }
                    // Skip hiding individual fields for default case
                    continue
                }
            }

            // Hide non-visible fields for all cases above
            for (field in rule.variables) {
                // Runs only for the four named rules. Any field not visible has its standard flags
                // turned off.
                if (!field.visible) {
                    CurveCalculator.applyStandardFlags(field, false)
                }
            }
        }
    }

    private fun configurePages(primary: DeviceNode, secondary: DeviceNode) {
        configurePage(primary)
        configurePage(secondary)
    }

    /**
     * Resets the chart's protection state to (false, false) after a page is loaded, undoing the
     * (true, false) set in getQuickProtections.
     */
    private fun applyQuickSettingsValue(quickSettings: MeterController) {
        if (quickSettings.chart != null) {
            quickSettings.chart!!.onProtectionStateChanged(false, false)
        }
    }

    /**
     * The chart is notified at once, outside the lock. The page load waits for the mutex and
     * asserts primaryPage non-null, so it throws if loading found no primary page.
     */
    override fun getQuickProtections(
        ekipProtectionQuickSettingsService: MeterController,
        ekipProtectionDeepSettingsService: ChannelProcessor
    ) {
        if (ekipProtectionQuickSettingsService.chart != null) {
            ekipProtectionQuickSettingsService.chart!!.onProtectionStateChanged(true, false)
        }
        scope.launch(Dispatchers.Main) {
            ApplicationSingleton.mutex.withLock {
                ekipProtectionQuickSettingsService.loadPage(primaryPage!!)
                applyQuickSettingsValue(ekipProtectionQuickSettingsService)
            }
        }
    }

    /**
     * Cancels pending coroutines first, including any waiting on the mutex, then closes the dongle
     * under the lock. A null service is skipped.
     */
    override fun stopProtection() {
        scope.coroutineContext.cancelChildren()
        scope.launch(Dispatchers.Main) {
            ApplicationSingleton.mutex.withLock {
                bleServiceProvider.service?.closeDongle()
            }
        }
    }

    override fun getProtections(
        ekipProtectionQuickSettingsService: MeterController,
        ekipProtectionDeepSettingsService: ChannelProcessor
    ) {
        // The retry load is launched before the consumer coroutine below. Both use the same mutex,
        // so the load does not overlap the page reads.
        if (!pagesLoaded) {
            scope.launch(Dispatchers.Main) {
                ApplicationSingleton.mutex.withLock {
                    val deferred = async {
                        if (applyPages()) {
                            pagesLoaded = true
                        }
                    }
                    deferred.await()
                }
            }
        }
        scope.launch(Dispatchers.Main) {
            ApplicationSingleton.mutex.withLock {
                // The dongle is closed before the pages are loaded. Deep settings are loaded only
                // when both pages exist, while quick settings need only primaryPage.
                bleServiceProvider.service?.closeDongle()
                if (primaryPage != null) {
                    ekipProtectionQuickSettingsService.loadPage(primaryPage!!)
                    applyQuickSettingsValue(ekipProtectionQuickSettingsService)
                    if (secondaryPage != null) {
                        ekipProtectionDeepSettingsService.load(primaryPage!!, secondaryPage!!, ekipProtectionQuickSettingsService.userSettings)
                        ekipProtectionDeepSettingsService.sendStatusSummary(false)
                    }
                }
            }
        }
    }

    /**
     * Does nothing, without an error, if either page is still null when the lock is acquired.
     */
    override fun updateDeepSettings(
        ekipProtectionQuickSettingsService: MeterController,
        ekipProtectionDeepSettingsService: ChannelProcessor
    ) {
        scope.launch(Dispatchers.Main) {
            ApplicationSingleton.mutex.withLock {
                if (primaryPage == null || secondaryPage == null) return@withLock
                ekipProtectionDeepSettingsService.load(primaryPage!!, secondaryPage!!, ekipProtectionQuickSettingsService.userSettings)
                ekipProtectionDeepSettingsService.sendStatusSummary(false)
            }
        }
    }
}
