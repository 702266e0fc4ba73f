/*
 * A per-instance registry of services, each built lazily on first request and reused for every
 * later call on the same locator. Every public getter passes through a private resolver to its
 * backing property. The getter, resolver and property names often differ from the implementation
 * they return, so follow the resolver chain to find the actual type. The analytics tracker and the
 * device utilities are singleton objects returned directly and shared by all locators. The
 * location service is the only one that needs a Context, and it is created on its first request
 * instead of through lazy.
 */
package app.provider

import android.content.Context
import app.ble.sensor.BleConnectionManager
import app.ble.sensor.EquipmentController
import app.ble.sensor.RuleEvaluator
import app.ble.sensor.TagCollector
import app.device.contract.BleHandler
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.ImportHandler
import app.device.contract.LocationProvider
import app.device.contract.NotificationHelper
import app.device.contract.ResultSource
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device.contract.ScanProgress
import app.livedata.EpicAuthSsoServiceImpl
import app.livedata.StateHolder
import app.services2.DeviceInfoUtils
import app.services2.FileCryptoService
import app.services2.LocationService
import app.services2.NotificationController
import app.services2.NotificationPullService
import com.zenrevo.ecmobile.ecmobileandroid.FirebaseUsageTracker
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XmlParserConnector
import tracking.AppUsageTracker

class ServiceLocator {

    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls still build a single
     * EquipmentController.
     */
    private val cbService: DeviceManager by lazy {
        EquipmentController()
    }

    /**
     * Returned by getAppNotification3Service as an ImportHandler.
     */
    private val cbMainService: ImportHandler by lazy {
        XmlParserConnector()
    }

    /**
     * Returned by getAppCoreFeatureActivationService as a ByteCodec.
     */
    private val cbSecureService: ByteCodec by lazy {
        FileCryptoService()
    }

    /**
     * Returned by getAppCoreAuthenticationService as a BleHandler.
     */
    private val cbUploadService: BleHandler by lazy {
        BleConnectionManager()
    }

    /**
     * Returned by getDiMaPlusService as a FileStore.
     */
    private val cbAppCoreAlertService: FileStore by lazy {
        EpicAuthSsoServiceImpl()
    }

    /**
     * Returned by getAppCoreUrlService as a RuleCopier.
     */
    private val cbAppCoreWebInterpreterService: RuleCopier by lazy {
        TagCollector()
    }

    /**
     * Returned by getAppNotificationService as a ScanProgress.
     */
    private val cbAppCorePermissionService: ScanProgress by lazy {
        NotificationPullService()
    }

    /**
     * Returned by getAppCorePushNotificationService as a ResultSource.
     */
    private val cbNotificationAppCoreService: ResultSource by lazy {
        StateHolder()
    }

    /**
     * Returned by getAppCoreMarketplaceService as a RuleVisitor.
     */
    private val cbAppCoreAuthenticationService: RuleVisitor by lazy {
        RuleEvaluator()
    }

    /**
     * Returned by getAppNotification2Service as a NotificationHelper.
     */
    private val cbSmartboardService: NotificationHelper by lazy {
        NotificationController()
    }

    private lateinit var _locationService: LocationProvider

    // Created on the first request with the context passed in then
    fun getLocationService(appContext: Context): LocationProvider {
        // Later calls ignore their appContext argument and return the first instance, so the
        // context from the first call is the one that is kept.
        if (!::_locationService.isInitialized) {
            _locationService = LocationService(appContext)
        }
        return _locationService
    }

    private fun resolveDiMaService(): DeviceManager {
        return cbService
    }

    private fun resolveDiMaPlusService(): FileStore {
        return cbAppCoreAlertService
    }

    private fun resolveAppNotificationService(): ScanProgress {
        return cbAppCorePermissionService
    }

    private fun resolveAppCoreMarketplaceService(): RuleVisitor {
        return cbAppCoreAuthenticationService
    }

    private fun resolveAppCoreFeatureActivationService(): ByteCodec {
        return cbSecureService
    }

    private fun resolveAppCorePushNotificationService(): ResultSource {
        return cbNotificationAppCoreService
    }

    private fun resolveAppCoreAuthenticationService(): BleHandler {
        return cbUploadService
    }

    private fun resolveAppCoreUrlService(): RuleCopier {
        return cbAppCoreWebInterpreterService
    }

    private fun resolveAppNotification2Service(): NotificationHelper {
        return cbSmartboardService
    }

    private fun resolveAppNotification3Service(): ImportHandler {
        return cbMainService
    }

    /**
     * The first call constructs the EquipmentController. Every later call on this locator returns
     * that same instance.
     */
    fun getDiMaService(): DeviceManager {
        return resolveDiMaService()
    }

    fun getDiMaPlusService(): FileStore {
        return resolveDiMaPlusService()
    }

    fun getAppNotification3Service(): ImportHandler {
        return resolveAppNotification3Service()
    }

    /**
     * Returns the FirebaseUsageTracker object itself, so every locator shares it rather than
     * building its own.
     */
    fun getAppCoreAnalyticService(): AppUsageTracker {
        return FirebaseUsageTracker
    }

    fun getAppNotification2Service(): NotificationHelper {
        return resolveAppNotification2Service()
    }

    fun getAppCoreUrlService(): RuleCopier {
        return resolveAppCoreUrlService()
    }

    fun getAppCoreAuthenticationService(): BleHandler {
        return resolveAppCoreAuthenticationService()
    }

    fun getAppCorePushNotificationService(): ResultSource {
        return resolveAppCorePushNotificationService()
    }

    fun getAppCoreFeatureActivationService(): ByteCodec {
        return resolveAppCoreFeatureActivationService()
    }

    /**
     * Returns the DeviceInfoUtils object itself, so it is shared across all locators and never
     * built lazily here.
     */
    fun getCbAppCoreUtils(): DeviceInfoUtils {
        return DeviceInfoUtils
    }

    fun getAppCoreMarketplaceService(): RuleVisitor {
        return resolveAppCoreMarketplaceService()
    }

    fun getAppNotificationService(): ScanProgress {
        return resolveAppNotificationService()
    }

}
