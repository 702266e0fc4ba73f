package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import app.devicedata.DeviceInfo
import app.diana.report.DianaDeviceRemainingLife
import app.diana.report.ReportSection
import app.ekip.model.DevicePlantInfo
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePrediction
import it.abb.foundation.abstracts.AbbNetworkResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface EpicDianaServiceApi
 *
 */
@Keep
interface EpicDianaServiceApi {

    /**
     * Get plant information.
     *
     * @param bearerToken The Bearer Token.
     * @param key The subscription key.
     * @param plantId The plantId.
     * @param plantType The plant type.
     * @return The epic response.
     */
    @GET("/common/api/plants/{plantId}")
    @Headers("Content-Type: application/json")
    suspend fun getPlantInfo(
        @Header("Authorization") bearerToken: String,
        @Header("Ocp-Apim-Subscription-Key") key: String,
        @Path("plantId") plantId: String,
        @Query("plantType") plantType: String
    ): AbbNetworkResponse<DevicePlantInfo>

    /**
     * Get equipment EPIC url.
     *
     * @param bearerToken The Bearer Token.
     * @return The device info with url.
     */
    @GET("/common/api/plant/device/{serialNumber}/url")
    @Headers("Content-Type: application/json")
    suspend fun getEquipmentEpicURL(
        @Header("Authorization") bearerToken: String,
        @Header("Ocp-Apim-Subscription-Key") key: String,
        @Path("serialNumber") serialNumber: String
    ): AbbNetworkResponse<DeviceInfo>

    /**
     * Get plant device maintenanceprediction data.
     *
     * @param bearerToken The Bearer Token.
     * @param plantId The plantId
     * @param partId The part id string.
     * @param plantType The plant type.
     * @param deviceType Plant Device Type.
     * @return The device maintenanceprediction data.
     */
    @GET("/common/api/plant/{plantId}/device/{deviceId}/maintenanceprediction")
    @Headers("Content-Type: application/json")
    suspend fun getPlantDeviceMaintancePredictionData(
        @Header("Authorization") bearerToken: String,
        @Header("Ocp-Apim-Subscription-Key") key: String,
        @Path("plantId") plantId: String,
        @Path("deviceId") partId: String,
        @Query("plantType") plantType: String,
        @Query("deviceType") deviceType: String?
    ): AbbNetworkResponse<DianaDeviceMaintenancePrediction>

    /**
     * Get plant device remaininglifedata
     *
     * @param bearerToken The Bearer Token.
     * @param plantId The plantId.
     * @param partId The part id string.
     * @param plantType The plant type.
     * @param deviceType The device type.
     * @return The remaininglifedata.
     */
    @GET("/common/api/plant/{plantId}/device/{deviceId}/remainingLifeData")
    @Headers("Content-Type: application/json")
    suspend fun getPlantDeviceRemainingLifeData(
        @Header("Authorization") bearerToken: String,
        @Header("Ocp-Apim-Subscription-Key") key: String,
        @Path("plantId") plantId: String,
        @Path("deviceId") partId: String,
        @Query("plantType") plantType: String,
        @Query("deviceType") deviceType: String?
    ): AbbNetworkResponse<DianaDeviceRemainingLife>

    /**
     * Gets the circuit breaker summary section for one device of a plant. It takes the same
     * parameters as the maintenance prediction and remaining life calls. partId fills the
     * {deviceId} path segment, and plantType and deviceType are sent as query parameters. The
     * subscription key goes in the Ocp-Apim-Subscription-Key header next to the bearer token.
     * Retrofit URL-encodes path values, so a slash inside plantId or partId is sent as %2F rather
     * than splitting the path. The leading slash resolves the path from the host root, not under
     * the base URL's path. The result is wrapped in AbbNetworkResponse like the other calls here.
     */
    @GET("/common/api/plant/{plantId}/device/{deviceId}/circuitbreakersummary")
    @Headers("Content-Type: application/json")
    suspend fun getPlantDeviceCircuitBreakerSummary(
        @Header("Authorization") bearerToken: String,
        @Header("Ocp-Apim-Subscription-Key") key: String,
        @Path("plantId") plantId: String,
        @Path("deviceId") partId: String,
        @Query("plantType") plantType: String,
        @Query("deviceType") deviceType: String?
    ): AbbNetworkResponse<ReportSection>

}
