/*
 * A Gson-mapped record of a redeem code issued for a feature. It holds the buyer and owner
 * usernames, a status, the code and token timestamps kept as raw strings, the devices the code is
 * bound to and where it originated.
 */
package app.graph

import com.google.gson.annotations.SerializedName

open class RedeemRecord {

    @SerializedName("redeemCode")
    var redeemCode: String? = null

    @SerializedName("featureId")
    var featureId: String? = null

    @SerializedName("buyerUsername")
    var buyerUsername: String? = null

    @SerializedName("ownerUsername")
    var ownerUsername: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("devices")
    var devices: List<DeviceSerials>? = null

    @SerializedName("marketplaceHost")
    var marketplaceHost: String? = null

    @SerializedName("redeemCodeTS")
    var redeemCodeTS: String? = null

    @SerializedName("tokenTS")
    var tokenTS: String? = null

    @SerializedName("origin")
    var origin: OriginInfo? = null

    /**
     * Each entry pairs two serial numbers for one device, and either one may be null.
     */
    class DeviceSerials {
        @SerializedName("cbSerialNumber")
        var cbSerialNumber: String? = null

        @SerializedName("hmiSerialNumber")
        var hmiSerialNumber: String? = null
    }

    /**
     * The origin carries its own marketplaceHost, which is read separately from the top-level
     * field.
     */
    class OriginInfo {
        @SerializedName("type")
        var type: String? = null

        @SerializedName("marketplaceHost")
        var marketplaceHost: String? = null
    }

}
