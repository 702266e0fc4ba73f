/*
 * Checks that the factory reset button depends both on the signed-in user's grants and on the
 * connected meter. configurationFor publishes a user with the given grants through the alarm
 * source and lets it settle before the meter screen opens. The open lambda chooses the meter, by
 * default the demo meter opened with 289. texts walks the notification area to find the
 * confirmation message.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.view.View
import app.di.EntryPointHelper
import app.graph.GraphUser
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
import android.view.ViewGroup
import android.widget.TextView
import com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import provider.DataSourceProvider
import roles.FeatureFlag
import roles.Grant
import start.AppTestRunner
import java.util.Calendar

/** Factory reset is offered on an M4M 2X only to a user whose role allows it, and a reset is confirmed on the screen. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mFactoryResetTest {
    @After
    fun close() = closeScreens()

    /**
     * idle runs before open, so the posted user is delivered before the screen reads it.
     */
    private fun configurationFor(grants: List<Grant>, open: () -> M4MDeviceActivity = { openDemoMeter(289) }): M4MDeviceActivity {
        val user = GraphUser().apply { permissions = grants }
        EntryPointHelper.getEntryPoint(RuntimeEnvironment.getApplication(), DataSourceProvider::class.java).getAlarmSource().post(user)
        idle()
        return open().apply { selectTab(R.id.navigation_configuration) }
    }

    /**
     * Returns only the visibility, so callers compare it with View.VISIBLE or View.GONE.
     */
    private fun resetButtonFor(grants: List<Grant>): Int =
        configurationFor(grants).findViewById<View>(R.id.factoryResetButton)!!.visibility

    @Test
    fun theResetButtonFollowsTheUsersRole() {
        // The grant carries a date one day ahead of now.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val allow = Grant("1", "1", FeatureFlag.FACTORY_RESET_ALLOW.key, "", null, true, tomorrow)
        assertEquals(View.VISIBLE, resetButtonFor(listOf(allow)))
        // Closing the first screen means the second check runs on a newly opened screen, with the
        // empty grant list.
        closeScreens()
        assertEquals(View.GONE, resetButtonFor(emptyList()))
    }

    @Test
    fun aConnectedMeterThatIsNoM4m2xOffersNoResetEvenToAnAllowedUser() {
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        // The stand-in M4M 30 names itself from its own DeviceName register.
        val activity = configurationFor(listOf(Grant("1", "1", FeatureFlag.FACTORY_RESET_ALLOW.key, "", null, true, tomorrow))) { openStandInMeter(287) }
        // Even with the allowing grant, this meter, opened with 287 rather than 289, keeps the
        // button hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.factoryResetButton)!!.visibility)
    }

    @Test
    fun theResetIsConfirmedOnTheScreen() {
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val activity = configurationFor(listOf(Grant("1", "1", FeatureFlag.FACTORY_RESET_ALLOW.key, "", null, true, tomorrow)))
        activity.findViewById<View>(R.id.factoryResetButton)!!.performClick()
        idle()
        val message = activity.getString(R.string.toast_m4m_factory_reset_ok_message)
        // The expected message is taken from resources, so the check follows the language the test
        // runs in.
        assertTrue(activity.findViewById<ViewGroup>(R.id.notificationFrameLayout)!!.texts().contains(message))
    }

    /**
     * Collects text depth-first from every TextView under this group and descends into nested
     * groups. Any other view adds nothing, and an empty group gives an empty list.
     */
    private fun ViewGroup.texts(): List<String> = (0 until childCount).map { getChildAt(it) }.flatMap {
        when (it) { is TextView -> listOf(it.text.toString()); is ViewGroup -> it.texts(); else -> emptyList() }
    }
}
