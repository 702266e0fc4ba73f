/*
 * Shows UpdateFile items in one of two row layouts, chosen for the whole adapter by isFileItem at
 * construction. getItemViewType returns a layout resource id, and onCreateViewHolder both inflates
 * that id and tests it to pick the binding and holder. Clicks go to one shared listener, which
 * reads the item and positions that each bind stores as tag data.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.device3.UpdateFile
import app.ui.binding.DateDescriptionNameItemBinding
import app.ui.binding.ReportItemBinding
import app.util.setGone
import app.util.setTagData
import it.abb.ekipconnect.R
import files.displayName
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileListAdapter(
    private val isFileItem: Boolean = false,
    listener: View.OnClickListener? = null
) : BindingListAdapter<UpdateFile>(DiffCallback, listener) {
    companion object {
        private val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BindingViewHolder<out ViewBinding, UpdateFile> {
        val v = inflateView(parent, viewType)
        // Any view type other than adapter_file_item, including the button layout, falls to the
        // button branch.
        return if (viewType == R.layout.adapter_file_item) {
            with(ReportItemBinding.bind(v)) {
                moreImageButton.setOnClickListener(clickListener)
                FileViewHolder(this)
            }
        } else {
            with(DateDescriptionNameItemBinding.bind(v)) {
                // The whole button row is clickable, while file rows react only through
                // moreImageButton.
                root.setOnClickListener(clickListener)
                ButtonViewHolder(this)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the same value for every position, so one list never mixes the two holders.
        return if (isFileItem) R.layout.adapter_file_item else R.layout.adapter_file_button_item
    }

    private object DiffCallback : DiffUtil.ItemCallback<UpdateFile>() {
        override fun areContentsTheSame(oldItem: UpdateFile, newItem: UpdateFile): Boolean {
            // Uses UpdateFile's own equals. For example, the same file with a new label is treated
            // as the same row with changed contents, so it is rebound in place rather than removed
            // and inserted.
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: UpdateFile, newItem: UpdateFile): Boolean {
            // Row identity rests on the file alone, so label or enabled changes never count as a
            // different item.
            return oldItem.file == newItem.file
        }
    }

    class ButtonViewHolder(
        binding: DateDescriptionNameItemBinding
    ) : BindingViewHolder<DateDescriptionNameItemBinding, UpdateFile>(binding) {
        override fun bind(item: UpdateFile?) {
            item ?: return
            with(binding) {
                dateTextView.text = dateFormat.format(Date(item.file.lastModified()))
                // Date visibility follows item.enabled through setGone.
                dateTextView.setGone(item.enabled)
                nameTextView.text = item.file.displayName()
                descriptionTextView.text = item.label
                // The description is hidden when the label is null or empty.
                descriptionTextView.setGone(item.label.isNullOrEmpty())
                root.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
            }
        }
    }

    class FileViewHolder(
        binding: ReportItemBinding
    ) : BindingViewHolder<ReportItemBinding, UpdateFile>(binding) {
        override fun bind(item: UpdateFile?) {
            item ?: return
            with(binding) {
                dateTextView.text = dateFormat.format(Date(item.file.lastModified()))
                dateTextView.setGone(item.enabled)
                nameTextView.text = item.file.displayName()
                descriptionTextView.text = item.label
                descriptionTextView.setGone(item.label.isNullOrEmpty())
                // In file rows the more button follows the same enabled flag as the date.
                moreImageButton.setGone(item.enabled)
                moreImageButton.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
            }
        }
    }
}
