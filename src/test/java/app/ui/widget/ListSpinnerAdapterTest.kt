/*
 * Builds a ListSpinnerAdapter over two NamedValue items and renders rows as TextViews under a bare
 * FrameLayout parent. It checks both the collapsed row and the drop-down row, then swaps the whole
 * list through setData and checks the row count and the first row again.
 */
package app.ui.widget

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.device3.NamedValue
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The spinner rows of the remote-assistance form, filled with a resource text from the generated R. */
@RunWith(RobolectricTestRunner::class)
class ListSpinnerAdapterTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun rowShowsTheItemNameAndSetDataReplacesTheList() {
        // The assertion below expects this resource to read "OK", so the check depends on the
        // default test locale.
        val ok = context.getString(R.string.action_cta_ok)
        val adapter = ListSpinnerAdapter(list = listOf(NamedValue(ok, 1), NamedValue(null, 2)))
        val parent = FrameLayout(context)

        assertEquals("OK", (adapter.getView(0, null, parent) as TextView).text.toString())
        // The second item has a null name, and its drop-down row shows an empty string rather than
        // failing or printing "null".
        assertEquals("", (adapter.getDropDownView(1, null, parent) as TextView).text.toString())

        // setData replaces the list rather than appending to it: the count falls from 2 to 1, and
        // position 0 now shows the new item.
        adapter.setData(listOf(NamedValue("Italy", "IT")))
        assertEquals(1, adapter.count)
        assertEquals("Italy", (adapter.getView(0, null, parent) as TextView).text.toString())
    }
}
