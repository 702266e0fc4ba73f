/*
 * Implements ApiClient by forwarding every call to the API object from ApiProvider.pelveFenApi(),
 * with the authorization header built from the token by bearerHeader. Each method makes one
 * request and returns its parsed result, and no state is kept between calls. Only updateRecord and
 * fetchInfo check the token and catch failures, turning both cases into null. In the other methods
 * the token goes to bearerHeader unchecked, and request errors reach the caller.
 */
package app.pelvefen

import android.content.Context
import app.device.contract.ApiClient
import app.pelvefen.model.AssistanceTypes
import app.pelvefen.model.Countries
import app.pelvefen.model.LabelSet
import app.pelvefen.model.ProductTypes
import app.pelvefen.model.Devices
import app.pelvefen.model.PelveFenScheduleData
import app.pelvefen.model.PelveFenScheduleDataContainer
import app.util.bearerHeader
import network.ApiProvider
import kotlin.coroutines.cancellation.CancellationException

class PelveFenServiceImpl : ApiClient {
    /**
     * Returns countries for the given language code. The token is passed on even when it is null.
     */
    override suspend fun fetchItems(
        context: Context,
        token: String?,
        languageCode: String
    ): Countries {
        return ApiProvider.pelveFenApi().getCountries(bearerHeader(token), languageCode)
    }

    override suspend fun fetchStatus(context: Context, token: String?, languageCode: String): Devices {
        return ApiProvider.pelveFenApi().getDevices(bearerHeader(token), languageCode)
    }

    override suspend fun fetchConfig(
        context: Context,
        token: String?
    ): ProductTypes {
        return ApiProvider.pelveFenApi().getProductTypes(bearerHeader(token))
    }

    override suspend fun fetchSummary(
        context: Context,
        token: String?,
        countryIso: String?,
        companyId: String?,
        productLine: String?
    ): LabelSet {
        // The summary comes from the time-slot request. The country, company and product-line
        // filters are passed through as given, null included.
        return ApiProvider.pelveFenApi().getTimeSlots(
            bearerHeader(token),
            countryIso,
            companyId,
            productLine
        )
    }

    override suspend fun updateRecord(
        token: String?,
        scheduledCall: PelveFenScheduleData
    ): PelveFenScheduleData? {
        // A missing token returns before any request is built.
        if (token == null) {
            return null
        }
        // Any failure but cancellation becomes null. Callers see the same result for a missing
        // token and a failed request.
        return try {
            ApiProvider.pelveFenApi().postScheduledCall(bearerHeader(token), scheduledCall)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine stops as expected, instead of
            // being reported as null like other failures.
            throw e
        } catch (t: Throwable) {
            null
        }
    }

    override suspend fun fetchInfo(token: String?): PelveFenScheduleDataContainer? {
        // Same handling as updateRecord: null for a missing token or for any failure other than
        // cancellation.
        if (token == null) {
            return null
        }
        return try {
            ApiProvider.pelveFenApi().getScheduledCall(bearerHeader(token))
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            null
        }
    }

    override suspend fun fetchDetails(
        context: Context,
        token: String?,
        languageCode: String?,
        productTypeScope: String?
    ): AssistanceTypes? {
        // Errors from this request are not caught here and reach the caller.
        return ApiProvider.pelveFenApi().getRequestAssistanceTypes(
            bearerHeader(token),
            languageCode,
            productTypeScope
        )
    }
}
