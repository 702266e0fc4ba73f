package com.zenrevo.ecmobile.ecmobileandroid.models.test_report

import android.net.ParseException
import android.net.Uri
import androidx.annotation.Keep
import pe.c_2

@Keep
class TestReportInformations {

    @c_2("result")
    var result: String? = null

    @c_2("reportUrl")
    var url: String? = null

    @c_2("\$id")
    var id: String? = null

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
