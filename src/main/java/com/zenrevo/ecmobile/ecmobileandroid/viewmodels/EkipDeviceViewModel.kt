/*
 * Loads a connected device's equipment details and related service data from a remote service and
 * exposes them to the UI as LiveData. refreshDianaDevice checks the device type, gets an access
 * token and posts the equipment detail to eamDetail. Two observers registered in init react to
 * every eamDetail change, one fetching maintenance prediction, circuit-breaker summary and
 * remaining-life data, the other fetching plant info, each on the IO dispatcher. Each request path
 * picks a service key from the location provider and its permission state, picks an API from
 * whether location is enabled, and turns failures into null values. The lateinit services must be
 * assigned before any method runs.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels

import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicDianaServiceApi
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePrediction
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import device.config.AuthManager
import device.config.DebugLogger
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.LocationProvider
import app.device.contract.NotificationHelper
import app.device.contract.RuleCopier
import app.devicedata.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.meter.ChannelProcessor
import app.meter.EventRepository
import app.meter.MeterController
import app.meter.MeterDevice
import app.meter.MeterRepository
import app.meter.ScanCallback2
import app.meter.UiStatusSource
import app.meter.ValueFormatter
import app.ekip.model.DevicePlantInfo
import network.ApiProvider
import app.diana.report.DianaDeviceRemainingLife
import app.diana.report.ReportSection
import app.services.ServiceProvider
import app.util.bearerHeader

class EkipDeviceViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * The lateinit services are not assigned in this class and must be set from outside before
     * use; reading one first throws UninitializedPropertyAccessException.
     */
    lateinit var deviceService: DeviceManager

    lateinit var connectionService: BleHandler

    lateinit var ssoAuthService: FileStore

    lateinit var variableFetcherService: RuleCopier

    lateinit var notificationService: NotificationHelper

    lateinit var locationService: LocationProvider

    lateinit var ekipDashboardService: UiStatusSource
    lateinit var ekipMonitoringService: MeterDevice
    lateinit var ekipConfigDateTimeService: ScanCallback2
    lateinit var ekipConfigImportExportService: MeterRepository
    lateinit var ekipConfigModuleService: EventRepository
    lateinit var ekipProtectionService: ValueFormatter
    lateinit var ekipProtectionQuickSettingsService: MeterController
    lateinit var ekipProtectionDeepSettingsService: ChannelProcessor

    private val _eamDetail = MutableLiveData<DeviceInfo?>()
    private val _circuitBreakerSummary = MediatorLiveData<ReportSection>()
    private val _maintenancePrediction = MediatorLiveData<DianaDeviceMaintenancePrediction>()
    private val _remainingLifeData = MediatorLiveData<DianaDeviceRemainingLife>()
    private val _plantInfo = MediatorLiveData<DevicePlantInfo?>()
    private val _isDeviceInfoLoading = MutableLiveData(false)
    private val _isPlantInfoLoading = MutableLiveData(false)

    /**
     * Holds the latest result of isSupportedDevice; refreshDianaDevice writes it and reads it
     * straight back to choose its branch.
     */
    private val _isCompatible = MutableLiveData<Boolean>()

    val eamDetail: LiveData<DeviceInfo?> get() = _eamDetail
    val circuitBreakerSummary: LiveData<ReportSection> get() = _circuitBreakerSummary
    val maintenancePrediction: LiveData<DianaDeviceMaintenancePrediction> get() = _maintenancePrediction
    val remainingLifeData: LiveData<DianaDeviceRemainingLife> get() = _remainingLifeData
    val plantInfo: LiveData<DevicePlantInfo?> get() = _plantInfo
    val isDeviceInfoLoading: LiveData<Boolean> get() = _isDeviceInfoLoading
    val isPlantInfoLoading: LiveData<Boolean> get() = _isPlantInfoLoading

    /**
     * Both observers are attached in init with observeForever, so they fire on every eamDetail
     * change without needing a lifecycle owner.
     */
    private val observerEamDetailForDeviceInfo = ObserverEamDetailForDeviceInfo()
    private val observerEamDetailForPlantInfo = ObserverEamDetailForPlantInfo()

    init {
        eamDetail.observeForever(observerEamDetailForDeviceInfo)
        eamDetail.observeForever(observerEamDetailForPlantInfo)
    }

    /**
     * Precedence: a NavigationFragment with a non-empty title wins, then the settings title when
     * settings are available, then the session's device name, which is null when there is no
     * session.
     */
    fun resolveDeviceName(fragment: Fragment? = null): String? {
        val rtlf_deviceName_format: String?

        if (fragment is NavigationFragment<*> && fragment.title.isNotEmpty()) {
            rtlf_deviceName_format = fragment.title
        } else if (deviceService.settings.isAvailable()) {
            rtlf_deviceName_format = deviceService.settings.getTitle()
        } else {
            val deviceSesstion = deviceService.getSession(connectionService)
            rtlf_deviceName_format = deviceSesstion?.deviceName
        }
        return rtlf_deviceName_format
    }

    fun refreshDianaDevice() {
        // setValue must run on the main thread, so refreshDianaDevice has to be called from it;
        // the value is set synchronously so the check on the next line sees it.
        _isCompatible.value = isSupportedDevice()
        if (_isCompatible.value == true) {
            // Both flags go true here and are cleared only by updateDeviceInfoFromEam and
            // updatePlantInfoFromEam, which run once the detail is posted.
            _isDeviceInfoLoading.postValue(true)
            _isPlantInfoLoading.postValue(true)
            val application: Application = getApplication()
            val deviceSettingsInfo = deviceService.settings
            viewModelScope.launch(Dispatchers.IO) {
                // The serial is read only when settings are not available; when they are,
                // deviceSerial is null and eamDetail is cleared without any network call.
                val deviceSerial = if (!deviceSettingsInfo.isAvailable()) deviceSettingsInfo.serial!!
                else null
                if (deviceSerial == null) {
                    _eamDetail.postValue(null)
                } else {
                    // Getting the token may block while a refresh is polled; a null token skips
                    // the request and posts null.
                    val eamToken = getCurrentEamToken(application)
                    var deviceInfo: DeviceInfo? = null
                    if (eamToken != null) {
                        deviceInfo = getDianaEquipmentDetail(eamToken, deviceSerial)
                    }
                    _eamDetail.postValue(deviceInfo)
                }
            }
        } else {
            // Clearing eamDetail here still triggers both observers, so the summary, prediction,
            // remaining-life and plant data are posted as null and both loading flags end false.
            _eamDetail.value = null
        }
    }

    override fun onCleared() {
        ServiceProvider.clearAll()
        super.onCleared()
    }

    /**
     * True only when the settings type id equals one of the two accepted values.
     */
    fun isSupportedDevice(): Boolean {
        val deviceTypeId = deviceService.settings.typeId
        return (deviceTypeId == 0xA2 || deviceTypeId == 0x84)
    }

    /**
     * Delegates to the dashboard service; the lateinit ekipDashboardService must be set first.
     */
    fun refreshDashboard() = ekipDashboardService.refreshStatusItems()

    suspend fun getDianaEquipmentDetail(eamToken: String, serial: String): DeviceInfo? =
        withContext(Dispatchers.IO) {
            // An empty serial returns null without touching the location provider or the network.
            if (serial.length > 0) {
                requestEamDetail(eamToken, serial)
            } else null
        }

    private suspend fun requestEamDetail(eamToken: String, serial: String): DeviceInfo? =
        withContext(Dispatchers.IO) {
            // Each early return gives null: no location provider, or a provider for which a
            // permission rationale should be shown.
            val locationPermission = locationService.provider() ?: return@withContext null
            // Worked case: permission granted gives the primary key; no rationale and no
            // permission gives the secondary key; rationale needed gives null.
            val permission = when {
                locationService.shouldShowRationale(locationPermission) -> null
                locationService.hasPermission(locationPermission) -> PRIMARY_SERVICE_KEY
                else -> SECONDARY_SERVICE_KEY
            } ?: return@withContext null
            // When location is enabled the alternate API is used, otherwise the default one.
            val eamApi: EpicDianaServiceApi = if (locationService.isEnabled) {
                ApiProvider.alternateApi()
            } else ApiProvider.defaultApi()
            try {
                // Any Throwable from the call, including network errors, becomes null, as does a
                // null response.
                eamApi.getEquipmentEpicURL(bearerHeader(eamToken), permission, serial)?.value
            } catch (e: Throwable) { null }
        }

    private suspend fun updateDeviceInfoFromEam(detail: DeviceInfo?) {
        withContext(Dispatchers.IO) {
            var maintenancePrediction: DianaDeviceMaintenancePrediction? = null
            var circuitBreakerSummary: ReportSection? = null
            var remainingLifeData: DianaDeviceRemainingLife? = null

            val deviceSettingsInfo = deviceService.settings
            // Clears all three results and the loading flag when settings are available, when
            // there is no detail, when the detail lacks identity, or when active is not true, so a
            // null active counts as inactive.
            if (deviceSettingsInfo.isAvailable() || detail == null || !detail.hasIdentity() || detail.active != true) {
                _circuitBreakerSummary.postValue(null)
                _maintenancePrediction.postValue(null)
                _remainingLifeData.postValue(null)
                _isDeviceInfoLoading.postValue(false)
                return@withContext
            }
            val locationPermission = locationService.provider()
            // Same key choice as requestEamDetail, but a null key here skips the requests instead
            // of returning, so nulls are still posted and loading is still cleared.
            val resourceString: String? = if (locationPermission == null) {
                null
            } else {
                when {
                    locationService.shouldShowRationale(locationPermission) -> null
                    locationService.hasPermission(locationPermission) -> PRIMARY_SERVICE_KEY
                    else -> SECONDARY_SERVICE_KEY
                }
            }
            if (resourceString != null) {
                val eamApi: EpicDianaServiceApi = if (locationService.isEnabled) {
                    ApiProvider.alternateApi()
                } else ApiProvider.defaultApi()
                val eamToken = getCurrentEamToken(getApplication<Application>())
                if (eamToken != null) {
                    // The three requests run one after another, each in its own try, so one
                    // failure leaves the others intact; the non-null assertions on serial and
                    // model sit inside the try, so a missing value yields null for that result.
                    maintenancePrediction = try {
                        eamApi.getPlantDeviceMaintancePredictionData(
                            bearerHeader(eamToken),
                            resourceString,
                            detail.serial!!,
                            detail.model!!,
                            "EDCS",
                            null
                        )?.value
                    } catch (e: Throwable) { null }
                    circuitBreakerSummary = try {
                        eamApi.getPlantDeviceCircuitBreakerSummary(
                            bearerHeader(eamToken),
                            resourceString,
                            detail.serial!!,
                            detail.model!!,
                            "EDCS",
                            null
                        )?.value
                    } catch (e: Throwable) { null }
                    remainingLifeData = try {
                        eamApi.getPlantDeviceRemainingLifeData(
                            bearerHeader(eamToken),
                            resourceString,
                            detail.serial!!,
                            detail.model!!,
                            "EDCS",
                            null
                        )?.value
                    } catch (e: Throwable) { null }
                }
            }
            // Results are posted only after all three requests finish, and the loading flag is
            // posted last.
            _maintenancePrediction.postValue(maintenancePrediction)
            _circuitBreakerSummary.postValue(circuitBreakerSummary)
            _remainingLifeData.postValue(remainingLifeData)
            _isDeviceInfoLoading.postValue(false)
        }
    }

    private suspend fun updatePlantInfoFromEam(detail: DeviceInfo?) {
        withContext(Dispatchers.IO) {
            var plantInfo: DevicePlantInfo? = null
            var resourceString: String? = null

            val deviceInfo = deviceService.settings

            // Unlike the device info path, there is no active check, so plant info is also fetched
            // for inactive equipment.
            if (!deviceInfo.isAvailable() && detail != null && detail.hasIdentity()) {
                val locationPermission = locationService.provider()
                if (locationPermission == null) {
                    resourceString = null
                } else {
                    resourceString = when {
                        locationService.shouldShowRationale(locationPermission) -> null
                        locationService.hasPermission(locationPermission) -> PRIMARY_SERVICE_KEY
                        else -> SECONDARY_SERVICE_KEY
                    }
                }
                if (resourceString != null) {
                    val eamApi: EpicDianaServiceApi = if (locationService.isEnabled) {
                        ApiProvider.alternateApi()
                    } else {
                        ApiProvider.defaultApi()
                    }
                    val eamToken = getCurrentEamToken(getApplication<Application>().applicationContext)
                    if (eamToken != null) {
                        // The serial assertion is inside the try, so a null serial makes plantInfo
                        // null instead of escaping.
                        plantInfo = try {
                            eamApi.getPlantInfo(
                                bearerHeader(eamToken),
                                resourceString,
                                detail.serial!!,
                                "EDCS"
                            )?.value
                        } catch (exception: Throwable) { null }
                    }
                }
            }

            // Posted on every path, so a skipped or failed fetch still leaves plantInfo null and
            // the loading flag false.
            _plantInfo.postValue(plantInfo)
            _isPlantInfoLoading.postValue(false)
        }
    }

    /**
     * Returns the stored token when present; otherwise starts a refresh, waits for it and reads
     * the token again, which may still be null.
     */
    private suspend fun getCurrentEamToken(context: Context): String? = withContext(Dispatchers.IO) {
        val currentToken = AuthManager.configSource.resolvePath(context)
        if (currentToken != null) {
            return@withContext currentToken
        }
        try {
            AuthManager.configSource.checkAvailable(context)
            // Poll until the token refresh has finished
            while (AuthManager.configSource.isSupported()) {
                // Each check sleeps 50 ms on the current IO thread, so the coroutine holds that
                // thread until isSupported returns false.
                SystemClock.sleep(50L)
            }
            AuthManager.configSource.resolvePath(context)
        } catch (e: Exception) {
            DebugLogger.logError("EAM_DETAILS", "Exception: ${e.javaClass}")
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * One of these two keys is passed as the second argument to every request; which one
         * depends on whether location permission is granted.
         */
        private const val PRIMARY_SERVICE_KEY = "YOUR_PRIMARY_SERVICE_KEY"
        private const val SECONDARY_SERVICE_KEY = "YOUR_SECONDARY_SERVICE_KEY"

        private val simulatedDeviceInfo = DevicePlantInfo().apply {
            company = "Company Name for simulated device"
            clientCode = "Client Code for simulated device"
            id = "Plant Id for simulated device"
            siteId = "Site Id for simulated device"
            type = "Application for simulated device"
            location = null
        }
    }

    /**
     * Each eamDetail change, null included, launches a separate IO coroutine, so repeated changes
     * can run updates concurrently with no cancellation of earlier ones.
     */
    private inner class ObserverEamDetailForDeviceInfo : Observer<DeviceInfo?> {
        override fun onChanged(t: DeviceInfo?) {
            viewModelScope.launch(Dispatchers.IO) {
                updateDeviceInfoFromEam(t)
            }
        }
    }

    /**
     * Runs in parallel with the device info observer, so plant info and the other three results
     * load independently and clear separate loading flags.
     */
    private inner class ObserverEamDetailForPlantInfo : Observer<DeviceInfo?> {
        override fun onChanged(t: DeviceInfo?) {
            viewModelScope.launch(Dispatchers.IO) {
                updatePlantInfoFromEam(t)
            }
        }
    }
}
