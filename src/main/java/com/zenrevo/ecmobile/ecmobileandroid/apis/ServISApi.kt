package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import servis.ServISInstallationList

/**
 * Interface ServISApi
 *
 */
@Keep
interface ServISApi {

    /**
     * Gets the list of installations associated with the user
     *
     * @param uid The user id.
     * @param serviceFilter The servIS filter.
     * @param clientId The client id.
     * @param clientSecret The client secret.
     * @return The installation list.
     */
    @GET("/Installations")
    @Headers("Content-Type: application/json")
    suspend fun getInstallations(
        @Header("userId") uid: String,
        @Header("servIS-filter") serviceFilter: String,
        @Header("client_id") clientId: String,
        @Header("client_secret") clientSecret: String
    ): ServISInstallationList

}
