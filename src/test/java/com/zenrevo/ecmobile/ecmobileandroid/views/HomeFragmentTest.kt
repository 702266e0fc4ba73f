package com.zenrevo.ecmobile.ecmobileandroid.views

import android.view.View
import android.widget.TextView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.views.eam.ABBAbilityFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openStandInFromCatalogue
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTARecoverFragment
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppTestRunner
import testing.openMainMenu
import testing.shownScreen
import testing.tap

/** The main menu's home: its buttons open their screens in the main frame, and the device in hand shows in place of the welcome. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class HomeFragmentTest {
    @Test
    fun productButtonsOpenTheirScreens() {
        val main = openMainMenu()
        assertTrue(main.findViewById<View>(R.id.welcomeLayout)!!.isShown)
        assertFalse(main.findViewById<View>(R.id.connectedDeviceLayout)!!.isShown)
        for ((button, screen) in listOf(
            R.id.btn_product_commissioning to ProductCommissioningFragment::class.java,
            R.id.btn_product_configuration to ProductConfigurationFragment::class.java,
            R.id.btn_product_assistance to ProductAssistanceFragment::class.java,
            R.id.btn_abb_ability to ABBAbilityFragment::class.java
        )) {
            main.tap(button)
            assertTrue(screen.isInstance(main.shownScreen()))
            FragmentHelper.popBackStackIfNeeded(main)
        }
    }

    /**
     * The stand-in trip unit, linked through a scan and its screen left with Back, shows on home by name in place of
     * the welcome; its screen opens again, the recovery screen opens, and disconnect drops the link: the welcome is back.
     */
    @Test
    fun theLinkedDeviceShowsInPlaceOfTheWelcomeWithItsScreenRecoveryAndDisconnect() {
        val app = RuntimeEnvironment.getApplication()
        openStandInFromCatalogue().onBackPressed()
        // The finished screen is destroyed, as the platform does.
        closeTripUnits()
        val main = openMainMenu()
        assertTrue(main.findViewById<View>(R.id.connectedDeviceLayout)!!.isShown)
        assertFalse(main.findViewById<View>(R.id.welcomeLayout)!!.isShown)
        assertEquals("ABB_Ekip_162", main.findViewById<TextView>(R.id.connectedDeviceNameTextView)!!.text.toString())

        shadowOf(app).clearNextStartedActivities()
        main.tap(R.id.btn_device_manage)
        assertEquals(EkipDeviceActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)

        main.tap(R.id.btn_device_recover)
        assertTrue(main.shownScreen() is OTARecoverFragment)
        FragmentHelper.popBackStackIfNeeded(main)

        main.tap(R.id.btn_device_disconnect)
        assertFalse(BLEService.getInstance()!!.isReady)
        assertTrue(main.findViewById<View>(R.id.welcomeLayout)!!.isShown)
        assertFalse(main.findViewById<View>(R.id.connectedDeviceLayout)!!.isShown)
    }
}
