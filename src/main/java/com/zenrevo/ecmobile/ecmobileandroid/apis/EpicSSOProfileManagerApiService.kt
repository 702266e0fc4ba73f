package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import app.graph.GraphUser
import app.graph.UserProfile
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Interface EpicSSOProfileManagerApiService
 *
 */
@Keep
interface EpicSSOProfileManagerApiService {

    /**
     * Get the profile information.
     *
     * @param bearerToken The Bearer Token.
     * @return The user profile.
     */
    @GET("me")
    suspend fun getProfile(@Header("Authorization") bearerToken: String): GraphUser

    /**
     * Get the profile manager information.
     *
     * @param bearerToken The Bearer Token.
     * @param id The user id.
     * @return The user manager profile.
     */
    @GET("users/{id}/manager")
    suspend fun getProfileManagerInfo(@Header("Authorization") bearerToken: String, @Path("id") id: String): UserProfile

}
