/*
 * Renders seven settings through AccordionAdapter inside a real RecyclerView and checks that each
 * setting code, 0 to 6, gets its own view-holder class and that its row shows the setting's name.
 * The context carries the app theme because the rows are inflated from themed layouts. The list is
 * measured and laid out by hand, so the adapter's rows are created and bound without any activity.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device3.DeviceSettings
import app.ui.edititem.LogListViewHolder
import app.ui.edititem.NumericItemHolder
import app.ui.edititem.PasswordViewHolder
import app.ui.edititem.SpinnerViewHolder
import app.ui.edititem.SwitchItemHolder
import app.ui.edititem.TextInputViewHolder
import app.ui.edititem.TextItemHolder
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The settings accordion: each setting's code picks its row, and the row shows the setting. */
@RunWith(RobolectricTestRunner::class)
class AccordionAdapterTest {

    /**
     * Gathers the text of every TextView under a view, depth first, so the check finds the name
     * wherever a holder places it.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun everyCodeGetsItsRowAndShowsTheSetting() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val items = (0..6).map { code ->
            DeviceSettings("Setting $code", "Value $code", "A", code).apply {
                options = listOf("Value $code", "Other")
                entries = listOf(Triple("Header", "", "Entry $code"))
            }
        }
        val adapter = AccordionAdapter()
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.submitList(items)
        // An exact height of 20000 pixels leaves room for all seven rows, so each one is laid out
        // and childCount can be 7.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)

        // The index is the setting code: code 0 expects TextItemHolder, code 1 SpinnerViewHolder,
        // and so on up to code 6 with LogListViewHolder.
        val expected = listOf(TextItemHolder::class, SpinnerViewHolder::class, NumericItemHolder::class,
            SwitchItemHolder::class, TextInputViewHolder::class, PasswordViewHolder::class, LogListViewHolder::class)
        assertEquals(7, list.childCount)
        for (position in 0..6) {
            val holder = list.findViewHolderForAdapterPosition(position)!!
            assertEquals(expected[position], holder::class)
            assertTrue(texts(holder.itemView).toString(), "Setting $position" in texts(holder.itemView))
        }
    }
}
