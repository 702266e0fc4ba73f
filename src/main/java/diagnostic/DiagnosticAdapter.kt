/*
 * Shows one row per ComponentHealth: its name, or "---" when the name is null, and an image tinted
 * by the health flag. Diffing identifies rows by name and redraws a row when its inHealth value
 * changes.
 */
package diagnostic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diana.report.ComponentHealth
import app.ui.binding.DianaDiagnosticAccessoryBinding
import it.abb.ekipconnect.R

/** The health list of the device's components: each row its name, with a mark green when healthy, red when not. */
class DiagnosticAdapter :
    ListAdapter<ComponentHealth, DiagnosticAdapter.ViewHolder>(ComponentHealthDiff) {

    class ViewHolder(val binding: DianaDiagnosticAccessoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(DianaDiagnosticAccessoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        holder.binding.accessoryLabel.text = item.name ?: "---"
        /**
         * An unknown health value (null) gives grey instead of green or red.
         */
        val color = when (item.inHealth) {
            true -> R.color.colorStatusGreen
            false -> R.color.colorStatusRed
            null -> R.color.colorGrey30
        }
        holder.binding.accessoryImage.setColorFilter(ContextCompat.getColor(context, color))
    }

    private object ComponentHealthDiff : DiffUtil.ItemCallback<ComponentHealth>() {
        /**
         * Two items with the same name count as the same row, so an update keeps that row in
         * place.
         */
        override fun areItemsTheSame(oldItem: ComponentHealth, newItem: ComponentHealth) = oldItem.name == newItem.name
        /**
         * Only inHealth is compared, so a change to any other field alone does not redraw the row.
         */
        override fun areContentsTheSame(oldItem: ComponentHealth, newItem: ComponentHealth) = oldItem.inHealth == newItem.inHealth
    }
}
