/*
 * Loads extended-warranty data for the purchase screen and exposes it as LiveData: a country list,
 * and a warranty list filtered by region and by an "already purchased" flag. Every network call
 * first gets a token through the shared token helper, which may block an IO thread while it waits.
 * Network and HTTP failures are caught and turned into null values. The filtered list is
 * recomputed by one shared observer whenever either the raw warranty data or the flag changes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty

import retrofit2.HttpException
import java.io.IOException
import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import device.config.DebugLogger
import device.config.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.device.contract.LocationProvider
import network.ApiProvider
import app.util.bearerHeader
import app.util.extractOid
import app.util.isTokenValid
import warranty.ObservableItem
import warranty.ProductInfo
import warranty.UserType
import warranty.WarrantyDraft
import warranty.WarrantyExtension
import warranty.WarrantyForm
import warranty.WarrantyProfile

class ExtendedWarrantyPurchaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * FilterObserver reads this on every emission, so it must be assigned before
     * filteredWarranties gets an active observer.
     */
    lateinit var locationService: LocationProvider
    private val mutableCountries = MutableLiveData<List<ObservableItem>>()
    val countries: LiveData<List<ObservableItem>>
        get() = mutableCountries

    private val alreadyPurchasedFilter = MutableLiveData(false)
    private val warranties = MutableLiveData<ProductInfo?>(null)
    private val filterObserver = FilterObserver()
    /**
     * The mediator only forwards source changes while it has active observers. Both sources share
     * one observer, so a change to either reruns the whole filter.
     */
    val filteredWarranties: LiveData<List<WarrantyExtension>> = MediatorLiveData<List<WarrantyExtension>>().apply {
        addSource(alreadyPurchasedFilter, filterObserver)
        addSource(warranties, filterObserver)
    }

    /**
     * Detaches both sources so the mediator keeps no references to them after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        (filteredWarranties as MediatorLiveData<*>).removeSource(alreadyPurchasedFilter)
        (filteredWarranties as MediatorLiveData<*>).removeSource(warranties)
        super.onCleared()
    }

    /**
     * Runs on the IO dispatcher. A non-null resolvePath result is returned at once. Otherwise it
     * calls checkAvailable, then blocks in 50 ms sleeps while isSupported() is true, and resolves
     * once more. Any exception is logged and yields null.
     */
    private suspend fun getCurrentExtendedWarrantyToken(context: Context): String? = withContext(Dispatchers.IO) {
        AuthManager.reportSource.resolvePath(context)?.let { return@withContext it }
        try {
            // No token yet: trigger loading and poll until it has finished
            AuthManager.reportSource.checkAvailable(context)
            while (AuthManager.reportSource.isSupported()) {
                SystemClock.sleep(50)
            }
            AuthManager.reportSource.resolvePath(context)
        } catch (e: Exception) {
            DebugLogger.logError("EXTENDED_WARRANTY_PURCHASE", "Exception: ${e.javaClass}")
            e.printStackTrace()
            null
        }
    }

    /**
     * A failed HTTP or IO call and an invalid token both publish null, so observers must handle a
     * null country list.
     */
    suspend fun loadCountries() {
        val token = getCurrentExtendedWarrantyToken(getApplication<Application>().applicationContext)
        if (isTokenValid(token)) {
            val countries = try {
                ApiProvider.extendedWarrantyImplementation().getCountries(bearerHeader(token))
            } catch (e: HttpException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            // setValue needs the main thread. withContext returns to the caller's dispatcher, so
            // call this from a main-dispatcher coroutine.
            mutableCountries.value = countries
        } else {
            mutableCountries.value = null
        }
    }

    /**
     * The two loads run one after the other on the same token. A null token skips both and leaves
     * earlier values in place.
     */
    suspend fun loadPurchaseData(form: WarrantyForm) {
        getCurrentExtendedWarrantyToken(getApplication<Application>())?.let { token ->
            loadDeviceProductionDate(token, form)
            loadDeviceWarrantiesList(token, form)
        }
    }

    private suspend fun loadDeviceProductionDate(token: String, form: WarrantyForm) {
        if (isTokenValid(token)) {
            val expirationDate = try {
                ApiProvider.extendedWarrantyImplementation().getDeviceProductionDate(
                    bearerHeader(token),
                    form.getProductTypeName(),
                    form.getProductSerialNumber()
                )
            } catch (e: HttpException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            // On failure the production date is set to null, clearing any earlier value.
            form.setProductionDate(expirationDate?.expirationDate)
        }
    }

    private suspend fun loadDeviceWarrantiesList(token: String, form: WarrantyForm) {
        if (isTokenValid(token)) {
            val info = try {
                ApiProvider.extendedWarrantyImplementation().getProductsAvailableWarranties(
                    bearerHeader(token),
                    form.getProductTypeName()
                )
            } catch (e: HttpException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            // A failed call stores null, which the filter observer turns into a null filtered
            // list.
            warranties.value = info
        }
    }

    /**
     * Returns null when no token resolves or on an HttpException. Other exceptions, such as
     * IOException, reach the caller.
     */
    suspend fun requestWarrantyExtension(body: WarrantyDraft): String? {
        return getCurrentExtendedWarrantyToken(getApplication<Application>())?.let { token ->
            try {
                ApiProvider.extendedWarrantyImplementation().requestWarrantyExtension(bearerHeader(token), body)
            } catch (e: HttpException) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun buildExtendedWarrantyRequest(
        form: WarrantyProfile,
        item: WarrantyForm
    ): WarrantyDraft {
        return WarrantyDraft().apply {
            val token = getCurrentExtendedWarrantyToken(getApplication<Application>())
            // The enum ordinal is what gets sent, so reordering the application-type constants
            // changes the request.
            setTitleResId(item.getApplicationType().ordinal)
            // Always exactly one entry, with its third element fixed at 1.
            entries.add(Triple(item.getWarrantyExtensionName(), item.getProductSerialNumber(), 1))

            if (item.getUserType() == UserType.END_USER) {
                // If extractOid returns null, the !! throws, so a resolvable token is required
                // here and below.
                setErrorMessage(extractOid(token)!!)
            } else {
                // In this branch the user-type check is always true, so only isThirdPartyEnabled
                // picks the branch.
                if (item.getUserType() != UserType.END_USER && item.isThirdPartyEnabled()) {
                    setSubtitle(item.getOwnerCompany())
                    setTitle(item.getOwnerAddress())
                    // A missing owner country is sent as an empty string.
                    setDescription(item.getOwnerCountry()?.code ?: "")
                    setFooter(item.getOwnerState())
                    setNote(item.getOwnerCity())
                    setLabel(item.getOwnerPostalCode())
                    setHint(item.getOwnerEmail())
                    setButtonText(extractOid(token)!!)
                    setEnabled(true)
                } else {
                    setErrorMessage(extractOid(token)!!)
                }
            }
        }
    }

    fun setAlreadyPurchasedFilter(value: Boolean) {
        alreadyPurchasedFilter.value = value
    }

    private inner class FilterObserver : Observer<Any?> {
        override fun onChanged(o: Any?) {
            val zone = locationService.provider()
            val isGlobal = locationService.shouldShowRationale(zone)
            val isAlreadyPurchased = alreadyPurchasedFilter.value ?: false
            (filteredWarranties as MediatorLiveData<List<WarrantyExtension>>).value = warranties.value?.commercialCodes?.filter {
                val code = it.getExtensionType().country
                // Example with zone "FR" and isGlobal false: "FR" matches and "DE" fails. "ALL"
                // matches, and so does any longer code except "ALL-FR". When isGlobal is true,
                // only "ALL" matches.
                val matchesZone = when {
                    isGlobal -> code.equals("ALL", true)
                    code.length > 2 -> code.equals("ALL", true) || !code.equals("ALL-$zone", true)
                    code.length == 2 -> code.equals(zone, true)
                    else -> false
                }

                // Only ALREADY_PURCHASED entries pass, and only when isForEndUser equals the flag.
                // With the flag false, only entries with isForEndUser false remain.
                it.getExtensionType().type == "ALREADY_PURCHASED" && isAlreadyPurchased == it.getExtensionType().isForEndUser && matchesZone
            }
        }
    }
}
