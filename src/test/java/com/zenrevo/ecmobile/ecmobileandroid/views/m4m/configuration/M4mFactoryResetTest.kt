package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.view.View
import app.di.EntryPointHelper
import app.graph.GraphUser
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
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

/** Factory reset is offered on an M4M 2X only to a user whose role allows it. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mFactoryResetTest {
    @After
    fun close() = closeScreens()

    private fun resetButtonFor(grants: List<Grant>): Int {
        val user = GraphUser().apply { permissions = grants }
        EntryPointHelper.getEntryPoint(RuntimeEnvironment.getApplication(), DataSourceProvider::class.java).getAlarmSource().post(user)
        idle()
        val activity = openDemoMeter(deviceType = 289, typeId = 289).apply { selectTab(R.id.navigation_configuration) }
        return activity.findViewById<View>(R.id.factoryResetButton)!!.visibility
    }

    @Test
    fun theResetButtonFollowsTheUsersRole() {
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val allow = Grant("1", "1", FeatureFlag.FACTORY_RESET_ALLOW.key, "", null, true, tomorrow)
        assertEquals(View.VISIBLE, resetButtonFor(listOf(allow)))
        closeScreens()
        assertEquals(View.GONE, resetButtonFor(emptyList()))
    }
}
