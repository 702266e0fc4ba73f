package app.status

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SignallingImageItemBinding

// Shows a single icon item, or nothing while no icon is set.
internal class SingleIconAdapter : RecyclerView.Adapter<IconViewHolder>() {
    private var iconResId: Int? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): IconViewHolder {
        val binding =
            SignallingImageItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return IconViewHolder(binding)
    }

    /**
     * The single item always sits at position 0. An icon replacing an icon is a change. Otherwise
     * the previous value decides: null means insert when an icon is now set, non-null means remove.
     */
    fun setIcon(icon: Int?) {
        val oldItems = iconResId
        iconResId = icon
        if (oldItems != null && icon != null) {
            notifyItemChanged(0)
        } else {
            if (oldItems == null) {
                if (icon != null) notifyItemInserted(0)
            } else {
                notifyItemRemoved(0)
            }
        }
    }

    override fun onBindViewHolder(
        holder: IconViewHolder,
        position: Int,
    ) {
        holder.bindIcon(iconResId)
    }

    /**
     * There is at most one item: one while an icon is set, none otherwise.
     */
    override fun getItemCount(): Int = if (iconResId != null) 1 else 0
}
