package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import com.zenrevo.ecmobile.ecmobileandroid.models.test_report.TestReportInformations
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.HEAD
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Interface EpicTestReportApiService
 *
 */
@Keep
interface EpicTestReportApiService {

    /**
     * Get test report informations.
     *
     * @param bearerToken The Bearer Token.
     * @param partNumber The part number.
     * @param serialNumber The device serial number.
     * @return The test report informations.
     */
    @GET("/testreport/api/v1/file/applications/00000000-0000-0000-0000-000000000000/download")
    @Headers("x-app-version: epic_android-3.4.0")
    suspend fun testReportInformations(
        @Header("Authorization") bearerToken: String,
        @Query("SN") serialNumber: String,
        @Query("partNumber") partNumber: String,
    ): TestReportInformations

    /**
     * Download the test report.
     *
     * @param url The test report url.
     */
    @Streaming
    @GET
    @Headers("x-app-version: epic_android-3.4.0")
    suspend fun testReportDownload(@Url url: String): Response<ResponseBody>

    /**
     * Download test report informations.
     *
     * @param url The test report url.
     */
    @HEAD
    @Headers("x-app-version: epic_android-3.4.0")
    suspend fun testReportDownloadInformations(@Url url: String): Response<Void>

}
