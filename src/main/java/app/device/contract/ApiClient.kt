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
    suspend fun fetchInfo(mac: String): PelveFenScheduleDataContainer
    /**
     * These calls take a Context, a token and an auth string; fetchInfo and updateRecord take only
     * the mac.
     */
    suspend fun fetchDetails(context: Context, mac: String, token: String, auth: String): AssistanceTypes
    suspend fun fetchStatus(context: Context, token: String, auth: String): Devices
    suspend fun updateRecord(mac: String, data: PelveFenScheduleData): PelveFenScheduleData
    suspend fun fetchConfig(context: Context, deviceProfile: String): ProductTypes
    /**
     * Takes an extra refresh string on top of token and auth.
     */
    suspend fun fetchSummary(context: Context, token: String, auth: String, refresh: String): LabelSet
    suspend fun fetchItems(context: Context, token: String, auth: String): Countries

}
