/*
 * Builds the marketplace lists for the connected device and runs package activation and reset jobs
 * on it. Construction looks up the root settings group, applies empty rule state to it and
 * collects the jobs of nine package action lists. Three flows turn license records into
 * FeatureItem rows: one from the server response, one from the bundled raw resource matched
 * against packages the device reports as enabled, and one from the bundled list filtered by device
 * type. Item URLs use the host picked by applyProvider, and checkSetting can redeem only records
 * kept by a successful getFirstFlow call.
 */
package app.livedata

import android.content.Context
import app.graph.FeatureItem
import app.graph.FeatureItem.FeatureState
import app.graph.RedeemRecord
import app.graph.RedeemRecord.DeviceSerials
import app.util.bearerHeader
import app.util.getStringId
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import app.util2.JsonUtils
import device.config.DebugLogger
import device.config.DeviceFileManager
import device.config.FeatureKeys
import device.config.KeyFormatter
import app.data.field.DeviceNode
import app.data.field.Job
import app.data.field.Procedure
import app.data.field.Rule
import app.di.EntryPointHelper
import com.github.kittinunf.fuel.Fuel
import org.jdeferred.DoneCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import provider.DataSourceProvider
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.SettingsChecker
import app.device.contract.LocationProvider
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import settings.CloudSettings
import network.ApiProvider

/**
 * After every activation or reset job, the empty rule state is applied to rootGroup again.
 */
class MarketplaceServiceImpl(context: Context) : SettingsChecker {
    /**
     * Each collaborator is taken from the entry point once, at construction; field names differ
     * from the getter names, so rely on the declared types.
     */
    private val entryPoint = EntryPointHelper.get(context, DataSourceProvider::class.java)
    private val deviceInfo: DeviceManager = entryPoint.getConfigSource()
    private val subscriptionManager: RuleVisitor = entryPoint.getDeviceInfoSource()
    private val activationManager: RuleCopier = entryPoint.getMeasurementSource()
    private val tokenProvider: FileStore = entryPoint.getEventSource()
    private val className: String = this.javaClass.canonicalName
    /**
     * Cache of the bundled license list, filled on the first fetchLicenses call and reused
     * afterwards without reloading.
     */
    private var licenses: Array<RedeemRecord>? = null
    /**
     * Records from the last 200 response of getFirstFlow; stays null until then, and checkSetting
     * searches only here.
     */
    private var fetchedLicenses: Array<RedeemRecord>? = null
    /**
     * Holds the last country passed to applyProvider; describe reads it, so before applyProvider
     * it checks "Undefined".
     */
    private var country: String = "Undefined"
    /**
     * Host prefix joined with each record's marketplaceHost to form item URLs; stays on the eu
     * host until applyProvider picks another.
     */
    private var baseUrl: String = "https://eu.store.example"
    /**
     * Null when the device tree has no page under rootGroupKey; init then skips all setup, and the
     * methods that apply !! to it will throw.
     */
    private var rootGroup: DeviceNode? = null
    private var featureGroup: Rule? = null
    /**
     * Assigned only inside init when rootGroup exists; reading it otherwise, as isSupported does,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var packagesActionGroup: Procedure
    /**
     * One list per package action, filled once in init with the non-null jobs of that action's
     * events, in event order.
     */
    private val firstPackages = mutableListOf<Job>()
    private val secondPackages = mutableListOf<Job>()
    private val thirdPackages = mutableListOf<Job>()
    private val fourthPackages = mutableListOf<Job>()
    private val fifthPackages = mutableListOf<Job>()
    private val sixthPackages = mutableListOf<Job>()
    private val seventhPackages = mutableListOf<Job>()
    private val eighthPackages = mutableListOf<Job>()
    private val ninthPackages = mutableListOf<Job>()

