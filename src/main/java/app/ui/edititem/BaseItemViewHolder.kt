/*
 * Tracks whether a row is being bound: bind clears the ready flag around bindItem, so change
 * callbacks fired during binding pass isReady false to the listener.
 */
package app.ui.edititem

import adapter.EditItemAdapter.EditValueListener
import androidx.viewbinding.ViewBinding
import app.device3.DeviceProfile as EditItem
import ui.base.BindingViewHolder

abstract class BaseItemViewHolder <B: ViewBinding> (binding: B, protected val listener: EditValueListener?) : BindingViewHolder<B, EditItem>(binding) {
    private var ready = true
    protected val isReady: Boolean
        get() = ready

    abstract fun bindPayloads(payloads: List<Any>)
    protected abstract fun bindItem(item: EditItem?)

    /**
     * Final so that subclasses override bindItem instead and cannot skip the flag reset.
     */
    final override fun bind(item: EditItem?) {
        ready = false
        bindItem(item)
        ready = true
    }
}
