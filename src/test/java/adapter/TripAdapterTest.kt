/*
 * Checks how TripAdapter diffs and binds trips. Replacing a trip named "L" with one named "l" on a
 * new date must be reported as a single change, not a removal plus an insertion. The bound row
 * must then show the new name, the new date and the trip's colour as its background. An observer
 * records each kind of list notification as text.
 */
package adapter

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.field.Trip
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The trip history list: a row per trip in its class colour, a trip renamed only in case is the same row. */
@RunWith(RobolectricTestRunner::class)
class TripAdapterTest {

    /**
     * Only the name and date vary; the colour is fixed to R.color.colorValue2, which the row
     * background is checked against.
     */
    private fun trip(name: String, dateTime: String) =
        Trip(name, R.color.colorValue2, dateTime, "", "", "", "", "", emptyList(), "", "", "", 1, "", "")

    @Test
    fun rowShowsTheTripAndSameNameIsUpdatedInPlace() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val adapter = TripAdapter()
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events += "changed" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "removed" }
        })
        adapter.submitList(listOf(trip("L", "01/01/2024")))
        // Drops the insertion from the first submission, so only the second diff's notifications
        // remain.
        events.clear()
        var done = false
        adapter.submitList(listOf(trip("l", "02/01/2024"))) { done = true }
        // The list differ computes on a background thread and posts its result to the main looper,
        // which Robolectric holds paused, so the looper is idled until the commit callback sets
        // done.
        while (!done) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(listOf("changed"), events)

        val holder = adapter.createViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        val type = holder.itemView.findViewById<TextView>(R.id.typeTextView)!!
        assertEquals("l", type.text.toString())
        assertEquals(ContextCompat.getColor(context, R.color.colorValue2), (type.background as ColorDrawable).color)
        assertEquals("02/01/2024", holder.itemView.findViewById<TextView>(R.id.dateTimeTextView)!!.text.toString())
    }
}
