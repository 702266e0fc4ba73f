/*
 * Declares two calls. One asks the download page for a firmware document and returns the reply as
 * text. The other streams a file from a full URL.
 */
package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

@Keep
interface EpicEkipToolsDiagnosticFirmwareApi {

    /**
     * The path is relative, so it resolves against the Retrofit base URL.
     */
    @GET("Download.aspx")
    suspend fun searchFirmware(
        @Query("DocumentID") code: String,
        @Query("LanguageCode") languageCode: String,
        @Query("DocumentPartId") partId: String = "",
        @Query("Action") action: String = "PrintUrl"
    ): String

    @Streaming
    @GET
    suspend fun downloadFirmware(@Url url: String): Response<ResponseBody>

}
