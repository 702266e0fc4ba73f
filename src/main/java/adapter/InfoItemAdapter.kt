/*
 * Turns ParameterItem rows into one of six row layouts, picked per adapter by constructor flags
 * and, for title rows, by whether the item has a value. getItemViewType returns a layout id.
 * onCreateViewHolder inflates that layout, applies the optional background and horizontal padding
 * set through setBackgroundResId and setPaddingResId, and wraps the view in the matching nested
 * holder. That holder's bind then fills texts, colors and icons from the item's fields. Only
 * button and detail rows get the shared click listener on their root, and rows are matched across
 * list updates by title, ignoring case.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.device3.AlarmItemData
import app.device3.ParameterItem
import app.ui.binding.BackgroundedValueBinding
import app.ui.binding.ItemImageTitleBinding
import app.ui.binding.TitleBinding
import app.ui.binding.TitleValueItemBinding
import app.ui.binding.ValueItemBinding
import app.ui.binding.AdapterInfoItemDetailBinding
import app.util.setTagData
import app.util.setVisible
import device.config.ModuleIconMapper
import it.abb.ekipconnect.R
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

open class InfoItemAdapter(private val transparentItem: Boolean = false,
                           private val buttonItem: Boolean = false,
                           private val detailItem: Boolean = false,
                           private val titleItem: Boolean = false,
                           private val imageItem: Boolean = false,
                           listener: View.OnClickListener? = null) :
        BindingListAdapter<ParameterItem<AlarmItemData>>(InfoItemDiffCallback, listener) {

    /**
     * Both resource ids default to 0, which means none, and the matching step in
     * onCreateViewHolder is then skipped. They are read only when a holder is created, so set them
     * before rows are first shown. Holders that already exist keep their earlier background and
     * padding when they are recycled.
     */
    private var backgroundResId: Int = 0
    private var paddingResId: Int = 0

    override fun getItemViewType(position: Int): Int {
        val alarmItem = getItem(position)

        // The checks run in a fixed priority order: transparent, button, title, detail, image,
        // then plain. For example, with titleItem and imageItem both true, an item whose value is
        // null gets the title layout, while one with value "open" falls through to the image
        // layout. The returned layout id is also the key that onCreateViewHolder switches on.
        return if (transparentItem)
            R.layout.adapter_info_item_transparent
        else if (buttonItem)
            R.layout.adapter_button_item
        else if (alarmItem.value == null && titleItem == true)
            R.layout.adapter_info_item_title
        else if (detailItem == true)
            R.layout.adapter_info_item_detail
        else if (imageItem == true)
            R.layout.adapter_info_item_image
        else
            R.layout.adapter_info_item

    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BindingViewHolder<out ViewBinding, ParameterItem<AlarmItemData>> {
        val view = parent.inflateView(viewType)

        // getDimension returns pixels as a float, and toInt drops the fraction, so 12.7px becomes
        // 12. The value is worked out once for each new holder, not on every bind.
        val padding = if (paddingResId != 0) parent.resources.getDimension(paddingResId).toInt() else 0

        return when (viewType) {
            R.layout.adapter_button_item -> {
                val binding = ItemImageTitleBinding.bind(view)

                // Only button and detail rows register the click listener, so the other row types
                // are not clickable through this adapter.
                binding.root.setOnClickListener(clickListener)

                if (backgroundResId != 0) {
                    binding.root.setBackgroundResource(backgroundResId)
                }

                if (padding != 0) {
                    // Only start and end padding are replaced, and top and bottom keep the
                    // layout's own values. Relative padding follows the layout direction, so start
                    // is the right edge in right-to-left locales.
                    binding.root.setPaddingRelative(padding,
                            binding.root.paddingTop,
                            padding,
                            binding.root.paddingBottom)
                }

                ButtonItemViewHolder(binding) as BindingViewHolder<out ViewBinding, ParameterItem<AlarmItemData>>

            }

            R.layout.adapter_info_item_detail -> {
                val binding = AdapterInfoItemDetailBinding.bind(view)

                binding.root.setOnClickListener(clickListener)

                if (backgroundResId != 0) {
                    binding.root.setBackgroundResource(backgroundResId)
                }

                if (padding != 0) {
                    binding.root.setPaddingRelative(padding,
                            binding.root.paddingTop,
                            padding,
                            binding.root.paddingBottom)
                }

                DetailItemViewHolder(binding)
            }

            R.layout.adapter_info_item_title -> {
                val binding = TitleBinding.bind(view)

                if (backgroundResId != 0) {
                    binding.root.setBackgroundResource(backgroundResId)
                }
                if (padding != 0) {
                    binding.root.setPaddingRelative(padding,
                            binding.root.paddingTop,
                            padding,
                            binding.root.paddingBottom)
                }

                TitleItemViewHolder(binding)
            }

            R.layout.adapter_info_item_transparent -> {
                val binding = BackgroundedValueBinding.bind(view)

                if (backgroundResId != 0) {
                    binding.root.setBackgroundResource(backgroundResId)
                }
                if (padding != 0) {
                    binding.root.setPaddingRelative(padding,
                            binding.root.paddingTop,
                            padding,
                            binding.root.paddingBottom)
                }
                TransparentItemViewHolder(binding)
            }
            R.layout.adapter_info_item_image -> {
                val binding = TitleValueItemBinding.bind(view)

                if (backgroundResId != 0) {
                    binding.root.setBackgroundResource(backgroundResId)
                }
                if (padding != 0) {
                    binding.root.setPaddingRelative(padding,
                            binding.root.paddingTop,
                            padding,
                            binding.root.paddingBottom)
                }
                ImageItemViewHolder(binding)
            }
            else -> {
                val binding = ValueItemBinding.bind(view)

                if (backgroundResId != 0) {
                    binding.root.setBackgroundResource(backgroundResId)
                }
                if (padding != 0) {
                    binding.root.setPaddingRelative(padding,
                            binding.root.paddingTop,
                            padding,
                            binding.root.paddingBottom)
                }
                InfoItemViewHolder(binding) as BindingViewHolder<out ViewBinding, ParameterItem<AlarmItemData>>
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewBinding, ParameterItem<AlarmItemData>>,
                                  position: Int) {
        super.onBindViewHolder(holder, position)
    }

    /**
     * Shows the title and value, plus an icon chosen from the value text.
     */
    class ImageItemViewHolder(binding: TitleValueItemBinding) :
            BindingViewHolder<TitleValueItemBinding, ParameterItem<AlarmItemData>>(binding) {

        override fun bind(item: ParameterItem<AlarmItemData>?) {
            if (item == null) return

            binding.titleTextView.text = item.title
            binding.valueTextView.text = item.value

            // defaultValue is used as a color resource id for the value text.
            item.defaultValue?.let {
                val ctx = binding.valueTextView.context
                binding.valueTextView.setTextColor(ContextCompat.getColor(ctx, it))

            }
            // When the value has no matching icon, the image is hidden and cleared by setting
            // resource 0, so a recycled row does not keep its earlier icon.
            val resId = iconForState(item.value)
            binding.valueImageView.setImageResource(resId ?: 0)
            binding.valueImageView.setVisible(resId != null)

            // Passes the item and both adapter positions to setTagData on the root view.
            binding.root.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
        }

        /**
         * Matching ignores case but needs the whole text. For example, "Tripped" maps to
         * ic_tripped, while "tripped " with a trailing space, or a null value, gives null.
         */
        private fun iconForState(value: String?): Int? = when {
            value.equals("closed", true)      -> R.drawable.ic_cb_close
            value.equals("open", true)        -> R.drawable.ic_cb_open
            value.equals("undefined", true)   -> R.drawable.ic_cb_undefined
            value.equals("tripped", true)     -> R.drawable.ic_tripped
            value.equals("not tripped", true) -> R.drawable.ic_nottripped
            else                              -> null
        }

    }

    /**
     * Uses item fields as display resources: minimum is a drawable id, maximum is a tint color id,
     * and a non-null step hides the value text.
     */
    class DetailItemViewHolder(binding: AdapterInfoItemDetailBinding) :
            BindingViewHolder<AdapterInfoItemDetailBinding, ParameterItem<AlarmItemData>>(binding) {

        override fun bind(item: ParameterItem<AlarmItemData>?) {
            if (item == null) return

            binding.titleTextView.text = item.title
            binding.valueTextView.text = item.value

            item.defaultValue?.let {
                val ctx = binding.valueTextView.context
                binding.valueTextView.setTextColor(ContextCompat.getColor(ctx, it))

            }

            val vis: Int
            // The icon is shown only when minimum is set. A tint is applied only when maximum is
            // also set; otherwise the tint is cleared, so a recycled view loses an earlier one.
            if (item.minimum != null) {
                binding.valueImageView.setImageResource(checkNotNull(item.minimum))
                if (item.maximum != null) {
                    val ctx = binding.valueImageView.context
                    binding.valueImageView.setColorFilter(ContextCompat.getColor(ctx, checkNotNull(item.maximum)))
                } else {
                    binding.valueImageView.clearColorFilter()
                }
                vis = View.VISIBLE
            } else {
                vis = View.GONE
            }
            binding.valueImageView.visibility = vis

            binding.valueTextView.visibility = if (item.step == null) View.VISIBLE else View.GONE

            binding.root.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
        }
    }

    /**
     * Unlike the other holders, this one binds a null item instead of skipping it, which sets both
     * texts to null and clears them.
     */
    class TransparentItemViewHolder(binding: BackgroundedValueBinding) :
            BindingViewHolder<BackgroundedValueBinding, ParameterItem<AlarmItemData>>(binding) {

        override fun bind(item: ParameterItem<AlarmItemData>?) {
            binding.titleTextView.text = item?.title
            binding.backgroundedValueTextView.text = item?.value
        }
    }

    /**
     * Only the title is shown. getItemViewType picks this layout only for items whose value is
     * null.
     */
    class TitleItemViewHolder(binding: TitleBinding) :
            BindingViewHolder<TitleBinding, ParameterItem<AlarmItemData>>(binding) {

        override fun bind(item: ParameterItem<AlarmItemData>?) {
            binding.titleTextView.text = item?.title
        }
    }

    /**
     * The value text appears in one of two views: the plain one when step is null, or the
     * backgrounded one tinted with the step color. unit picks the icon.
     */
    class InfoItemViewHolder(binding: ValueItemBinding) :
            BindingViewHolder<ValueItemBinding, ParameterItem<AlarmItemData>>(binding) {

        override fun bind(item: ParameterItem<AlarmItemData>?) {
            if (item == null) return

            binding.titleTextView.text = item.title
            binding.valueTextView.text = item.value
            // Both views get the text, so the visibility switch below needs no further text
            // update.
            binding.backgroundedValueTextView.text = item.value

            // Step is background color
            if (item.step == null) {
                binding.valueTextView.visibility = View.VISIBLE
                binding.backgroundedValueTextView.visibility = View.GONE
            } else {
                binding.valueTextView.visibility = View.GONE
                binding.backgroundedValueTextView.visibility = View.VISIBLE
                binding.backgroundedValueTextView.setBackgroundColor(ContextCompat.getColor(binding.valueTextView.context, item.step!!))
            }

            // Unit holds the state that picks the image
            if (item.unit != null) {
                binding.imageView.visibility = View.VISIBLE
                val state = item.unit!!
                val ctx = binding.root.context

                // The order of the branches sets precedence. The states "short circuit" and
                // "wirebreak", in any case, win over the channel titles, which are compared with
                // the localized strings, and only after that does the on test decide. For example,
                // unit "Wirebreak" on the channel 1 row shows ic_smr_display2, while unit "on" on
                // an unrelated row shows ic_smr_switch_full.
                when {
                    state.equals("short circuit", true) -> {
                        binding.imageView.setImageResource(R.drawable.ic_smr_display1)
                    }
                    state.equals("wirebreak", true)     -> {
                        binding.imageView.setImageResource(R.drawable.ic_smr_display2)
                    }
                    item.title == ctx.getString(R.string.smr_monitoring_channel1)  -> {
                        binding.imageView.setImageResource(R.drawable.ic_smr_channel1)
                    }
                    item.title == ctx.getString(R.string.smr_monitoring_channel2)  -> {
                        binding.imageView.setImageResource(R.drawable.ic_smr_channel2)
                    }
                    item.title == ctx.getString(R.string.smr_monitoring_channel3)  -> {
                        binding.imageView.setImageResource(R.drawable.ic_smr_channel3)
                    }
                    isOnState(state)                               -> {
                        binding.imageView.setImageResource(R.drawable.ic_smr_switch_full)
                    }
                    !isOnState(state)                              -> {
                        binding.imageView.setImageResource(R.drawable.ic_smr_switch)
                    }
                    else                                           -> {
                        binding.imageView.setImageDrawable(null)
                        binding.imageView.visibility = View.GONE
                    }
                }
            } else {
                // The image is cleared and hidden when unit is null, so a recycled row does not
                // show an earlier icon.
                binding.imageView.setImageDrawable(null)
                binding.imageView.visibility = View.GONE
            }

            // Set tag data
            binding.root.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
        }

        /**
         * The comparison is exact and case-sensitive: "on" and "on (off delay running)" count as
         * on, while "ON" or "On" get the plain switch icon.
         */
        private fun isOnState(str: String?): Boolean {
            return str == "on" || str == "on (off delay running)"
        }
    }

    class ButtonItemViewHolder(binding: ItemImageTitleBinding) :
            BindingViewHolder<ItemImageTitleBinding, ParameterItem<AlarmItemData>>(binding) {

        override fun bind(item: ParameterItem<AlarmItemData>?) {
            // A null item leaves the row as it was last bound.
            item?.let {
                binding.titleText.text = item.title
                // INVISIBLE keeps the icon's space in the layout. The icon is shown only when
                // ModuleIconMapper returns one for the item's module.
                binding.itemImage.visibility = View.INVISIBLE
                ModuleIconMapper.iconFor(item.module)?.let {
                    binding.itemImage.setImageResource(it)
                    binding.itemImage.visibility = View.VISIBLE
                }

                binding.root.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)

            }
        }
    }

    /**
     * Passing 0 stops new rows from getting a background.
     */
    fun setBackgroundResId(bckgResId: Int) {
        backgroundResId = bckgResId
    }

    fun setPaddingResId(padResId: Int) {
        paddingResId = padResId
    }

    /**
     * areItemsTheSame treats rows whose titles differ only in case, such as "Status" and "status",
     * as the same row. areContentsTheSame then uses ParameterItem equality to decide whether that
     * row is rebound.
     */
    private object InfoItemDiffCallback : DiffUtil.ItemCallback<ParameterItem<AlarmItemData>>() {
        override fun areContentsTheSame(oldItem: ParameterItem<AlarmItemData>,
                                        newItem: ParameterItem<AlarmItemData>) = oldItem == newItem

        override fun areItemsTheSame(oldItem: ParameterItem<AlarmItemData>,
                                     newItem: ParameterItem<AlarmItemData>) =
                oldItem.title.equals(newItem.title, true)
    }
}
