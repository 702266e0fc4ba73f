package app.viewholders

import android.content.Intent
import android.net.Uri
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.databinding.Observable
import app.ui.binding.ExtendedWarrantyOptionBinding
import app.util.setVisible
import ui.base.BindingViewHolder
import warranty.WarrantyForm

/**
 * Keeps a switch and one boolean WarrantyForm property (at an index) in sync both ways. The info
 * icon shows only with a link, which it opens.
 */
class SwitchOptionViewHolder(binding: ExtendedWarrantyOptionBinding) : BindingViewHolder<ExtendedWarrantyOptionBinding, Nothing>(binding) {
    private var form: WarrantyForm? = null
    private var property: WarrantyForm.FormProperty? = null
    private var index = -1
    private var valueId = 0
    private var enabledId = 0
    private val observer = SwitchObserver()
    private val listener = CompoundButton.OnCheckedChangeListener { _, checked ->
        property?.let { form?.setPropertyValue(it, checked, index) }
    }

    /**
     * action is the value's index, order the property id that refreshes the value, secondaryAction
     * the one that refreshes the enabled state.
     */
    fun bindSwitch(
        @StringRes titleResource: Int,
        infoResource: String?,
        form: WarrantyForm?,
        property: WarrantyForm.FormProperty,
        action: Int,
        order: Int,
        secondaryAction: Int
    ) {
        binding.warrantySwitch.setOnCheckedChangeListener(null)
        if (titleResource == 0) binding.warrantySwitch.text = "" else binding.warrantySwitch.setText(titleResource)
        binding.infoIconImageView.setVisible(infoResource != null)
        binding.infoIconImageView.setOnClickListener(infoResource?.let { link ->
            { v: android.view.View -> v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
        })

        this.form?.removeOnPropertyChangedCallback(observer)
        this.form = form
        this.property = property
        this.index = action
        this.valueId = order
        this.enabledId = secondaryAction
        refresh()
        form?.addOnPropertyChangedCallback(observer)
        binding.warrantySwitch.setOnCheckedChangeListener(listener)
    }

    private fun refresh() {
        binding.warrantySwitch.isChecked = property?.let { form?.getBooleanValue(it, index) } == true
        binding.warrantySwitch.isEnabled = property?.let { form?.isEditable(it) } == true
    }

    override fun bind(item: Nothing?) {
        // nothing to do - bindSwitch must be used instead
    }

    private inner class SwitchObserver : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (propertyId == valueId || propertyId == enabledId) {
                binding.warrantySwitch.setOnCheckedChangeListener(null)
                refresh()
                binding.warrantySwitch.setOnCheckedChangeListener(listener)
            }
        }
    }
}
