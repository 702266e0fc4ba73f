/*
 * Gson fills these nullable fields from the JSON keys name and inHealth.
 */
package app.diana.report

import com.google.gson.annotations.SerializedName

class ComponentHealth{
    @SerializedName("name")
    val name: String? = null

    @SerializedName("inHealth")
    val inHealth: Boolean? = null
}
