/*
 * Gson maps a section title and its Score summary from JSON.
 */
package app.diana.report

import com.google.gson.annotations.SerializedName

class ReportSection{
    @SerializedName("title")
    var title: String? = null

    @SerializedName("summary")
    var summary: Score? = null
}
