/*
 * Sets up process-wide services when the Android application starts. It initializes the database
 * provider, registers JSON type adapters keyed by model class, moves any entries from the plain
 * shared preferences file into the encrypted store, and turns on usage tracking only when setup is
 * complete. It then builds one BLE register accessor on top of the injected connection service and
 * attaches it to both the rule evaluator and the variable fetcher. The order matters: the injected
 * fields are read only after super.onCreate(), and preferences are migrated before the setup flag
 * is checked.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.SharedPreferences
import app.database.DatabaseProvider
import app.device.contract.BleHandler
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device.model.DeviceGroup
import app.devicedata.DeviceInfo
import app.diana.report.DianaDeviceRemainingLife
import app.diana.report.PredictionPreset
import app.diana.report.ReliabilityReport
import app.diana.report.ReportSection
import app.diana.report.Score
import app.dima.role.DiMaRole
import app.dima.role.DiMaRoleList
import app.pis.data.PisImageData
import app.pis.data.PisInformations
import app.pelvefen.model.AssistanceTypes
import app.pelvefen.model.Countries
import app.pelvefen.model.Devices
import app.pelvefen.model.LabelSet
import app.pelvefen.model.LocalizedText
import app.pelvefen.model.ProductTypes
import app.pelvefen.model.PelveFenItem
import app.pelvefen.model.PelveFenScheduleData
import app.pelvefen.model.PelveFenScheduleDataContainer
import app.util.encryptedPreferences
import app.util2.JsonUtils
import app.util3.isSetupComplete
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.auth.DiMaRoleItemJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.auth.DiMaRoleListJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana.DianaDeviceCircuitBreakerJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana.DianaDeviceCircuitBreakerSummaryJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana.DianaDeviceMaintenancePredictionDiagnosticJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana.DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTimeJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana.DianaDeviceMaintenancePredictionJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana.DianaDeviceRemainingLifeJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana.DianaPredictPresetScenarioJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.eam.EamDetailContentAbbJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyCountryJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyProductCategoryJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyProductInformationsJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyProductProductionDateJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyProductTypeJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyProductWarrantyListJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyProfileJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyProfileTypeJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyRequestJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyWarrantyItemExtensionTypeJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.ExtendedWarrantyWarrantyItemJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.notifications.DiMaNotificationPullJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.notifications.DiMaNotificationPullListJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.notifications.DiMaNotificationPullTargetJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pis.PisImageDataJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pis.PisInformationsJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.DiMaPermissionJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.DiMaPermissionListJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.DiMaPlatformRoleJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.DiMaPlatformRoleListJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.RoleRequestEditorJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.RoleRequestSuccessReponseJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenAssistanceTypeJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenAssistanceTypesJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenCountriesJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenCountryJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenDeviceJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenDevicesJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenItem2JsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenProductTypeJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenProductTypesJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenScheduleDataContainerJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenScheduleDataJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenStatus2JsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenTimeSlotJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.PelveFenTimeSlotsJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.GenericReportJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.ekip.ReportEkipFileJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.ekip.ReportEkipHistoryJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.ekip.ReportEkipSimplePageJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.ekip.ReportEkipSimpleVariableGroupJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.ekip.ReportEkipSimpleVariableJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.smr.ReportSmrFileJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.smr.ReportSmrHistoryJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.smr.ReportSmrSimplePageJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.smr.ReportSmrSimpleVariableGroupJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.smr.ReportSmrSimpleVariableJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.servis.ServISInstallationJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.servis.ServISInstallationListJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.test_report.TestReportInformationsJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePrediction
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime
import com.zenrevo.ecmobile.ecmobileandroid.models.test_report.TestReportInformations
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleRegisterAccessor
import com.google.firebase.analytics.FirebaseAnalytics
import ble.device2.BleServiceGateway
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import notifications.NotificationPull
import notifications.NotificationPullFilter
import notifications.NotificationPullTarget
import servis.ServISInstallation
import servis.ServISInstallationList
import roles.Grant
import roles.MemberGrants
import roles.Option
import roles.OptionGroup
import roles.RequestForm
import roles.RoleRequest
import report.ekip.ReportEkipFile
import report.ekip.ReportEkipHistory
import report.ekip.ReportEkipSimplePage
import report.ekip.ReportEkipSimpleVariable
import report.ekip.ReportEkipSimpleVariableGroup
import warranty.ExpirationDateItem
import warranty.ExtendedWarrantyProductInfo
import warranty.ExtensionType
import warranty.ObservableItem
import warranty.ParcelableItem
import warranty.ProductInfo
import warranty.ProductItem
import warranty.UserType
import warranty.WarrantyDraft
import warranty.WarrantyExtension
import warranty.WarrantyProfile
import app.report.ReportOther
import app.report.ReportSmrHistory
import app.report.ReportSmrSimplePage
import app.report.ReportSmrSimpleVariable
import app.report.ReportSmrSimpleVariableGroup
import tracking.AppUsageTracker

/**
 * Application subclass, so Android creates one instance per process before any activity or
 * service. The injected fields below are lateinit, so reading one before injection has filled it
 * throws UninitializedPropertyAccessException.
 */