    init {
        val tree = this.deviceInfo.settings
        // A missing page leaves rootGroup null and skips the whole block below.
        this.rootGroup = tree.telemetry.findPageByName(FeatureKeys.rootGroupKey())
        this.rootGroup?.let { group ->
            this.activationManager.applyNodeRule(group, RuleCopier.RuleState.createEmpty(), false)
            this.subscriptionManager.applyNodeRule(group, RuleVisitor.RuleFlags.createEmpty(), false)
            // Both lookups use !!, so a root group lacking the feature node or the activation
            // binding makes construction throw NullPointerException.
            this.featureGroup = group.findNodeByName(FeatureKeys.featureGroupKey())!!
            this.packagesActionGroup = group.findBinding(FeatureKeys.activationActionGroupKey())!!
            // An absent action leaves its list empty; events without a job are skipped.
            this.packagesActionGroup.findAction(FeatureKeys.firstPackagesKey())?.let { action ->
                action.getEvents().forEach { p -> p.job?.let { c -> firstPackages.add(c) } }
            }
            this.packagesActionGroup.findAction(FeatureKeys.secondPackagesKey())?.let { action ->
                action.getEvents().forEach { p -> p.job?.let { c -> secondPackages.add(c) } }
            }
            this.packagesActionGroup.findAction(FeatureKeys.thirdPackagesKey())?.let { action ->
                action.getEvents().forEach { p -> p.job?.let { c -> thirdPackages.add(c) } }
            }
            this.packagesActionGroup.findAction(FeatureKeys.fourthPackagesKey())?.let { action ->
                action.getEvents().forEach { p -> p.job?.let { c -> fourthPackages.add(c) } }
            }
            this.packagesActionGroup.findAction(FeatureKeys.fifthPackagesKey())?.let { action ->
                action.getEvents().forEach { p -> p.job?.let { c -> fifthPackages.add(c) } }
            }
            this.packagesActionGroup.findAction(FeatureKeys.sixthPackagesKey())?.let { action ->
                action.getEvents().forEach { p -> p.job?.let { c -> sixthPackages.add(c) } }
            }
            this.packagesActionGroup.findAction(FeatureKeys.seventhPackagesKey())?.let { action ->
                action.getEvents().forEach { p -> p.job?.let { c -> seventhPackages.add(c) } }
            }
            this.packagesActionGroup.findAction(FeatureKeys.eighthPackagesKey())?.let { action ->
                action.getEvents().forEach { p -> p.job?.let { c -> eighthPackages.add(c) } }
            }
            this.packagesActionGroup.findAction(FeatureKeys.ninthPackagesKey())?.let { action ->
                action.getEvents().forEach { p -> p.job?.let { c -> ninthPackages.add(c) } }
            }

            // Rules are applied only after all nine lists are complete, so each call receives the
            // full job list of its action.
            this.subscriptionManager.applyAllRules(this.firstPackages,  RuleVisitor.RuleFlags.createEmpty(), false)
            this.subscriptionManager.applyAllRules(this.secondPackages, RuleVisitor.RuleFlags.createEmpty(), false)
            this.subscriptionManager.applyAllRules(this.thirdPackages,  RuleVisitor.RuleFlags.createEmpty(), false)
            this.subscriptionManager.applyAllRules(this.fourthPackages, RuleVisitor.RuleFlags.createEmpty(), false)
            this.subscriptionManager.applyAllRules(this.fifthPackages,  RuleVisitor.RuleFlags.createEmpty(), false)
            this.subscriptionManager.applyAllRules(this.sixthPackages,  RuleVisitor.RuleFlags.createEmpty(), false)
            this.subscriptionManager.applyAllRules(this.seventhPackages,RuleVisitor.RuleFlags.createEmpty(), false)
            this.subscriptionManager.applyAllRules(this.eighthPackages, RuleVisitor.RuleFlags.createEmpty(), false)
            this.subscriptionManager.applyAllRules(this.ninthPackages,  RuleVisitor.RuleFlags.createEmpty(), false)
        }
    }

    /**
     * Finds the package's reset job in the reset binding and runs it through the activation
     * manager.
     */
    private fun resetPackage(context: Context, name: String): Boolean
    {
        var outcome: OperationResult? = null
        // Precondition: rootGroup and its reset binding must exist, otherwise !! throws.
        val resetGroup: Procedure = this.rootGroup!!.findBinding(FeatureKeys.resetActionGroupKey())!!
        // Example: if packageName gives "Measuring Package", the job looked up is
        // KeyFormatter.format("Reset Measuring Package").
        val resetName = "Reset " + FeatureKeys.packageName(name)
        val job: Job? = resetGroup.findAction(KeyFormatter.format(resetName))
        job?.let {
            DebugLogger.logDebug(className, "--> Marketplace.Software.Package reset." + job.getName())
            outcome = this.activationManager.toPacket(it, false)
        }
        // True only for result code 3. The listener is re-attached whether or not a reset action
        // was found.
        outcome?.let {
            this.activationManager.applyNodeRule(this.rootGroup!!, RuleCopier.RuleState.createEmpty(), false)
            return (it.code == 3)
        }
        this.activationManager.applyNodeRule(this.rootGroup!!, RuleCopier.RuleState.createEmpty(), false)
        return false
    }

