/*
 * Declares one Retrofit endpoint that fetches pull notifications for a fixed application id and
 * parses them into a NotificationPullFilter.
 */
package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import notifications.NotificationPullFilter
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

/**
 * Interface DigitalManagerNotificationApi
 *
 */
@Keep
interface DigitalManagerNotificationApi {

    /**
     * The bearer token is the only per-call input. The content-type and app-version headers are
     * fixed here.
     */
    @GET("/notificationmanager/api/v1/notifications/applications/00000000-0000-0000-0000-000000000000")
    @Headers("Content-Type: application/json", "x-app-version: epic_android-3.4.0")
    suspend fun getPullNotifications(
        @Header("Authorization") bearerToken: String
    ):NotificationPullFilter

}