class ApplicationSingleton : HiltApplicationBase() {

    /**
     * Declared as a RuleVisitor. In this class it is used only in onCreate, where it receives the
     * shared BleRegisterAccessor through attachListener.
     */
    @Inject
    lateinit var ruleEvaluatorService: RuleVisitor

    /**
     * Declared as a RuleCopier. It gets the same accessor instance as ruleEvaluatorService, so
     * both route their register access through one BleServiceGateway.
     */
    @Inject
    lateinit var variableFetcher: RuleCopier

    /**
     * Used only in onCreate. It is wrapped first in a BleServiceGateway and then in the
     * BleRegisterAccessor handed to the two listeners above.
     */
    @Inject
    lateinit var connectionService: BleHandler

    /**
     * In this class it is initialized and enabled only when setup is complete. Otherwise onCreate
     * leaves it untouched, whatever its default state is.
     */
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Runs once per process start, and each step below depends on the ones before it. Adapters are
     * registered and preferences migrated before anything reads the setup flag or attaches
     * listeners.
     */
    override fun onCreate() {
        // Must come first. The injected lateinit fields are read later in this method, and Android
        // requires the superclass onCreate to be called.
        super.onCreate()
        // Receives this Application, so the provider is bound to the process-wide context rather
        // than to any single activity.
        DatabaseProvider.initialize(this)
        // Registered before any listener is attached, so the adapters are in place before code
        // started from this method converts JSON.
        registerTypeAdapters()
        // Runs before the setup check. A setup flag still held in the legacy file is then already
        // copied into the encrypted store that isSetupComplete reads.
        migratePreferences()
        // When setup is not complete, tracking is neither initialized nor enabled in this method.
        // A first launch therefore starts with tracking off until some later code changes it.
        if (encryptedPreferences().isSetupComplete()) {
            // The tracker is given the analytics instance before isEnabled is set. Enabling it
            // first would leave a window where it is on without a backend.
            appUsageTracker.initialize(FirebaseAnalytics.getInstance(this))
            appUsageTracker.isEnabled = true
        }

        // A single accessor instance is shared rather than one per consumer. Listeners on both
        // services therefore see the same gateway around connectionService.
        val bleRegisterAccessor = BleRegisterAccessor(BleServiceGateway(connectionService))
        // attachListener is given the same object on both services. Detaching it from one service
        // does not detach it from the other.
        ruleEvaluatorService.attachListener(bleRegisterAccessor)
        variableFetcher.attachListener(bleRegisterAccessor)
    }

