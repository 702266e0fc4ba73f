/*
 * Publishes the device location through LiveData and reverse-geocodes it to a country code.
 * Construction reads isPermissionGranted, which seeds the LiveData from the first last-known fix
 * it finds. Reading isTracking asks the fused provider (API 31 and up), GPS, network and passive
 * providers for updates, each with its own listener. Each listener keeps a new fix only if it is
 * more precise, then unregisters itself after that first callback. The string checks then compare
 * that country code against fixed values.
 */
package app.services2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.device.contract.LocationProvider
import java.io.IOException
import java.util.Locale

class LocationService(
    private val context: Context
) : LocationProvider {
    /**
     * There is one listener per provider, so removeUpdates(this) stops only that provider, and
     * each isUpdating flag guards its own provider.
     */
    private val updateListener = LocationUpdateListener()
    private val gpsListener = LocationUpdateListener()
    private val networkListener = LocationUpdateListener()
    private val passiveListener = LocationUpdateListener()
    private val location = MutableLiveData<Location?>(null)
    private val geocoder = Geocoder(context, Locale.getDefault())
    private val locationManager = context.getSystemService(LocationManager::class.java)!!

    init {
        // This getter is read only for its side effect of posting the last known location.
        isPermissionGranted
    }

    /**
     * Accuracy is a radius, so a larger value is worse. With a current fix of 50 m and a new one
     * of 10 m, 50 > 10 and the new fix wins. A current fix without accuracy loses to a new fix
     * that has one; all other cases keep the current fix.
     */
    private fun isBetterLocation(l1: Location, l2: Location): Boolean {
        return if (l1.hasAccuracy() && l2.hasAccuracy()) {
            l1.accuracy > l2.accuracy
        } else if (!l1.hasAccuracy() && l2.hasAccuracy()) {
            true
        } else if (l1.hasAccuracy() && l2.hasAccuracy()) {
            false
        } else {
            false
        }
    }

    private inner class LocationUpdateListener : LocationListener {
        var isUpdating = false
        override fun onLocationChanged(location: Location) {
            // postValue is applied later on the main thread, so this value may not yet show a fix
            // posted moments ago.
            val currentLocation = observeLocation().value
            if (currentLocation == null || isBetterLocation(currentLocation, location)) {
                (observeLocation() as MutableLiveData<Location?>).postValue(location)
            }
            // Unregistering after the first fix makes each request one-shot. Clearing isUpdating
            // lets the next isTracking read request again.
            locationManager.removeUpdates(this)
            isUpdating = false
        }
    }

    private fun lookupAddress(): Address? {
        val location = observeLocation().value
        if (location == null) return null
        var addresses: List<Address>? = null
        try {
            // Asks for at most one address. An IOException from the geocoder is swallowed and ends
            // up as a null result.
            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
        } catch (e: IOException) {
        }
        if (addresses != null && addresses.isNotEmpty()) return addresses[0]
        return null
    }

    /**
     * Returns null when fine-location permission is missing, no location is known yet, or
     * geocoding finds nothing.
     */
    override fun provider(): String? {
        if (isGranted) {
            val address = lookupAddress()
            if (address != null) return address.countryCode
        }
        return null
    }

    override fun isAvailable(permission: String?): Boolean {
        return permission == "US" || permission == "UM"
    }

    override val isGranted: Boolean get() {
        // Only ACCESS_FINE_LOCATION is checked, so a coarse-only grant reads as false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("MissingPermission")
    private fun requestUpdates(provider: String, listener: LocationUpdateListener): Boolean {
        // Skips a provider that is disabled or already has a pending request. The flag is set
        // before the request is registered.
        if (locationManager.isProviderEnabled(provider) && !listener.isUpdating) {
            listener.isUpdating = true
            // Requests updates at most every 100 ms and for moves of at least 100 m.
            locationManager.requestLocationUpdates(provider, 100L, 100F, listener)
            return true
        }
        return false
    }

    @get:SuppressLint("MissingPermission")
    override val isTracking: Boolean get() {
        return if (isGranted) {
            // Every read of this getter can register new requests. The result is true only if at
            // least one request was newly submitted. For example, if GPS and network are enabled
            // on API 31 or later, the count is 3 with fused included; it is 0 when all four are
            // already pending.
            var requestsSubmitted = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && requestUpdates(LocationManager.FUSED_PROVIDER, updateListener)) {
                requestsSubmitted++
            }
            if (requestUpdates(LocationManager.GPS_PROVIDER, gpsListener)) {
                requestsSubmitted++
            }
            if (requestUpdates(LocationManager.NETWORK_PROVIDER, networkListener)) {
                requestsSubmitted++
            }
            if (requestUpdates(LocationManager.PASSIVE_PROVIDER, passiveListener)) {
                requestsSubmitted++
            }
            return requestsSubmitted > 0
        } else false
    }

    @get:SuppressLint("MissingPermission")
    override val isPermissionGranted: Boolean get() {
        return if (isGranted) {
            // Providers are tried in the order fused, GPS, network, passive, and the first
            // non-null fix is used.
            var lastLocation: Location? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) locationManager.getLastKnownLocation(LocationManager.FUSED_PROVIDER) else null
            if (lastLocation == null) {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (lastLocation == null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    if (lastLocation == null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                    }
                }
            }
            if (lastLocation != null) {
                (observeLocation() as MutableLiveData<Location?>).postValue(lastLocation)
            }
            lastLocation != null
        } else false
    }

    override fun shouldShowRationale(permission: String?): Boolean {
        return permission == null || permission == "Undefined"
    }

    override val isEnabled: Boolean get() {
        // Geocodes on every read and returns true only when the resulting country code is "CN".
        return hasPermission(provider())
    }

    override fun hasPermission(provider: String?): Boolean {
        return provider == "CN"
    }

    override fun observeLocation(): LiveData<Location?> {
        return location
    }
}
