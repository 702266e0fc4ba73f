package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming

/**
 * Interface EpicSSOProfileImageManagerApiService
 *
 */
@Keep
interface EpicSSOProfileImageManagerApiService {

    /**
     * Get the image profile.
     *
     * @param bearerToken The Bearer Token.
     * @return The profile photo.
     */
    @GET("me/photo/\$value")
    @Streaming
    suspend fun getProfileImage(@Header("Authorization") bearerToken: String):ResponseBody

}