    // Loads the bundled license list once and resolves it
    private fun fetchLicenses(context: Context): Promise<Any?, Any?, Any?>
    {
        // Resolves from a GlobalScope coroutine, so done callbacks run after the array is parsed,
        // not within this call.
        val p = DeferredObject<Any?, Any?, Any?>()
        GlobalScope.launch {
            // Only the first load reads and parses the raw resource; later calls resolve with the
            // same array.
            if (licenses == null) {
                val file = context.resources.openRawResource(R.raw.marketplace_licenses)
                val rawText = DeviceFileManager.readText(file)
                licenses = JsonUtils.fromJson(rawText, Array<RedeemRecord>::class.java)
            }
            p.resolve(licenses)
        }
        return p.promise()
    }

    /**
     * Keeps the names of the first child node's variables whose displayValue is exactly "Enabled";
     * a null rootGroup gives an empty list, while an empty node list throws.
     */
    private fun getEnabledPackages(): List<String> {
        val result = mutableListOf<String>()
        this.rootGroup?.let { r ->
            r.nodes.get(0).variables.forEach { c ->
                if (c.displayValue == "Enabled")
                    result.add(c.name)
            }
        }
        return result
    }

    // Tells whether a package may be activated on the connected device, with the reason if not
    override fun getStatusPair(context: Context, featureId: String): Pair<Boolean, String?> {
        // The device type id is checked first, then the package name; any combination not matched
        // below falls through to (true, null).
        val model = deviceInfo.settings.typeId
        val name = FeatureKeys.packageName(featureId)

        when (model) {
            // For these types the five protection packages require "Measuring Package" to be
            // enabled. Example: type 137 asking for "ROCOF Protections" with nothing enabled
            // returns false with the message.
            132, 162, 137, 138, 139 -> {
                when (name) {
                    "Voltage Protections", "ROCOF Protections", "Advanced Voltage Protections",
                    "Frequency Protections", "Power Protections" -> {
                        if (!getEnabledPackages().contains("Measuring Package"))
                            return Pair(
                                false,
                                "$name activation blocked. It is mandatory to activate 'Measuring Package' first."
                            )
                    }
                }
            }
            // For type 168 the device label decides: under "Ekip Protect" only "Monitor to
            // Protect" is blocked; under any other label the five listed packages are blocked and
            // the rest allowed.
            168 -> {
                when (this.deviceInfo.settings.label) {
                    "Ekip Protect" -> {
                        when (name) {
                            "Monitor to Protect" -> {
                                return Pair(
                                    false,
                                    "Monitor to protect activation blocked. The device must be in 'MONITOR' version."
                                )
                            }
                        }
                    }
                    else -> {
                        when (name) {
                            "Adaptive protections", "Load shedding - adaptive", "Motor Protections",
                            "IPS - Interface Protection",
                            "Generator Protections" -> return Pair(
                                false,
                                "$name activation blocked. The device must be in 'PROTECT' version."
                            )
                        }
                    }
                }
            }
        }
        return Pair(true, null)
    }

    override fun applyProvider(country: String, locationService: LocationProvider) {
        // Stored so describe can use the same country later; resolveName takes its own country
        // argument instead.
        this.country = country
        // hasPermission (China) is checked before isAvailable (US), so a country matching both gets the first
        // host.
        this.baseUrl = when {
            locationService.hasPermission(country) -> "https://cn.store.example"
            locationService.isAvailable(country) -> "https://us.store.example"
            else -> "https://eu.store.example"
        }
    }

