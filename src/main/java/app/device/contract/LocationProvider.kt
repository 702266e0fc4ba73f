/*
 * Declares location status flags, permission and rationale checks by name, provider lookup, and a
 * LiveData stream of possibly null locations.
 */
package app.device.contract

import android.location.Location
import androidx.lifecycle.LiveData

interface LocationProvider {
    val isEnabled: Boolean
    val isGranted: Boolean
    val isPermissionGranted: Boolean
    val isTracking: Boolean
    fun provider(): String?
    fun hasPermission(name: String?): Boolean
    fun shouldShowRationale(permission: String?): Boolean
    fun isAvailable(name: String?): Boolean
    fun observeLocation(): LiveData<Location?>

}
