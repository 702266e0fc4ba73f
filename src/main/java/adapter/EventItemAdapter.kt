/*
 * Shows EventItem entries in one row layout, each with an optional tinted icon, the date and time
 * as the title and the value text. Every position uses the same view type, so onCreateViewHolder
 * always binds the event layout and returns an EventViewHolder. The holder resolves the icon by
 * name and tints it by event type using the private type constants.
 */
package adapter

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import androidx.core.content.res.ResourcesCompat.getDrawable
import app.device3.EventItem
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder
import app.ui.binding.IconTitleValueItemBinding
import app.util.getDrawableId
import it.abb.ekipconnect.R

internal class EventItemAdapter(
    listener: View.OnClickListener? = null,
) : BindingListAdapter<EventItem>(
    diffCallback = EventDiffCallback,
    listener = listener,
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<out ViewBinding, EventItem> {
        // viewType is always the event layout id from getItemViewType, so this binding matches the
        // inflated view.
        val binding = IconTitleValueItemBinding.bind(inflateView(parent, viewType))
        return EventViewHolder(binding)
    }

    /**
     * The layout resource id doubles as the only view type.
     */
    override fun getItemViewType(position: Int) = R.layout.adapter_event_item

    class EventViewHolder(
        binding: IconTitleValueItemBinding,
    ) : BindingViewHolder<IconTitleValueItemBinding, EventItem>(binding) {
        /**
         * A null item leaves the views as they are, so a recycled row would keep its previous
         * content.
         */
        override fun bind(item: EventItem?) {
            if (item != null) {
                val icon = item.icon
                if (icon != null) {
                    // The icon string is resolved to a drawable id by name. If the lookup or the
                    // load throws, the icon is hidden.
                    try {
                        val iconResId = binding.iconImageView.context.getDrawableId(icon)
                        binding.iconImageView.setImageDrawable(
                            getDrawable(
                                binding.iconImageView.context.resources,
                                iconResId,
                                binding.iconImageView.context.theme,
                            ),
                        )
                        binding.iconImageView.visibility = View.VISIBLE
                    } catch (ignored: Exception) {
                        binding.iconImageView.visibility = View.GONE
                    }
                    // The tint is chosen by a case-sensitive match on item.type and is applied
                    // even if the icon failed to load. Other types clear any colour filter already
                    // on the view.
                    when (item.type) {
                        // Alarm is tinted yellow, Warning orange and Error red. Each tint uses
                        // SRC_IN, so only the icon's opaque pixels take the colour.
                        Alarm -> {
                            binding.iconImageView.setColorFilter(
                                ContextCompat.getColor(binding.iconImageView.context, R.color.colorStatusYellow),
                                PorterDuff.Mode.SRC_IN,
                            )
                        }

                        Failure -> {
                            binding.iconImageView.setColorFilter(
                                ContextCompat.getColor(binding.iconImageView.context, R.color.colorStatusRed),
                                PorterDuff.Mode.SRC_IN,
                            )
                        }

                        Warning -> {
                            binding.iconImageView.setColorFilter(
                                ContextCompat.getColor(binding.iconImageView.context, R.color.colorStatusOrange),
                                PorterDuff.Mode.SRC_IN,
                            )
                        }

                        else -> {
                            binding.iconImageView.clearColorFilter()
                        }
                    }
                } else {
                    // Without an icon name the view is hidden, and its colour filter is left
                    // unchanged.
                    binding.iconImageView.visibility = View.GONE
                }
                // Title and value are set whether or not an icon was shown.
                binding.titleTextView.text = item.dateTime
                binding.valueTextView.text = item.value
            }
        }
    }

    private object EventDiffCallback : DiffUtil.ItemCallback<EventItem>() {
        /**
         * Identity uses full equality, so any changed field makes DiffUtil treat the row as
         * removed and a new one inserted, rather than updated.
         */
        override fun areItemsTheSame(
            oldItem: EventItem,
            newItem: EventItem,
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: EventItem,
            newItem: EventItem,
        ) = oldItem == newItem
    }

    private companion object {
        private const val Alarm = "Alarm"
        private const val Warning = "Warning"
        /**
         * Items whose type is "Error" match this constant and are tinted red. A type of "Failure"
         * matches nothing and clears the tint.
         */
        private const val Failure = "Error"
    }
}
