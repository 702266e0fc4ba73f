package com.zenrevo.ecmobile.ecmobileandroid.views

import android.os.Looper
import android.view.View
import app.database.DatabaseProvider
import it.abb.ekipconnect.R
import com.zenrevo.ecmobile.ecmobileandroid.views.eam.ABBAbilityFragment
import device.config.FragmentHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication
import testing.showScreen

/** The home screen's buttons open their screens in the main frame. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class HomeFragmentTest {
    @Test
    fun productButtonsOpenTheirScreens() {
        DatabaseProvider.initialize(RuntimeEnvironment.getApplication())
        val home = showScreen(HomeFragment())
        val host = home.requireActivity()
        home.requireView().findViewById<View>(R.id.btn_product_commissioning)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(FragmentHelper.getTopBackStackFragment(host) is ProductCommissioningFragment)
        FragmentHelper.popBackStackIfNeeded(host)
        home.requireView().findViewById<View>(R.id.btn_product_configuration)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(FragmentHelper.getTopBackStackFragment(host) is ProductConfigurationFragment)
        FragmentHelper.popBackStackIfNeeded(host)
        home.requireView().findViewById<View>(R.id.btn_product_assistance)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(FragmentHelper.getTopBackStackFragment(host) is ProductAssistanceFragment)
        FragmentHelper.popBackStackIfNeeded(host)
        home.requireView().findViewById<View>(R.id.btn_abb_ability)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(FragmentHelper.getTopBackStackFragment(host) is ABBAbilityFragment)
    }
}