    override fun getFirstFlow(context: Context): Promise<*, *, *> {
        val p = DeferredObject<Any?, Any?, Any?>()
        // The default name from the file store is sent as the bearer token.
        val token = tokenProvider.getDefaultName(context)

        // The request goes to CloudSettings.baseUrl; the country host in baseUrl is used only to
        // build item URLs.
        Fuel.get(CloudSettings.baseUrl + "api/FeatureSubscription/tokens")
            .header("Authorization", bearerHeader(token))
            .responseString { request, response, result ->
                when (response.statusCode) {
                    200 -> {
                        // Overwrites fetchedLicenses on each success; a null featureId in any
                        // record throws from the !! below.
                        fetchedLicenses = JsonUtils.fromJson(result.get(),
                            Array<RedeemRecord>::class.java)
                        val list = mutableListOf<FeatureItem>()
                        fetchedLicenses!!.forEach { c ->
                            val description = getStringId(
                                context,
                                FeatureKeys.nameResourceKey(c.featureId!!)
                            )
                            list.add(FeatureItem().apply {
                                featureId = c.featureId
                                version = FeatureKeys.versionOf(c.featureId!!)
                                name = context.resources.getString(description)
                                this.description = c.redeemCode
                                price = c.status
                                url = baseUrl + c.marketplaceHost
                                // Records with status "Free" become ACTIVE, and every other status
                                // becomes ACTIVATED.
                                state = if (c.status == "Free") FeatureState.ACTIVE else FeatureState.ACTIVATED
                                // While settings.isAvailable() is true, every item is marked not
                                // activated; otherwise FeatureKeys decides per feature and device
                                // type id.
                                activated = if (deviceInfo.settings.isAvailable()) false else FeatureKeys.isActivated(c.featureId!!, deviceInfo.settings.typeId.toString())
                            })
                        }
                        // The title goes to index 0 only when at least one item was built, so an
                        // empty response resolves an empty list.
                        if (list.size > 0) {
                            list.add(0, FeatureItem().apply {
                                name = context.resources.getString(R.string.marketplace_category_packages)
                                state = FeatureState.TITLE
                            })
                        }
                        p.resolve(list)
                    }
                    else -> {
                        // Any status other than 200 passes the raw result to p.reject, and
                        // fetchedLicenses keeps its previous value.
                        p.reject(result)
                    }
                }
            }
        return p.promise()
    }

    override fun getSecondFlow(context: Context): Promise<*, *, *> {
        val p = DeferredObject<Any?, Any?, Any?>()
        val list = mutableListOf<FeatureItem>()
        val deviceModel = deviceInfo.settings.typeId
        // Three early exits resolve an empty list: type id -1, no root group, or settings
        // reporting isAvailable().
        if (deviceModel == -1) {
            p.resolve(list)
        } else if (this.rootGroup == null) {
            p.resolve(list)
        } else if (deviceInfo.settings.isAvailable()) {
            p.resolve(list)
        } else {
            /*************************************************************************
            //Build list of marketplace packages active on User's account
             *************************************************************************/
            this.activationManager.applyNodeRule(this.rootGroup!!, RuleCopier.RuleState.createEmpty(), false)
            this.fetchLicenses(context).done(object : DoneCallback<Any?> {
                override fun onDone(result: Any?) {
                    // Enabled names are read when the bundled list arrives, not when the flow
                    // started.
                    val enabledPackages = getEnabledPackages()
                    if (enabledPackages.size > 0) {
                        list.add(FeatureItem().apply {
                            name = context.resources.getString(R.string.marketplace_category_active_packages)
                            state = FeatureState.TITLE
                        })
                        (result as Array<RedeemRecord>).forEach { c ->
                            val item = enabledPackages.find { it.equals(FeatureKeys.packageName(c.featureId!!), true) }
                            item?.let {
                                val description = getStringId(context, FeatureKeys.nameResourceKey(c.featureId!!))
                                // limits is either "All" or a comma list of type ids compared as
                                // exact strings without trimming; for example "132,168" with type
                                // 168 passes.
                                val limits = FeatureKeys.supportedDevices(c.featureId!!)
                                val authorized =
                                    limits.split(",").toTypedArray().firstOrNull { feature: String -> feature == deviceInfo.settings.typeId.toString()}
                                // Records that map to a name already in the list are dropped, so
                                // only the first record per displayed name becomes a REMOVE item.
                                var alreadyPresent = false
                                if (limits == "All" || authorized != null) {
                                    list.forEach { feature ->
                                        if (feature.name == context.resources.getString(description)) {
                                            alreadyPresent = true
                                        }
                                    }
                                    if (!alreadyPresent){
                                        list.add(FeatureItem().apply {
                                            featureId = c.featureId
                                            version = FeatureKeys.versionOf(c.featureId!!)
                                            name = context.resources.getString(description)
                                            this.description = c.redeemCode
                                            price = c.status
                                            url = baseUrl + c.marketplaceHost
                                            state = FeatureState.REMOVE
                                        })
                                    }
                                }
                            }
                        }
                        p.resolve(list)
                    } else {
                        // With no enabled packages even the title is left out and the list
                        // resolves empty.
                        p.resolve(list)
                    }
                }
            })
        }
        return p.promise()
    }

