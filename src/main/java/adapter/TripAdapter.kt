/*
 * Shows Trip rows with the date and time plus a name label whose background comes from the trip's
 * color resource. The view type is the row layout id, which onCreateViewHolder inflates and binds
 * to HistoryItemBinding before setting the shared click listener on the root once per holder.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import app.data.field.Trip
import app.ui.binding.HistoryItemBinding
import app.util.setTagData
import it.abb.ekipconnect.R
import androidx.viewbinding.ViewBinding
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class TripAdapter(clickListener: View.OnClickListener? = null) :
    BindingListAdapter<Trip>(TripDiffCallback, clickListener) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<out ViewBinding, Trip> {
        return TripViewHolder(inflateView(parent, viewType).run {
            HistoryItemBinding.bind(this).apply {
                root.setOnClickListener(clickListener)
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.adapter_trip_item
    }

    class TripViewHolder(binding: HistoryItemBinding) :
        BindingViewHolder<HistoryItemBinding, Trip>(binding) {
        override fun bind(item: Trip?) {
            item?.let {
                binding.dateTimeTextView.text = it.dateTime
                binding.typeTextView.text = it.name
                // it.color is used as a color resource id and resolved against the label's
                // context.
                binding.typeTextView.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.typeTextView.context,
                        it.color
                    )
                )
                // -0x1 is the ARGB int 0xFFFFFFFF with every channel full, so the label text is
                // opaque white over any background.
                binding.typeTextView.setTextColor(-0x1)
                setTagData(binding.root, it, absoluteAdapterPosition, bindingAdapterPosition)
            }
        }

    }

    /**
     * Identity rests on the name alone while contents need full equality, so a trip whose date
     * changes but whose name stays the same is rebound in place.
     */
    private object TripDiffCallback : DiffUtil.ItemCallback<Trip>() {
        override fun areContentsTheSame(oldItem: Trip, newItem: Trip): Boolean =
            oldItem == newItem

        /**
         * Names are compared ignoring case, so "Trip" and "TRIP" pass areItemsTheSame.
         */
        override fun areItemsTheSame(oldItem: Trip, newItem: Trip): Boolean =
            oldItem.name.equals(newItem.name, true)

    }
}
