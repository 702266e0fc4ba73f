/*
 * Shows a list of File objects as report rows, each with its modification time and display name.
 * Click listeners are attached once per created holder. Each bind stores the file and its
 * positions as tag data on the clickable views, so the shared listener can tell which row was
 * tapped.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.ui.binding.ReportItemBinding
import app.util.setTagData
import it.abb.ekipconnect.R
import files.displayName
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileAdapter(listener: View.OnClickListener? = null) :
    BindingListAdapter<File>(DiffCallback, listener) {
    companion object {
        /**
         * Fixed pattern with Locale.ROOT, so the digits and field order do not change with the
         * device locale; one instance is shared by every holder.
         */
        private val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BindingViewHolder<out ViewBinding, File> {
        return with(ReportItemBinding.bind(inflateView(parent, viewType))) {
            moreImageButton.setOnClickListener(clickListener)
            reportLinearLayout.setOnClickListener(clickListener)
            ReportViewHolder(this)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the layout resource id itself, which onCreateViewHolder passes straight
        // to inflateView.
        return R.layout.adapter_file_item
    }

    /**
     * java.io.File equality compares pathnames, so a file whose modification time changed under
     * the same path counts as unchanged and is not rebound.
     */
    private object DiffCallback : DiffUtil.ItemCallback<File>() {
        override fun areContentsTheSame(oldItem: File, newItem: File): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: File, newItem: File): Boolean {
            return oldItem == newItem
        }
    }

    class ReportViewHolder(
        binding: ReportItemBinding
    ) : BindingViewHolder<ReportItemBinding, File>(binding) {
        override fun bind(file: File?) {
            // A null item returns early and leaves the row showing whatever it was bound to
            // before.
            file ?: return
            with(binding) {
                dateTextView.text = dateFormat.format(Date(file.lastModified()))
                nameTextView.text = file.displayName()
                moreImageButton.setTagData(file, absoluteAdapterPosition, bindingAdapterPosition)
                reportLinearLayout.setTagData(file, absoluteAdapterPosition, bindingAdapterPosition)
            }
        }
    }
}
