/*
 * Declares the Retrofit calls for scheduling assistance: product types, countries, devices,
 * assistance types and time slots, plus reading and posting scheduled requests. Most lookups are
 * filtered by product type, country or assistance type ids passed as query values. The paths are
 * relative, so they resolve against the Retrofit base URL, and each call sends only the
 * Authorization header.
 */
package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import app.pelvefen.model.AssistanceTypes
import app.pelvefen.model.Countries
import app.pelvefen.model.Devices
import app.pelvefen.model.LabelSet
import app.pelvefen.model.ProductTypes
import app.pelvefen.model.PelveFenScheduleData
import app.pelvefen.model.PelveFenScheduleDataContainer
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

@Keep
interface EpicPelveFen2Api {

    @GET("product-type")
    suspend fun getProductTypes(
        @Header("Authorization") token: String
    ): ProductTypes

    @GET("country")
    suspend fun getCountries(
        @Header("Authorization") token: String,
        @Query("product_type") productTypeId: String
    ): Countries

    @GET("device")
    suspend fun getDevices(
        @Header("Authorization") token: String,
        @Query("product_type") productTypeId: String
    ): Devices

    @GET("assistance-type")
    suspend fun getRequestAssistanceTypes(
        @Header("Authorization") token: String,
        @Query("product_type") productTypeId: String?,
        @Query("country") countryId: String?
    ): AssistanceTypes

    @GET("time-slot")
    suspend fun getTimeSlots(
        @Header("Authorization") token: String,
        @Query("product_type") productTypeId: String?,
        @Query("country") countryId: String?,
        @Query("assistance_type") type: String?
    ): LabelSet

    @GET("request")
    suspend fun getScheduledCall(
        @Header("Authorization") token: String
    ): PelveFenScheduleDataContainer

    /**
     * Posts the schedule data to the same request path that getScheduledCall reads, and returns a
     * PelveFenScheduleData.
     */
    @POST("request")
    suspend fun postScheduledCall(
        @Header("Authorization") token: String,
        @Body data: PelveFenScheduleData
    ): PelveFenScheduleData

}