    // Copies the legacy preferences into the encrypted store, then clears the legacy file.
    private fun migratePreferences() {
        // Opens the legacy file named "ECMobile" in private mode. If the file does not exist yet,
        // getSharedPreferences returns an empty store, so the emptiness check below skips the
        // whole migration.
        val sharedPreferences = getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        // Snapshot of every legacy entry, taken once. The loop below iterates this map instead of
        // querying the store per key.
        val oldPreferences = sharedPreferences.all
        // When the legacy file is empty, nothing is written or cleared. After one successful
        // migration the file has been cleared, so every later launch takes this branch and does no
        // work.
        if (!sharedPreferences.all.isNullOrEmpty()) {
            // All copies go into one editor, so they become visible together when apply() runs. A
            // key that already exists in the encrypted store is overwritten by the legacy value of
            // the same name.
            encryptedPreferences().edit().apply {
                // Only Int, Boolean, Long, Float, String and Set values match a branch. The when
                // has no else, so a value of any other type is skipped without error and then lost
                // when the legacy file is cleared. For sets, non-String elements are dropped:
                // {"a", 1} is stored as {"a"}, and an empty set is stored as an empty set.
                oldPreferences.forEach { (key, value) ->
                    when (value) {
                        is Int -> putInt(key, value)
                        is Boolean -> putBoolean(key, value)
                        is Long -> putLong(key, value)
                        is Float -> putFloat(key, value)
                        is String -> putString(key, value)
                        is Set<*> -> putStringSet(
                            key,
                            value.takeIf { it.isNotEmpty() }?.filterIsInstance<String>()?.toSet() ?: setOf()
                        )
                    }
                }
                // apply() updates the in-memory encrypted store at once and writes to disk in the
                // background. The isSetupComplete check in onCreate therefore sees the copied
                // values even before the write finishes.
                apply()
            }
            // The legacy file is cleared only after the encrypted editor has been applied. A crash
            // before this line leaves the legacy entries in place, so the copy runs again on the
            // next launch.
            sharedPreferences.edit().clear().apply()
        }
    }

