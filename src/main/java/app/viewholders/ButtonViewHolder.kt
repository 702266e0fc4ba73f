/*
 * Binds a MaterialButton's text from a string resource and routes its clicks to a listener passed
 * in by the caller, through one reusable dispatcher. Callers use bindButton, and the generic bind
 * does nothing.
 */
package app.viewholders

import android.view.View
import androidx.annotation.StringRes
import app.ui.binding.MaterialButtonBinding
import ui.base.BindingViewHolder

class ButtonViewHolder(binding: MaterialButtonBinding) : BindingViewHolder<MaterialButtonBinding, Nothing>(
    binding
) {
    /**
     * Created once per holder and given a new listener on each bind, so a recycled holder reuses
     * the same click handler.
     */
    private val clickDispatcher = ClickDispatcher()

    fun bindButton(
        @StringRes buttonTextId: Int?,
        clickListener: ClickListener?
    ) {
        binding.button.setOnClickListener(null)
        // 0 is treated like null and clears the text, because 0 is never a valid resource id.
        if (buttonTextId == null || buttonTextId == 0) {
            binding.button.text = null
        } else {
            binding.button.setText(buttonTextId)
        }

        clickDispatcher.setListener(clickListener)

        binding.button.setOnClickListener(clickDispatcher)
    }

    override fun bind(item: Nothing?) {
        // nothing to do - bindButton must be used instead
    }


    interface ClickListener {
        fun onClick(v: View)
    }

    private class ClickDispatcher: View.OnClickListener {
        private var listener: ClickListener? = null

        fun setListener(listener: ClickListener?) {
            this.listener = listener
        }

        override fun onClick(v: View) {
            // With no listener set, a click does nothing.
            listener?.onClick(v)
        }
    }
}
