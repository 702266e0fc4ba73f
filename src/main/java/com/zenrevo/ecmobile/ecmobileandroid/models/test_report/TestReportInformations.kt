/*
 * Gson model of a test report result with its report URL and id, plus a helper that takes the file
 * name from the URL.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.test_report

import android.net.ParseException
import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TestReportInformations {

    @SerializedName("result")
    var result: String? = null

    @SerializedName("reportUrl")
    var url: String? = null

    @SerializedName("\$id")
    var id: String? = null

    /**
     * Returns the URL's last path segment, or null when url is null or parsing throws
     * ParseException.
     */
    fun getFileName(): String? {
        var fileName: String? = null
        url?.let {
            try {
                fileName = Uri.parse(it).lastPathSegment
            } catch (e: ParseException) {
                // url format not recognized
            }
        }
        return fileName
    }
}
