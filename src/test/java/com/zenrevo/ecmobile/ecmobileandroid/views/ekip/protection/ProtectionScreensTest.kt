/*
 * Robolectric tests drive the demo trip unit's protections tab through its fragments. Each test
 * gets the tab from protectionsTab, which opens the demo screen, selects the tab and waits until
 * the deep settings layout is visible. The layOut and tapRow helpers measure and lay out the whole
 * window so that RecyclerView rows exist before they are tapped or clicked. The opened helper
 * returns whatever fragment now fills the activity's device_main_layout frame. After every test,
 * closeTripUnits runs.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.platform.app.InstrumentationRegistry
import androidx.recyclerview.widget.RecyclerView
import adapter.EditItemAdapter
import app.meter.ChannelProcessor.Quantity
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import it.abb.ekipconnect.R
import org.junit.After
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openDemoTripUnitScreen
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.shown
import androidx.appcompat.view.ActionMode
import org.robolectric.util.ReflectionHelpers
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner
import testing.awaitTrue

/** The protections tab of the demo trip unit's screen: quick settings on the trip curve and the deep settings per quantity. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class ProtectionScreensTest {
    @After
    fun closeDevice() = closeTripUnits()

    /** The protections tab of the demo trip unit's own screen, whose frame it opens its pages in. */
    private fun protectionsTab(): ProtectionFragment {
        val activity = openDemoTripUnitScreen()
        activity.selectTab(R.id.navigation_protections)
        return activity.shown<ProtectionFragment>()!!.also {
            // The tab is returned only once its deep settings layout is visible, so each test
            // starts from a loaded tab; if it never shows, the test fails here.
            assertTrue(awaitTrue { it.requireView().findViewById<View>(R.id.deepSettingsLayout)!!.visibility == View.VISIBLE })
        }
    }

    /**
     * Measures and lays out the root view rather than the receiver, so the whole window gets
     * sizes. The 4000 px height leaves room for many rows to be created at once.
     */
    private fun View.layOut() {
        val root = rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 4000)
    }

    /**
     * The tap is synthesized at the row's centre in the list's own coordinates. For example, a row
     * at left 0, width 480, top 100 and height 60 is tapped at (240, 130). The position is a child
     * index, so it matches the adapter position only while the list is scrolled to the top.
     */
    private fun RecyclerView.tapRow(position: Int) {
        layOut()
        awaitTrue { getChildAt(position) != null }
        val row = getChildAt(position)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up event comes 50 ms after the down event at the same point, so the pair reads as a
        // tap.
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        awaitTrue { false }
    }

    /**
     * The cast to F also acts as a check: if a different fragment fills the frame, it throws
     * ClassCastException.
     */
    private inline fun <reified F : Fragment> Fragment.opened(): F =
        requireActivity().supportFragmentManager.findFragmentById(R.id.device_main_layout) as F

    @Test
    fun theDeepSettingsAreReadAgainWhenTheScreenComesBackFromTheBackground() {
        val tab = protectionsTab()
        val deep = tab.requireView().findViewById<View>(R.id.deepSettingsLayout)!!
        // An update under way puts the progress bar back; the app leaves the screen and comes back to it.
        LocalBroadcastManager.getInstance(tab.requireContext()).sendBroadcastSync(Intent("DEEP_SETTING_UPDATING"))
        // The broadcast is sent synchronously, so the receiver has already hidden the layout by
        // this assertion.
        assertEquals(View.GONE, deep.visibility)
        // These calls run the activity through pause, stop, start and resume in the order the
        // platform uses when it goes to the background and back.
        InstrumentationRegistry.getInstrumentation().apply {
            callActivityOnPause(tab.requireActivity())
            callActivityOnStop(tab.requireActivity())
            callActivityOnStart(tab.requireActivity())
            callActivityOnResume(tab.requireActivity())
        }
        // The layout becomes visible again only if coming back to the screen reloads the deep
        // settings.
        assertTrue(awaitTrue { deep.visibility == View.VISIBLE })
    }

    @Test
    fun theQuickSettingsListTheProtectionsOfTheTripCurveAndOpenOnesDetail() {
        val tab = protectionsTab()
        val quick = tab.childFragmentManager.findFragmentById(R.id.quickSettingsFragment)!!.requireView()
        val protections = quick.findViewById<RecyclerView>(R.id.quickProtectionRecyclerView)!!
        // The list must contain at least four protections before any row is opened.
        assertTrue(protections.adapter!!.itemCount >= 4)

        // Row 0 opens the detail whose threshold the following lines read as L.
        protections.tapRow(0)
        val detail = tab.opened<QuickSettingsDetailFragment>()
        assertTrue(detail.isResumed)
        // The L threshold shows its saved value first; a step down is confirmed, written and read back into the list.
        val threshold = detail.requireView().findViewById<TextView>(R.id.threshold_value_text_view)!!
        assertEquals("1.00 In", threshold.text.toString())
        detail.requireView().findViewById<View>(R.id.thresholdMinusButton)!!.performClick()
        // One press of the minus button lowers the threshold by one step, from 1.00 In to 0.98 In.
        assertEquals("0.98 In", threshold.text.toString())
        val activity = detail.requireActivity() as androidx.appcompat.app.AppCompatActivity
        // AppCompat keeps its action mode in the delegate's private mActionMode field. The test
        // reads it by reflection and waits until the edit has started one.
        awaitTrue { ReflectionHelpers.getField<ActionMode?>(activity.delegate, "mActionMode") != null }
        ReflectionHelpers.getField<ActionMode>(activity.delegate, "mActionMode").menu.performIdentifierAction(R.id.confirmAction, 0)
        // Confirming removes the detail, which returns to the quick settings list.
        assertTrue(awaitTrue { !detail.isAdded })
        assertTrue(awaitTrue { quick.findViewById<RecyclerView>(R.id.quickProtectionRecyclerView)!!.adapter!!.itemCount > 0 && tab.texts().contains("0.98 In") })
    }

    @Test
    fun deepSettingsAreListedPerQuantityAndOpenWithTheirValues() {
        val tab = protectionsTab()
        // Each list is keyed by its fragment's quantity. Because associate keeps only the last
        // list for a repeated key, the size check below also requires five different quantities.
        val lists = tab.childFragmentManager.fragments.filterIsInstance<DeepSettingsProtectionsFragment>()
            .associate { it.protectionCategoryType to it.requireView().findViewById<RecyclerView>(R.id.recyclerView)!! }
        assertEquals(5, lists.size)
        val voltage = lists.getValue(Quantity.VOLTAGE)

        assertEquals(2, voltage.adapter!!.itemCount)

        voltage.layOut()
        awaitTrue { voltage.getChildAt(0) != null }
        // A click on the child view itself is used here instead of a synthesized touch.
        voltage.getChildAt(0).performClick()
        awaitTrue { false }
        val detail = tab.opened<DeepSettingsDetailFragment>()
        val values = detail.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as EditItemAdapter
        // The opened detail must list at least two editable values for the voltage protection.
        assertTrue(values.itemCount >= 2)
    }
}
