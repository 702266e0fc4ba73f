package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import androidx.recyclerview.widget.RecyclerView
import adapter.EditItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.clickRow
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.describeMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner

/** The communication screen lists the demo meter's Modbus RTU settings. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mCommunicationTest {
    @After
    fun close() = closeScreens()

    @Test
    fun demoMeterShowsItsModbusRtuSettings() {
        val activity = openDemoMeter()
        describeMeter()
        activity.selectTab(R.id.navigation_configuration)
        activity.findViewById<RecyclerView>(R.id.configurationsRecyclerView)!!.clickRow(1)
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<CommunicationFragment>().single()
        val items = (screen.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as EditItemAdapter).currentList
        assertEquals(listOf("147", "9600", "Even"), items.map { it.model })
    }
}