    /**
     * Unlike getSecondFlow, no device checks run here; only isAvailableFor filters records by
     * device type id.
     */
    override fun getThirdFlow(context: Context): Promise<*, *, *> {
        val p = DeferredObject<Any?, Any?, Any?>()
        this.fetchLicenses(context).done(object : DoneCallback<Any?> {
            override fun onDone(result: Any?) {
                val list = mutableListOf<FeatureItem>()
                // A title is added whenever the group differs from the previous accepted record,
                // so grouping follows the bundled file's order: groups A, A, B give two titles,
                // but A, B, A give three.
                var lastGroup: String? = null
                (result as Array<RedeemRecord>).forEach { c ->
                    if ((FeatureKeys.isAvailableFor(c.featureId!!, deviceInfo.settings.typeId.toString()))) {
                        c.featureId?.let {
                            val group = FeatureKeys.groupOf(it)
                            if (group != lastGroup) {
                                list.add(FeatureItem().apply {
                                    name = context.resources.getString(getStringId(context, FeatureKeys.groupResourceKey(it)))
                                    state = FeatureState.TITLE
                                })
                            }
                            // Updated only for records that pass the type filter, so skipped
                            // records do not split a run of one group.
                            lastGroup = group
                        }
                        list.add(FeatureItem().apply {
                            featureId = c.featureId
                            version = FeatureKeys.versionOf(c.featureId!!)
                            name = context.resources.getString(getStringId(context, FeatureKeys.nameResourceKey(c.featureId!!)))
                            description = c.redeemCode
                            price = c.status
                            url = baseUrl + c.marketplaceHost
                            // Every record that passes the filter becomes a BUY item, whether or
                            // not it is enabled on the device.
                            state = FeatureState.BUY
                        })
                    }
                }
                p.resolve(list)
            }
        })
        return p.promise()
    }

    /**
     * Uses the given country on each call and stores nothing.
     */
    override fun resolveName(country: String, locationService: LocationProvider): String {
        return when {
            // Here isAvailable is checked before hasPermission, the reverse of applyProvider and
            // describe.
            locationService.isAvailable(country) -> "https://us.store.example/en-US/apps/64221/asset-manager"
            locationService.hasPermission(country) -> "https://cn.store.example/en-US/apps/85142/energy-manager"
            else -> "https://eu.store.example/en-US/apps/64215/asset-manager"
        }
    }

    override fun isSupported(context: Context, featureId: String): Boolean {
        val name = FeatureKeys.packageName(featureId)
        // The activation job is looked up by the formatted package name inside
        // packagesActionGroup.
        val activation: Job? = this.packagesActionGroup.findAction(KeyFormatter.format(name))
        var outcome: OperationResult? = null
        activation?.let {
            DebugLogger.logDebug(className, "--> Marketplace.Software.Package activation.${it.getName()}")
            outcome = this.activationManager.toPacket(it, false)
        }
        this.activationManager.applyNodeRule(this.rootGroup!!, RuleCopier.RuleState.createEmpty(), false)
        // True only when a job was found and its result code is 3; with no job the outcome is
        // null, which is not 3, so false.
        return (outcome?.code == 3)
    }

    /**
     * Reads the stored country, so the result follows the last applyProvider call.
     */
    override fun describe(locationService: LocationProvider): String {
        return when {
            locationService.hasPermission(country) -> "https://cn.store.example/en-US/apps/85142/energy-manager"
            locationService.isAvailable(country) -> "https://us.store.example/en-US/apps/64218/energy-manager"
            else -> "https://eu.store.example/en-US/apps/64213/energy-manager"
        }
    }

    override fun isConfigured(context: Context, featureId: String): Boolean {
        // Delegates to resetPackage, so true means the reset job ran and returned code 3.
        return this.resetPackage(context, featureId)
    }

    /**
     * Runs on the IO dispatcher and can redeem only after a successful getFirstFlow, since only
     * fetchedLicenses is searched.
     */
    override suspend fun checkSetting(context: Context, host: String): Boolean = withContext(Dispatchers.IO) {
        var license: RedeemRecord? = null
        // Picks the first record whose redeemCode equals host.
        fetchedLicenses?.find { l -> l.redeemCode == host }?.let { license = it }
        license?.let { l ->
            l.status = "Active"
            l.ownerUsername = l.buyerUsername
            // Replaces any earlier device list with one entry holding settings.serial and the
            // nested settings serial.
            l.devices = mutableListOf(DeviceSerials().apply {
                cbSerialNumber = deviceInfo.settings.serial
                hmiSerialNumber = deviceInfo.settings.settings.serial
            })
        }
        val account = tokenProvider.getDefaultName(context)
        var success = false
        try {
            ApiProvider.marketplaceApi()
                .licensesRedeem(bearerHeader(account), license!!.redeemCode!!, license!!)
            success = true
        } catch (e: Exception) {
            success = false
        }
        success
    }
}
