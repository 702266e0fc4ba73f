/*
 * Shows DeviceProfile rows, each with an optional model icon, the serial as title and the channels
 * as preview text. The view type is the row layout id, which onCreateViewHolder passes to
 * inflateView and binds to PreviewItemBinding. It sets the shared click and long-click listeners
 * once per holder, and bind fills in the row for each item.
 */
package adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.device3.DeviceProfile
import app.ui.binding.PreviewItemBinding
import app.util.getDrawableId
import app.util.setTagData
import it.abb.ekipconnect.R
import androidx.viewbinding.ViewBinding
import androidx.core.content.res.ResourcesCompat
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class ListItemDetailAdapter(
    private val longClickListener: View.OnLongClickListener? = null,
    clickListener: View.OnClickListener? = null
) : BindingListAdapter<DeviceProfile>(ListItemDetailDiffCallback, clickListener) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<out ViewBinding, DeviceProfile> {
        return ListItemDetailViewHolder(inflateView(parent, viewType).run {
            PreviewItemBinding.bind(this).apply {
                root.setOnClickListener(clickListener)
                root.setOnLongClickListener(longClickListener)
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.adapter_list_item_detail
    }

    /**
     * Gathers serials in list order and skips null ones, so profiles with serials "A", null and
     * "C" give ["A", "C"]; an empty list gives an empty result.
     */
    fun getItemTexts(): List<String> = mutableListOf<String>().apply {
        currentList.forEach {
            it.serial?.let { text ->
                add(text)
            }
        }
    }

    class ListItemDetailViewHolder(binding: PreviewItemBinding) :
        BindingViewHolder<PreviewItemBinding, DeviceProfile>(binding) {
        override fun bind(item: DeviceProfile?) {
            item?.apply {
                // The else branch hides the icon again because holders are reused: a row that once
                // showed an icon would otherwise keep it for a profile with no model.
                if (!model.isNullOrEmpty()) {
                    binding.iconImageView.context.run {
                        val iconRes = getDrawableId(this, model)
                        binding.iconImageView.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                iconRes,
                                theme
                            )
                        )
                    }
                    binding.iconImageView.visibility = View.VISIBLE
                } else {
                    binding.iconImageView.visibility = View.GONE
                }

                binding.titleTextView.text = serial.toString()
                // Joins the channels with a comma and a space, so "L1" and "L2" read "L1, L2" and
                // no channels give an empty preview.
                binding.previewTextView.text = TextUtils.join(", ", channels)
                setTagData(binding.root, item, absoluteAdapterPosition, bindingAdapterPosition)
            }
        }
    }

    /**
     * Both checks use full equality, so DiffUtil treats a profile with any changed field as a
     * removal plus an insertion rather than an in-place change.
     */
    private object ListItemDetailDiffCallback : DiffUtil.ItemCallback<DeviceProfile>() {
        override fun areContentsTheSame(oldItem: DeviceProfile, newItem: DeviceProfile): Boolean =
            oldItem == newItem

        override fun areItemsTheSame(oldItem: DeviceProfile, newItem: DeviceProfile): Boolean =
            oldItem == newItem

    }
}
