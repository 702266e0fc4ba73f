/*
 * Opens the assistance screen from the main menu and taps its buttons, checking which activity
 * each starts through Robolectric's record of started intents. The extended warranty path depends
 * on the fine location permission and a last known location. The data viewer item stays hidden
 * until a user holding an unexpired data viewer grant is posted to the host's EpicViewModel.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.graph.GraphUser
import com.zenrevo.ecmobile.ecmobileandroid.PelveFenActivity
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsFragment
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import roles.FeatureFlag
import roles.Grant
import start.AppTestRunner
import testing.openMainMenu
import testing.shownScreen
import testing.tap
import java.util.Calendar

/** The assistance screen from the home screen: each of its buttons starts its screen; the data viewer only for a user allowed to. */
@RunWith(AppTestRunner::class)
class ProductAssistanceFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Clicks the button, runs the main looper so posted work finishes, and returns the next
     * started intent, or null if none was started.
     */
    private fun tap(screen: ProductAssistanceFragment, id: Int): Intent? {
        screen.requireView().findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun buttonsStartTheirScreens() {
        val host = openMainMenu().apply { tap(R.id.btn_product_assistance) }
        val screen = host.shownScreen() as ProductAssistanceFragment
        assertEquals(PelveFenActivity::class.java.name, tap(screen, R.id.pelveFenButton)!!.component!!.className)
        // The contact center opens with a view intent rather than a named activity.
        assertEquals(Intent.ACTION_VIEW, tap(screen, R.id.contactCenterButton)!!.action)

        // With the permission granted and a last known GPS location set, the warranty button no
        // longer asks for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER))
        // The same button is tapped twice: the first tap starts nothing, and only the second
        // starts the warranty activity.
        assertNull("no fix yet: the last known one is read", tap(screen, R.id.btn_assistance_extended_warranty))
        assertEquals(ExtendedWarrantyActivity::class.java.name,
            tap(screen, R.id.btn_assistance_extended_warranty)!!.component!!.className)

        val dataViewer = screen.requireView().findViewById<View>(R.id.dataViewerMenuItem)!!
        // Hidden while no user with a data viewer grant has been posted.
        assertEquals(View.GONE, dataViewer.visibility)
        val user = GraphUser().apply {
            // The grant's key is the data viewer flag, with a true flag and an end one day from
            // now, so it has not expired when checked.
            permissions = listOf(Grant("g", "g", FeatureFlag.DATA_VIEWER_ALLOW.key, "", null, true,
                Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }))
        }
        // The user is posted to the host activity's EpicViewModel, and the item's visibility is
        // read only after the main looper runs.
        ViewModelProvider(host)[EpicViewModel::class.java].accountService.post(user)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, dataViewer.visibility)
        assertEquals(EkipDataViewerActivity::class.java.name, tap(screen, R.id.dataViewerMenuItem)!!.component!!.className)

        // Reports opens a fragment, not an activity, so the host's back stack is checked instead
        // of a started intent.
        tap(screen, R.id.reportsMenuItem)
        assertTrue(FragmentHelper.getTopBackStackFragment(host) is ReportsFragment)
    }

    @Test
    fun extendedWarrantyWithoutLocationPermissionAsksForIt() {
        val screen = openMainMenu().apply { tap(R.id.btn_product_assistance) }.shownScreen() as ProductAssistanceFragment
        // Without the permission, the button starts the platform's permission request, identified
        // by its action string.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(screen, R.id.btn_assistance_extended_warranty)!!.action)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            shadowOf(screen.requireActivity()).lastRequestedPermission.requestedPermissions.toList())
    }
}
