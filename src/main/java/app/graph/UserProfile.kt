/*
 * A plain Gson-mapped profile of a directory user that GraphUser uses for its manager information.
 * Every field is nullable and stays null when the JSON leaves it out. The class has no behaviour
 * of its own beyond holding the values.
 */
package app.graph

import com.google.gson.annotations.SerializedName

open class UserProfile {

    @SerializedName("id")
    var id: String? = null
    @SerializedName("objectType")
    var objectType: String? = null
    /**
     * A nullable Boolean keeps a missing value distinct from an explicit false.
     */
    @SerializedName("accountEnabled")
    var accountEnabled: Boolean? = null
    @SerializedName("givenName")
    var givenName: String? = null
    @SerializedName("surname")
    var surname: String? = null
    @SerializedName("displayName")
    var displayName: String? = null
    @SerializedName("mail")
    var mail: String? = null
    @SerializedName("city")
    var city: String? = null
    @SerializedName("country")
    var country: String? = null
    @SerializedName("department")
    var department: String? = null
    @SerializedName("jobTitle")
    var jobTitle: String? = null
    @SerializedName("state")
    var state: String? = null
    @SerializedName("streetAddress")
    var streetAddress: String? = null
    @SerializedName("usageLocation")
    var usageLocation: String? = null
    @SerializedName("mailNickname")
    var mailNickname: String? = null
    @SerializedName("userPrincipalName")
    var userPrincipalName: String? = null

}
