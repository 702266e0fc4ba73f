package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.clickRow
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.row
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.standInRegister
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import start.AppTestRunner

/** An alarm of the stand-in meter is read into its edit screen, and the edited hysteresis is saved to the meter. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mAlarmEditTest {
    /**
     * Runs after each test, so no screen or polling loop from one test carries into the next.
     */
    @After
    fun close() = closeScreens()

    @Test
    fun alarmOneIsReadEditedAndSavedToTheMeter() {
        val activity = openStandInMeter().apply { selectTab(R.id.navigation_configuration) }
        // The meter's firmware allows alarms, so the menu lists them between communication and settings.
        activity.findViewById<RecyclerView>(R.id.configurationsRecyclerView)!!.clickRow(2)
        // Row 0 is the first alarm, the one whose number later reads as 1.
        activity.findViewById<RecyclerView>(R.id.alarmsRecyclerView)!!.clickRow(0)
        // single() fails if the edit screen did not open or opened twice.
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<AlarmEditFragment>().single()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val items = (list.adapter as adapter.EditItemAdapter).currentList
        // In list order: the quantity, the threshold, the direction and two numbers; index 3, the
        // hysteresis, reads 5 before the edit, and the threshold 230.0 becomes 2300 in the
        // register.
        assertEquals(listOf("Voltage L1", "230.0", "Upper", "5", "10"), items.map { it.model })
        // row() lays the list out first, so the view holder for position 3 exists before its field
        // is edited.
        list.row(3).findViewById<EditText>(R.id.rangeValueEditText)!!.setText("8")
        idle()
        // The confirm item belongs to the action mode held by the AppCompat delegate's private
        // mActionMode field; performIdentifierAction runs it as a tap would.
        ReflectionHelpers.getField<ActionMode>((activity as AppCompatActivity).delegate, "mActionMode")
            .menu.performIdentifierAction(R.id.confirmAction, 0)
        idle()
        // The alarm's number, its threshold in steps of 0.1 V and the new hysteresis.
        assertEquals(listOf(1, 2300, 8), listOf(130, 137, 139).map { standInRegister(it) })
    }

    @Test
    fun aThresholdIsSavedAsTheNearestWholeStep() {
        val activity = openStandInMeter().apply { selectTab(R.id.navigation_configuration) }
        activity.findViewById<RecyclerView>(R.id.configurationsRecyclerView)!!.clickRow(2)
        activity.findViewById<RecyclerView>(R.id.alarmsRecyclerView)!!.clickRow(0)
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<AlarmEditFragment>().single()
        // Row 1 is the threshold, shown as 230.0 before this edit.
        screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.row(1)
            .findViewById<EditText>(R.id.rangeValueEditText)!!.setText("200.4")
        idle()
        ReflectionHelpers.getField<ActionMode>((activity as AppCompatActivity).delegate, "mActionMode")
            .menu.performIdentifierAction(R.id.confirmAction, 0)
        idle()
        // 200.4 / 0.1 is 2003.9998 in floats: the meter gets 2004 steps of 0.1 V, not 2003.
        assertEquals(2004, standInRegister(137))
    }
}
