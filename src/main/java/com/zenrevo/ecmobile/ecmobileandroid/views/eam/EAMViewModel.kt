/*
 * Fetches equipment details for the EAM screen from a remote API. getEamDetails checks its inputs
 * and gets a token from getCurrentEamToken. It then passes the token to getEamDetail, which picks
 * a subscription key and an API variant from the location provider's state. A missing input, token
 * or key, or a failed call, each yields null, and all work runs on the IO dispatcher.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.eam

import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import app.devicedata.DeviceInfo
import app.device.contract.FileStore
import app.device.contract.LocationProvider
import app.util.bearerHeader
import device.config.AuthManager
import device.config.DebugLogger
import it.abb.foundation.abstracts.AbbNetworkResponse
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ApiProvider

class EAMViewModel(app: Application) : AndroidViewModel(app) {
    @Inject
    lateinit var repository: FileStore

    @Inject
    lateinit var locationService: LocationProvider

    /**
     * Returns the stored path when there is one. Otherwise it calls checkAvailable and blocks the
     * IO thread, polling every 50 ms while isSupported() is true, then reads the path again, which
     * may still be null. Exceptions are logged by class name only and give null.
     */
    private suspend fun getCurrentEamToken(context: Context): String? = withContext(Dispatchers.IO) {
        val token = AuthManager.configSource.resolvePath(context)
        if (token != null) return@withContext token

        try {
            AuthManager.configSource.checkAvailable(context)
            while (AuthManager.configSource.isSupported()) SystemClock.sleep(50)
            return@withContext AuthManager.configSource.resolvePath(context)
        } catch (e: Exception) {
            DebugLogger.logError("EAM_DETAILS", "Exception: ${e.javaClass}")
            e.printStackTrace()
        }

        null
    }

    private suspend fun getEamDetail(
        equipmentNumber: String,
        token: String,
        validDate: String
    ) = withContext(Dispatchers.IO) {
        val provider = locationService.provider()
        // shouldShowRationale is checked before hasPermission, so it wins; in that case there is
        // no key and the method returns null without calling the API.
        val subscriptionKey = when {
            locationService.shouldShowRationale(provider) -> null
            locationService.hasPermission(provider) -> "YOUR_EPIC_SUBSCRIPTION_KEY_1"
            else -> "YOUR_EPIC_SUBSCRIPTION_KEY_2"
        } ?: return@withContext null

        val eamApi = if (locationService.isEnabled) ApiProvider.instance.alternateEpicDianaApi() else ApiProvider.instance.defaultEpicDianaApi()
        // runCatching turns any error thrown by the call into null.
        return@withContext runCatching {
            eamApi.getEquipmentEpicURL(bearerHeader(token), subscriptionKey, validDate)
        }.getOrNull()
    }

    suspend fun getEamDetails(
        equipmentNumber: String,
        unitNumber: String,
        validDate: String
    ): AbbNetworkResponse<DeviceInfo>? = withContext(Dispatchers.IO) {
        val context = getApplication<Application>()
        // An empty unitNumber or validDate returns null before any token lookup.
        if (unitNumber.isEmpty() || validDate.isEmpty()) return@withContext null
        val token = getCurrentEamToken(context) ?: return@withContext null
        return@withContext getEamDetail(equipmentNumber, token, validDate)
    }
}
