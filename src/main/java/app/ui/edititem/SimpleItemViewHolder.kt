/*
 * Shows a profile's serial as the row title; a null item sets null title text, and payloads are
 * ignored.
 */
package app.ui.edititem

import adapter.EditItemAdapter.EditValueListener
import app.device3.DeviceProfile as EditItem
import app.ui.binding.ItemTitleBinding

internal class SimpleItemViewHolder(binding: ItemTitleBinding, listener: EditValueListener?) : BaseItemViewHolder<ItemTitleBinding>(binding, listener) {
    override fun bindPayloads(payloads: List<Any>) {
    }

    override fun bindItem(item: EditItem?) {
        binding.titleTextView.text = item?.serial
    }
}
