package com.zenrevo.ecmobile.ecmobileandroid

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MonitoringFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openDemoTripUnit
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.shown
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.util.encryptedPreferences
import it.abb.ekipconnect.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowLooper
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner

/** The demo trip unit's screen opens on its dashboard, the tabs switch, and back returns to the dashboard. */
@RunWith(AppTestRunner::class)
@Config(application = com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton::class)
class EkipDeviceActivityTest {
    @After
    fun close() = closeTripUnits()

    @Test
    fun demoTripUnitOpensOnTheDashboardAndTheTabsSwitch() {
        val activity = openDemoTripUnit()
        assertNotNull(activity.shown<DashboardFragment>())

        activity.selectTab(R.id.navigation_monitoring)
        assertNotNull(activity.shown<MonitoringFragment>())

        activity.onBackPressed()
        idle()
        assertNotNull(activity.shown<DashboardFragment>())
        assertFalse(activity.isFinishing)
    }

    private fun prompts(activity: EkipDeviceActivity): List<View> {
        fun walk(view: View): List<View> = when {
            view is MaterialTapTargetPrompt.PromptView -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(activity.window.decorView)
    }

    @Test
    fun firstVisitToursTheTabsOnceAndHoldsTheTabsMeanwhile() {
        val activity = openDemoTripUnit(tourDone = false)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(1, prompts(activity).size)

        // While the tour runs, the tabs stay where they are.
        activity.selectTab(R.id.navigation_monitoring)
        assertNotNull(activity.shown<DashboardFragment>())

        // Dashboard, monitoring, protections, tools: a tap leads to the next prompt, the last one ends the tour.
        repeat(4) {
            prompts(activity).last().dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        assertEquals(false, activity.encryptedPreferences().getBoolean("isOnboardingEkipTripUnit", true))
        activity.selectTab(R.id.navigation_monitoring)
        assertNotNull(activity.shown<MonitoringFragment>())
    }
}
