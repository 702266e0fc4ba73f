/*
 * Declares checks of named settings against a Context, both suspending and immediate, plus a
 * status pair with an optional string and three promise-returning flows. It also resolves names
 * and builds a description from a LocationProvider.
 */
package app.device.contract

import android.content.Context

interface SettingsChecker {
    suspend fun checkSetting(context: Context, setting: String): Boolean
    fun getStatusPair(context: Context, setting: String): Pair<Boolean, String?>
    fun applyProvider(location: String, status: LocationProvider)
    fun getFirstFlow(context: Context): org.jdeferred.Promise<*, *, *>
    fun getSecondFlow(context: Context): org.jdeferred.Promise<*, *, *>
    fun getThirdFlow(context: Context): org.jdeferred.Promise<*, *, *>
    fun isConfigured(context: Context, setting: String): Boolean
    fun resolveName(permissionName: String, locationProvider: LocationProvider): String?
    fun isSupported(context: Context, setting: String): Boolean
    fun describe(locationProvider: LocationProvider): String
}
