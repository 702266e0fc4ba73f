package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import app.graph.RedeemRecord
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Api to perform marketplace requests to Epic marketplace service
 *
 */
@Keep
interface EpicMarketplaceServiceApi {

    /**
     * Get a list of all licence orders matching the user context.
     *
     * @param token The user token.
     * @return The orders list.
     */
    @GET("/api/FeatureSubscription/tokens")
    @Headers("Content-Type: application/json")
    suspend fun licensesOrders(
        @Header("Authorization") token: String
    ): List<RedeemRecord>


    /**
     * Redeem license code.
     *
     * @param token The user token.
     * @param redeemCode The user redeem code.
     * @param redeemRecord The redeem record body.
     */
    @PUT("/api/FeatureSubscription/tokens/{redeemCode}")
    @Headers("Content-Type: application/json")
    suspend fun licensesRedeem(
        @Header("Authorization") token: String,
        @Path("redeemCode") redeemCode: String,
        @Body redeemRecord: RedeemRecord,
    )

}