    /**
     * Builds one map from model class to adapter object and hands it to JsonUtils in a single
     * call. The pairing comes from the map and not from the names: ReportOther, for example, is
     * paired with ReportSmrFileJsonTypeAdapter, and LocalizedText with
     * PelveFenStatus2JsonTypeAdapter.
     */
    internal fun registerTypeAdapters() {
        // mapOf keeps the last value for a repeated key, so a class listed twice would keep only
        // its later adapter. Nested classes such as AssistanceTypes.AssistanceType are separate
        // keys from their outer class, and each gets its own adapter.
        JsonUtils.registerTypeAdapters(
            mapOf(
                Grant::class.java to DiMaPermissionJsonTypeAdapter,
                MemberGrants::class.java to DiMaPermissionListJsonTypeAdapter,
                DiMaRoleList::class.java to DiMaRoleListJsonTypeAdapter,
                DiMaRole::class.java to DiMaRoleItemJsonTypeAdapter,
                OptionGroup::class.java to DiMaPlatformRoleListJsonTypeAdapter,
                Option::class.java to DiMaPlatformRoleJsonTypeAdapter,
                RequestForm::class.java to RoleRequestEditorJsonTypeAdapter,
                RoleRequest::class.java to RoleRequestSuccessReponseJsonTypeAdapter,
                PisImageData::class.java to PisImageDataJsonTypeAdapter,
                PisInformations::class.java to PisInformationsJsonTypeAdapter,
                ReportSection::class.java to DianaDeviceCircuitBreakerJsonTypeAdapter,
                Score::class.java to DianaDeviceCircuitBreakerSummaryJsonTypeAdapter,
                DianaDeviceMaintenancePrediction::class.java to DianaDeviceMaintenancePredictionJsonTypeAdapter,
                ReliabilityReport::class.java to DianaDeviceMaintenancePredictionDiagnosticJsonTypeAdapter,
                DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime::class.java to DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTimeJsonTypeAdapter,
                DianaDeviceRemainingLife::class.java to DianaDeviceRemainingLifeJsonTypeAdapter,
                PredictionPreset::class.java to DianaPredictPresetScenarioJsonTypeAdapter,
                DeviceInfo::class.java to EamDetailContentAbbJsonTypeAdapter,
                TestReportInformations::class.java to TestReportInformationsJsonTypeAdapter,
                ServISInstallation::class.java to ServISInstallationJsonTypeAdapter,
                ServISInstallationList::class.java to ServISInstallationListJsonTypeAdapter,
                ObservableItem::class.java to ExtendedWarrantyCountryJsonTypeAdapter,
                WarrantyProfile::class.java to ExtendedWarrantyProfileJsonTypeAdapter,
                UserType::class.java to ExtendedWarrantyProfileTypeJsonTypeAdapter,
                ParcelableItem::class.java to ExtendedWarrantyProductCategoryJsonTypeAdapter,
                ExtendedWarrantyProductInfo::class.java to ExtendedWarrantyProductInformationsJsonTypeAdapter,
                ProductItem::class.java to ExtendedWarrantyProductTypeJsonTypeAdapter,
                ExpirationDateItem::class.java to ExtendedWarrantyProductProductionDateJsonTypeAdapter,
                ProductInfo::class.java to ExtendedWarrantyProductWarrantyListJsonTypeAdapter,
                WarrantyDraft::class.java to ExtendedWarrantyRequestJsonTypeAdapter,
                WarrantyExtension::class.java to ExtendedWarrantyWarrantyItemJsonTypeAdapter,
                ExtensionType::class.java to ExtendedWarrantyWarrantyItemExtensionTypeJsonTypeAdapter,
                NotificationPull::class.java to DiMaNotificationPullJsonTypeAdapter,
                NotificationPullFilter::class.java to DiMaNotificationPullListJsonTypeAdapter,
                NotificationPullTarget::class.java to DiMaNotificationPullTargetJsonTypeAdapter,
                AssistanceTypes::class.java to PelveFenAssistanceTypesJsonTypeAdapter,
                AssistanceTypes.AssistanceType::class.java to PelveFenAssistanceTypeJsonTypeAdapter,
                Countries::class.java to PelveFenCountriesJsonTypeAdapter,
                Countries.Country::class.java to PelveFenCountryJsonTypeAdapter,
                Devices::class.java to PelveFenDevicesJsonTypeAdapter,
                Devices.Device::class.java to PelveFenDeviceJsonTypeAdapter,
                PelveFenItem::class.java to PelveFenItem2JsonTypeAdapter,
                ProductTypes::class.java to PelveFenProductTypesJsonTypeAdapter,
                ProductTypes.ProductType::class.java to PelveFenProductTypeJsonTypeAdapter,
                PelveFenScheduleData::class.java to PelveFenScheduleDataJsonTypeAdapter,
                PelveFenScheduleDataContainer::class.java to PelveFenScheduleDataContainerJsonTypeAdapter,
                LocalizedText::class.java to PelveFenStatus2JsonTypeAdapter,
                LabelSet::class.java to PelveFenTimeSlotsJsonTypeAdapter,
                LabelSet.LabelledValue::class.java to PelveFenTimeSlotJsonTypeAdapter,
                DeviceGroup::class.java to GenericReportJsonTypeAdapter,
                ReportEkipFile::class.java to ReportEkipFileJsonTypeAdapter,
                ReportEkipHistory::class.java to ReportEkipHistoryJsonTypeAdapter,
                ReportEkipSimplePage::class.java to ReportEkipSimplePageJsonTypeAdapter,
                ReportEkipSimpleVariable::class.java to ReportEkipSimpleVariableJsonTypeAdapter,
                ReportEkipSimpleVariableGroup::class.java to ReportEkipSimpleVariableGroupJsonTypeAdapter,
                ReportOther::class.java to ReportSmrFileJsonTypeAdapter,
                ReportSmrHistory::class.java to ReportSmrHistoryJsonTypeAdapter,
                ReportSmrSimplePage::class.java to ReportSmrSimplePageJsonTypeAdapter,
                ReportSmrSimpleVariable::class.java to ReportSmrSimpleVariableJsonTypeAdapter,
                ReportSmrSimpleVariableGroup::class.java to ReportSmrSimpleVariableGroupJsonTypeAdapter,
            )
        )
    }

    /**
     * The companion belongs to the class, so this mutex exists once per process no matter how many
     * references to ApplicationSingleton exist.
     */
    companion object {
        /**
         * Every caller that locks this Mutex contends on the same lock. A kotlinx.coroutines Mutex
         * is not reentrant, so a coroutine that already holds it and calls lock() again suspends
         * forever.
         */
        val mutex = Mutex()
    }
}
