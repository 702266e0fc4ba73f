/*
 * Holds the extended-warranty screens' state as LiveData and fills it from the warranty service
 * and the local record table. Each service call first gets a token through token(). Without a
 * token no request is made, and the result falls back to NOT_ENABLED, null or false. Service calls
 * run inside inProgress, which keeps operationInProgress true while they run. Results are assigned
 * through LiveData.value, which must happen on the main thread: launched work runs on
 * viewModelScope's main dispatcher, and the suspend createProfile and updateProfile must be called
 * from the main thread too.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty

import android.app.Application
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.database.DatabaseProvider
import app.device.contract.NotificationHelper
import app.util.bearerHeader
import app.util.isTokenValid
import com.zenrevo.ecmobile.ecmobileandroid.models.extended_warranty.ExtendedWarrantyDetail
import kotlinx.coroutines.launch
import network.ApiProvider
import retrofit2.HttpException
import settings.CloudSettings
import java.io.IOException
import warranty.LookupStatus
import warranty.ObservableItem
import warranty.ParcelableItem
import warranty.ProductItem
import warranty.WarrantyProfile
import warranty.WarrantyRecord
import kotlin.jvm.internal.Ref

/**
 * The extended-warranty activity's shared state: the user's warranty profile (found or not), the
 * countries, the locally kept records and the detail of one product. Every call takes the
 * extended-warranty token.
 */
class ExtendedWarrantyViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var notificationHelper: NotificationHelper

    /**
     * These are getters, so each use asks DatabaseProvider or ApiProvider again instead of keeping
     * an instance.
     */
    private val extendedWarrantyDao get() = DatabaseProvider.database.extendedWarrantyDao()
    private val api get() = ApiProvider.extendedWarrantyImplementation()

    /**
     * The state stays NOT_INITIALIZED until initialize() assigns a result.
     */
    private val mutableState = MutableLiveData(LookupStatus.NOT_INITIALIZED)
    val state: LiveData<LookupStatus> get() = mutableState

    private val mutableInProgress = MutableLiveData(false)
    val operationInProgress: LiveData<Boolean> get() = mutableInProgress
    /**
     * postValue can be called from any thread; the value reaches observers later on the main
     * thread.
     */
    fun setLoading(loading: Boolean) = mutableInProgress.postValue(loading)

    private val mutableProfile = MutableLiveData<WarrantyProfile?>()
    val warrantyProfile: LiveData<WarrantyProfile?> get() = mutableProfile
    /**
     * profileId is null until a profile has been loaded, and stays null when none exists.
     */
    val profileId: String? get() = mutableProfile.value?.id

    private val mutableCountries = MutableLiveData<List<ObservableItem>>()
    val countries: LiveData<List<ObservableItem>> get() = mutableCountries

    private val mutableRecords = MutableLiveData<List<WarrantyRecord>>()
    val records: LiveData<List<WarrantyRecord>> get() = mutableRecords
    /**
     * filterText is the last text given to filter(), and getFilterLength reports 0 for null.
     */
    private var filterText: String? = null
    /**
     * The same BooleanRef is handed to every fetchLocalRecords call, so whatever that call records
     * in it carries over between filters.
     */
    private val recordsLoaded = Ref.BooleanRef()

    private val mutableDetail = MutableLiveData<ExtendedWarrantyDetail?>()
    val detail: LiveData<ExtendedWarrantyDetail?> get() = mutableDetail

    /**
     * The flag is cleared in finally, so it returns to false after a normal result, an early
     * return@inProgress or an exception.
     */
    private suspend fun <T> inProgress(block: suspend () -> T): T {
        mutableInProgress.value = true
        try {
            return block()
        } finally {
            mutableInProgress.value = false
        }
    }

    /**
     * The result is null when no token is found or when isTokenValid rejects it.
     */
    private suspend fun token(): String? =
        fetchCurrentToken(getApplication<Application>().applicationContext)?.takeIf { isTokenValid(it) }

    /** Looks the user's warranty profile up: found, not found (404), or not enabled without a token. */
    fun initialize() {
        viewModelScope.launch {
            mutableState.value = inProgress {
                // Without a token, no request is made and the state becomes NOT_ENABLED.
                val token = token() ?: return@inProgress LookupStatus.NOT_ENABLED
                try {
                    mutableProfile.value = api.getCurrentUser(bearerHeader(token))
                    LookupStatus.USER_FOUND
                } catch (e: HttpException) {
                    // Only HTTP 404 means the user has no profile. Any other HTTP error is treated
                    // as NOT_ENABLED.
                    if (e.code() == 404) LookupStatus.NOT_FOUND else LookupStatus.NOT_ENABLED
                }
            }
        }
    }

    fun loadCountries() {
        viewModelScope.launch {
            // Observers receive null when there is no token or when the request fails with an HTTP
            // or I/O error.
            mutableCountries.value = inProgress {
                token()?.let { token ->
                    try {
                        api.getCountries(bearerHeader(token))
                    } catch (e: HttpException) {
                        e.printStackTrace()
                        null
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    }
                }
            }
        }
    }

    /** Creates the profile (or, with [update], changes it); true when the service kept it. */
    suspend fun createProfile(profile: WarrantyProfile, sendEmail: Boolean, update: Boolean = false): Boolean = inProgress {
        // Without a token the service isn't called and the result is false.
        val token = token() ?: return@inProgress false
        try {
            if (update) api.updateCurrentUser(bearerHeader(token), profile) else api.saveCurrentUser(bearerHeader(token), profile)
            // After saving, the profile is fetched again so the LiveData holds the service's copy.
            // An HttpException from either call returns false and leaves profile and state
            // unchanged.
            mutableProfile.value = api.getCurrentUser(bearerHeader(token))
            mutableState.value = LookupStatus.USER_FOUND
            true
        } catch (e: HttpException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * This delegates to createProfile with update = true, so the service call is
     * updateCurrentUser.
     */
    suspend fun updateProfile(profile: WarrantyProfile, sendEmail: Boolean): Boolean =
        createProfile(profile, sendEmail, update = true)

    /** Lists the kept records of the serial number typed (all of them for no text). */
    fun filter(text: String?) {
        // filterText is set before the launch, so getFilterLength reflects the new text at once.
        filterText = text
        viewModelScope.launch {
            mutableRecords.value = fetchLocalRecords(text, extendedWarrantyDao, recordsLoaded)
        }
    }

    fun getFilterLength(): Int = filterText?.length ?: 0

    fun delete(record: WarrantyRecord) {
        // The records LiveData is only reloaded by the next filter() call.
        viewModelScope.launch { extendedWarrantyDao.delete(record) }
    }

    /**
     * The product (by its commercial code), its production date and the warranty registered for
     * its serial number. A product that the service doesn't know ends the screen with an error; a
     * registered warranty is kept among the local records.
     */
    fun loadDetail(activity: FragmentActivity, commercialCode: String?, serialNumber: String?) {
        // The detail is cleared synchronously, so observers never see the previous product while
        // the new one loads.
        mutableDetail.value = null
        viewModelScope.launch {
            mutableDetail.value = inProgress {
                val token = token() ?: return@inProgress null
                val header = bearerHeader(token)
                val detail = ExtendedWarrantyDetail().apply {
                    productCommercialCode = commercialCode
                    productSerialNumber = serialNumber
                }
                try {
                    // A null commercial code is sent as an empty string.
                    val product = api.getProductsAvailableWarranties(header, commercialCode ?: "")
                    detail.productTypeId = product.id
                    // The product name falls back to its description when name is null.
                    detail.productTypeName = product.name ?: product.description
                    detail.productCategoryName = product.productCategory
                    detail.productCategoryId = product.productCategoryId
                    detail.productExtensionAvailable = product.isActive
                    detail.productType = ProductItem(product.id, product.name, product.description, product.identifier,
                        product.isActive, product.productCategoryId, product.productCategory)
                    detail.productCategory = ParcelableItem(product.productCategoryId, product.productCategory, product.productCategory, 0)
                } catch (e: HttpException) {
                    // If the product lookup fails, the remaining requests are skipped and detail
                    // stays null.
                    handleUnknownSerialError(activity)
                    return@inProgress null
                }
                detail.productProductionDate = try {
                    // The production date is taken from the response's expirationDate. An HTTP
                    // error leaves it null without stopping the load.
                    api.getDeviceProductionDate(header, commercialCode ?: "", serialNumber ?: "").expirationDate
                } catch (e: HttpException) {
                    null
                }
                try {
                    val warranty = api.getWarrantyInformations(header, serialNumber ?: "")
                    detail.applicationType = warranty.application
                    detail.warrantyEnd = warranty.expirationDate
                    detail.registrationCode = warranty.registrationCode
                    detail.warrantyExtensionId = warranty.extensionId
                    // A record is saved only when the code, the serial number and the expiry date
                    // are all present, with a missing product name stored as an empty string.
                    if (commercialCode != null && serialNumber != null && warranty.expirationDate != null) {
                        extendedWarrantyDao.save(WarrantyRecord(commercialCode, serialNumber, detail.productTypeName ?: "", warranty.expirationDate))
                    }
                } catch (e: HttpException) {
                    // No warranty registered for this serial number yet.
                }
                // The detail is returned even when the production date or the warranty is missing.
                detail
            }
        }
    }

    /** The certificate of a registered extension, as the service keeps it. */
    fun documentUri(extensionId: String): Uri = Uri.parse(CloudSettings.baseUrl + "api/files/" + extensionId)
}
