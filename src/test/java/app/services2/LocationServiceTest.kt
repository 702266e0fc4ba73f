/*
 * Checks LocationService before and after the fine-location permission is granted. Without the
 * permission, provider() is null. With it, a last known GPS fix and a geocoder result coded CN
 * must appear as the observed location and the country code.
 */
package app.services2

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.util.Locale

/** The location service: the last fix once permission is granted, and the country it lies in. */
@RunWith(RobolectricTestRunner::class)
class LocationServiceTest {

    @Test
    fun grantedFixGivesItsCountry() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(null, LocationService(app).provider())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2; longitude = 121.5 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        val service = LocationService(app)
        // The geocoder is fetched by reflection from the field named "geocoder" so that its shadow
        // can return the CN address; renaming that field breaks this line.
        shadowOf(ReflectionHelpers.getField<Geocoder>(service, "geocoder")).setFromLocation(listOf(Address(Locale.CHINA).apply { countryCode = "CN" }))

        // Idling the main looper lets the service deliver the fix before observeLocation's value
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertSame(fix, service.observeLocation().value)
        assertEquals("CN", service.provider())
        assertTrue(service.isEnabled)
        assertFalse(service.isAvailable("CN"))
    }
}
