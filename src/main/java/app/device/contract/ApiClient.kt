package app.device.contract

import android.content.Context
import app.pelvefen.model.AssistanceTypes
import app.pelvefen.model.Countries
import app.pelvefen.model.Devices
import app.pelvefen.model.LabelSet
import app.pelvefen.model.ProductTypes
import app.pelvefen.model.PelveFenScheduleData
import app.pelvefen.model.PelveFenScheduleDataContainer

/**
 * Every call suspends, so each must run inside a coroutine.
 */
interface ApiClient {
    suspend fun fetchInfo(token: String?): PelveFenScheduleDataContainer?
    /**
     * These calls take a Context, a token and the codes chosen so far; fetchInfo and updateRecord
     * take only the token.
     */
    suspend fun fetchDetails(context: Context, token: String?, languageCode: String?, productTypeScope: String?): AssistanceTypes?
    suspend fun fetchStatus(context: Context, token: String?, languageCode: String): Devices
    suspend fun updateRecord(token: String?, scheduledCall: PelveFenScheduleData): PelveFenScheduleData?
    suspend fun fetchConfig(context: Context, token: String?): ProductTypes
    /**
     * Takes a third code on top of the two that fetchDetails takes.
     */
    suspend fun fetchSummary(context: Context, token: String?, countryIso: String?, companyId: String?, productLine: String?): LabelSet
    suspend fun fetchItems(context: Context, token: String?, languageCode: String): Countries

}
