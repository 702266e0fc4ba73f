/*
 * Models a directory user that Gson fills from the serialized names, together with locally held
 * permission grants, a profile role with an optional expiry and a cache that is never serialized.
 * The instance methods derive initials from the names, test grants against the current time and
 * flag a role that expires within a week. The companion object converts between role text and
 * ProfileRole values. It parses comma-space separated text and joins it back, and an empty list is
 * written as "None".
 */
package app.graph

import android.graphics.Bitmap
import app.dima.role.DiMaRole
import com.google.gson.annotations.SerializedName
import roles.FeatureFlag
import roles.Grant
import java.util.Calendar
import java.util.StringJoiner

open class GraphUser {

    @SerializedName("id")
    var id: String? = null
    @SerializedName("givenName")
    var givenName: String? = null
    @SerializedName("surname")
    var surname: String? = null
    @SerializedName("displayName")
    var displayName: String? = null
    @SerializedName("mail")
    var mail: String? = null
    @SerializedName("jobTitle")
    var jobTitle: String? = null
    @SerializedName("officeLocation")
    var officeLocation: String? = null
    @SerializedName("businessPhones")
    var businessPhones: Array<String>? = null
    @SerializedName("mobilePhone")
    var mobilePhone: String? = null
    @SerializedName("image")
    var image: Bitmap? = null

    /**
     * This field has no SerializedName, so Gson maps it by its own field name.
     */
    var permissions: List<Grant>? = null

    @SerializedName("profileRole")
    var profileRole: ProfileRole = ProfileRole.USER
    @SerializedName("profileRoleExpire")
    var profileRoleExpire: Calendar? = null
    @SerializedName("userPrincipalName")
    var userPrincipalName: String? = null
    @SerializedName("managerInfo")
    var managerInfo: UserProfile? = null

    /**
     * Gson skips transient fields by default, so this cache is never read from or written to JSON.
     */
    @Transient
    var cache: DiMaRole? = null

    /**
     * parseRole never returns NONE. Its text "None" appears only when joinRoles is given an empty
     * list.
     */
    enum class ProfileRole(val value: String) {
        NONE("None"),
        USER("User"),
        SPECIAL_USER("SpecialUser"),
        DEVELOP("Develop")
    }

    /**
     * A null name adds nothing: given "Maria" and a null surname, the result is "M". An empty name
     * makes first() throw.
     */
    fun getInitials() : String {
        val first = givenName?.first() ?: ""
        val sur = surname?.first() ?: ""
        return "$first$sur"
    }

    // A grant counts only while its expiration date has not passed
    fun hasPermission(permission: FeatureFlag): Boolean {
        // An expiry equal to the current instant still counts, because the check is <= 0. A null
        // permission list or a missing match gives false.
        val rightNow = Calendar.getInstance()
        this.permissions?.filter { grant ->
            val expirationDate = grant.expirationDate
            rightNow.compareTo(expirationDate) <= 0 && grant.name == permission.key
        }?.apply {
            if (isNotEmpty()) {
                return true
            }
        }
        return false
    }

    // True when the role expires less than a week after today's midnight
    fun isRoleExpiringSoon() : kotlin.Boolean {
        profileRoleExpire?.apply {
            val rightNow = Calendar.getInstance()
            // Truncating the current time to today's midnight measures from the start of the day.
            // An expiry 6 days and 23 hours later gives true, exactly 7 days later gives false,
            // and a past expiry gives a negative timeLeft and therefore true. A null expiry gives
            // false.
            rightNow.set(Calendar.HOUR_OF_DAY, 0)
            rightNow.set(Calendar.MINUTE, 0)
            rightNow.set(Calendar.SECOND, 0)
            rightNow.set(Calendar.MILLISECOND, 0)
            val timeLeft = timeInMillis - rightNow.timeInMillis
            val oneWeekMillis = 7 * 24 * 60 * 60 * 1000L
            return timeLeft < oneWeekMillis
        }
        return false
    }

    companion object {
        /**
         * Splits only on ", ", so "User, Develop" gives [USER, DEVELOP], while "User,Develop" is
         * one unknown token and gives an empty list. Unknown tokens are dropped and duplicates are
         * kept.
         */
        fun parseRoles(data: String): List<ProfileRole> {
            val roles = mutableListOf<ProfileRole>()
            val assets = data.split(", ")
            for (str in assets) {
                val currentRole = parseRole(str)
                currentRole?.run {
                    roles.add(this)
                }
            }
            return roles
        }

        fun parseRole(roleName: String?): ProfileRole? {
            // Matching ignores case. Null, "None" and any other text return null.
            return when (roleName?.lowercase()) {
                ProfileRole.USER.value.lowercase() -> ProfileRole.USER
                ProfileRole.DEVELOP.value.lowercase() -> ProfileRole.DEVELOP
                ProfileRole.SPECIAL_USER.value.lowercase() -> ProfileRole.SPECIAL_USER
                else -> null
            }
        }

        /**
         * [USER, SPECIAL_USER] becomes "User, SpecialUser". Passing the "None" from an empty list
         * back through parseRoles gives an empty list again.
         */
        fun joinRoles(protectionTagTypes: List<ProfileRole>): String {
            val protectionsJoiner = StringJoiner(", ")
            for (tag in protectionTagTypes) {
                protectionsJoiner.add(
                    tag.value
                )
            }
            val result: String = if (protectionsJoiner.length() == 0) "None"
            else protectionsJoiner.toString()
            return result
        }
    }

}
