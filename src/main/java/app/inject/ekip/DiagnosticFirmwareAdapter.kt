/*
 * Lists firmware components in a RecyclerView using one row layout. The single click listener
 * given at construction is attached to each row's update button when its holder is created, and
 * DiagnosticFirmwareViewHolder fills the row on bind. The diff callback matches rows by tool type
 * and redraws a row only when a version or the file has changed.
 */
package app.inject.ekip

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemEkipDiagnosticFirmwareBinding
import it.abb.ekipconnect.R
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder
import androidx.viewbinding.ViewBinding

class DiagnosticFirmwareAdapter(
    listenerItemClickView: View.OnClickListener
) : BindingListAdapter<DiagnosticFirmwareComponent>(ItemDiffCallback.DIFF_CALLBACK) {

    private val clickListener2: View.OnClickListener

    init {
        this.clickListener2 = listenerItemClickView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding, DiagnosticFirmwareComponent> {
        // getItemViewType returns the layout resource, so viewType is the layout inflated here.
        val acronymBinding = ItemEkipDiagnosticFirmwareBinding.bind(inflateView(parent, viewType))
        // bind action callbacks
        acronymBinding.ctaDiagnosticFirmwareUpdate.setOnClickListener(clickListener2)

        return DiagnosticFirmwareViewHolder(acronymBinding)
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_ekip_diagnostic_firmware
    }

    private class ItemDiffCallback : DiffUtil.ItemCallback<DiagnosticFirmwareComponent>() {
        companion object {
            val DIFF_CALLBACK = ItemDiffCallback()
        }

        /**
         * True only when the installed version, the new version and the firmware file all match.
         */
        override fun areContentsTheSame(oldItem: DiagnosticFirmwareComponent, newItem: DiagnosticFirmwareComponent): Boolean {
            return oldItem.version == newItem.version && oldItem.newVersion == newItem.newVersion && oldItem.file == newItem.file
        }

        override fun areItemsTheSame(oldItem: DiagnosticFirmwareComponent, newItem: DiagnosticFirmwareComponent): Boolean {
            // Rows are identified by tool type alone, so two entries with the same type are
            // treated as the same item.
            return oldItem.type == newItem.type
        }
    }
}
