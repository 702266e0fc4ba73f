package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Api to perform cryptography requests to Epic Cryptography service
 *
 */
@Keep
interface EpicCryptographyServiceApi {

    /**
     * Single point of access for getting a secret key.
     */
    @POST("/api/secret/key")
    @Headers("Content-Type: application/json")
    suspend fun getSecretKey(
        @Header("Authorization") bearerToken: String,
        @Body secretBody: SecretBody
    ): Map<String, Any>

    @Keep
    data class SecretBody(
        @SerializedName("SecretName")
        val secretName: String,
    )

}
