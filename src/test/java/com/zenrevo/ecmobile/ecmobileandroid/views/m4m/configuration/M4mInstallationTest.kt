package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.widget.EditText
import androidx.appcompat.view.ActionMode
import androidx.appcompat.app.AppCompatActivity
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

/** The installation parameters are read from the stand-in meter, edited on the screen and saved to the meter. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mInstallationTest {
    @After
    fun close() = closeScreens()

    @Test
    fun anEditedRatioIsSavedToTheMeter() {
        val activity = openStandInMeter().apply { selectTab(R.id.navigation_configuration) }
        activity.findViewById<RecyclerView>(R.id.configurationsRecyclerView)!!.clickRow(0)
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<InstallationFragment>().single()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The ratios and the network type, as the meter holds them.
        assertEquals(listOf("100", "5", "1", "1", "1"), screen.installationItems.map { it.model })
        list.row(0).findViewById<EditText>(R.id.rangeValueEditText)!!.setText("200")
        idle()
        // The confirm action sits in the action mode menu, not in the layout. The test reaches the
        // AppCompat delegate's private mActionMode by reflection and fires the menu item directly.
        ReflectionHelpers.getField<ActionMode>((activity as AppCompatActivity).delegate, "mActionMode")
            .menu.performIdentifierAction(R.id.confirmAction, 0)
        idle()
        // The first row held 100 before the edit, so 200 here shows that the typed value was
        // written.
        assertEquals(200, standInRegister(110))
    }
}
