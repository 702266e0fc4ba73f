package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import app.pelvefen.model.AssistanceTypes
import app.pelvefen.model.Countries
import app.pelvefen.model.PelveFenScheduleData
import app.pelvefen.model.PelveFenScheduleDataContainer
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Api to perform remote assistance request to Epic remote assistance service
 *
 */
@Keep
interface EpicPelveFenApi {

    /**
     * Get the available countries where remote assistance is available in the RequestAssistance section.
     *
     * @param token The user token.
     * @return The countries response.
     */
    @GET("country")
    suspend fun getCountries(
        @Header("Authorization") token: String
    ): Countries

    /**
     * Get the available assistance types for the given country in the RequestAssistance section.
     *
     * @param token The user token.
     * @param countryId The country id requested.
     * @return The assistance types response.
     */
    @GET("request/assistancetypes")
    suspend fun getRequestAssistanceTypes(
        @Header("Authorization") token: String,
        @Query("country") countryId: String
    ): AssistanceTypes

    /**
     * Get the scheduled Call registered for the user in the RequestAssistance section.
     *
     * @param token The user token.
     * @return The scheduled call(s) response.
     */
    @GET("request")
    suspend fun getScheduledCall(
        @Header("Authorization") token: String
    ): PelveFenScheduleDataContainer

    /**
     * Post a schedule call request to the service.
     *
     * @param token The user token.
     * @param data The schedule call data.
     * @return Api error or the request data given as a parameters.
     */
    @POST("request")
    suspend fun postScheduledCall(
        @Header("Authorization") token: String,
        @Body data: PelveFenScheduleData
    ): PelveFenScheduleData

}
