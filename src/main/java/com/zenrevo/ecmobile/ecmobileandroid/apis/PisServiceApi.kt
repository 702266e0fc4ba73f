package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import app.pis.data.PisImageData
import app.pis.data.PisInformations
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Api to perform pis requests to Epic Pis service
 *
 */
@Keep
interface PisServiceApi {

    /**
     * Request the pis product information.
     *
     * @param productId The product id.
     * @param serialNumber The product serial number.
     * @param languageCode The device language code.
     * @param orderAcknowledgementNo The order acknowledgement number.
     * @return The product pis fiche.
     */
    @GET("/v1/pisproduct/overview")
    @Headers("Content-Type: application/json")
    suspend fun getProductInformations(
        @Query("productId") productId: String,
        @Query("serialNumber") serialNumber: String,
        @Query("languageCode") languageCode: String,
        @Query("orderAcknowledgementNo") orderAcknowledgementNo:String = "undefined"
    ): PisInformations

    /**
     * Request the product base64 image data.
     *
     * @param productId The product id.
     * @param imageId The image id.
     * @return The pisimagedata
     */
    @GET("/v1/pisproduct/image")
    @Headers("Content-Type: application/json")
    suspend fun getProductImageData(
        @Query("productId") productId: String,
        @Query("imageId") imageId: String
    ):PisImageData

}
