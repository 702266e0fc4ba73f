/*
 * Keeps first-run state and a JSON-serialized user profile in SharedPreferences under fixed keys.
 */
package app.util3

import android.content.SharedPreferences
import app.graph.GraphUser
import app.util2.JsonUtils

// First Time

fun SharedPreferences.isSetupComplete(): Boolean {
    // With these defaults a fresh install counts as not set up: isFirstTime starts true and policy
    // acceptance starts false, and both must flip.
    val isFirstTime = getBoolean("isFirstTime", true)
    val isPrivacyPolicyAccepted = getBoolean("isPrivacyPolicyAccepted", false)

    return !isFirstTime && isPrivacyPolicyAccepted
}

// Graph User

fun SharedPreferences.getUserProfile(): GraphUser? {
    val userProfileJson = getString("user_profile", null)

    return if (userProfileJson != null)
        JsonUtils.fromJson(userProfileJson, GraphUser::class.java)
    else
        null
}

fun SharedPreferences.saveUserProfile(profile: GraphUser?) {
    // commit writes synchronously, so a later getUserProfile sees the change. Passing null removes
    // the key, and hasUserProfile then reports false.
    with (edit()) {
        if (profile == null) {
            remove("user_profile")
        } else {
            val userProfileJson = JsonUtils.toJson(profile, GraphUser::class.java)
            putString("user_profile", userProfileJson)
        }

        commit()
    }
}

fun SharedPreferences.clearUserProfile() {
    saveUserProfile(null)
}

fun SharedPreferences.hasUserProfile(): Boolean = contains("user_profile")
