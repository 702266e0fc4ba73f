/*
 * Binds a dropdown to one property of a WarrantyForm and keeps the two in sync both ways.
 * bindSpinner stores the form, the property and three integer indexes, fills the adapter with the
 * options and selects the option that matches the form's current value. A user's choice is written
 * to the form by the item listener. Form changes arrive through the observer, which updates either
 * the enabled state or the selection. On each bind the observer is moved from the previous form to
 * the new one, so a recycled holder follows only its current form.
 */
package app.viewholders

import android.view.View
import android.widget.AdapterView
import androidx.annotation.StringRes
import androidx.databinding.Observable
import app.ui.binding.ExtendedWarrantyPurchaseBinding
import app.util.setVisible
import app.warranty.ui.DropdownAdapter
import ui.base.BindingViewHolder
import warranty.WarrantyExtension
import warranty.WarrantyForm

class SpinnerViewHolder(binding: ExtendedWarrantyPurchaseBinding) : BindingViewHolder<ExtendedWarrantyPurchaseBinding, Nothing>(binding) {
    /**
     * Lazy, but read in init, so the adapter is created together with the holder.
     */
    private val adapterLazy = lazy { DropdownAdapter(binding.root.context) }
    private var selectedField: WarrantyForm.FormProperty? = null
    /**
     * Property id that makes the observer refresh the enabled state. It is set from
     * secondaryAction.
     */
    private var enabledIndex = 0
    /**
     * Index passed to getStringValue and setPropertyValue. It is set from action.
     */
    private var valueIndex = -1
    /**
     * Property id that makes the observer select the option again. It is set from order.
     */
    private var selectionIndex = 0
    private var presenter: WarrantyForm? = null
    private val observer = SpinnerDataObserver()
    private val itemListener = SpinnerItemSelectedListener()

    init {
        binding.purchaseSpinner.adapter = adapterLazy.value
    }

    fun bindSpinner(
        @StringRes titleResource: Int,
        form: WarrantyForm?,
        options: List<Any>,
        property: WarrantyForm.FormProperty,
        action: Int,
        order: Int,
        secondaryAction: Int
    ) {
        val spinner = binding.purchaseSpinner
        spinner.onItemSelectedListener = null

        if (titleResource == 0) {
            binding.purchaseLabel.text = ""
            binding.purchaseLabel.setVisible(false)
        } else {
            binding.purchaseLabel.setText(titleResource)
            binding.purchaseLabel.setVisible(true)
        }

        // Unregistered from the previous form before switching, so changes on that form no longer
        // reach this holder.
        this.presenter?.removeOnPropertyChangedCallback(observer)
        this.presenter = form
        this.selectedField = property
        this.enabledIndex = secondaryAction
        this.valueIndex = action
        this.selectionIndex = order
        adapterLazy.value.setItems(options)

        var selectedItem = form?.getStringValue(property, action)
        // Example: with options [a, b, c] and form value b, index 1 is selected. A
        // WarrantyExtension is matched by getId(). With no form or no value, or when no option
        // matches, the index is -1.
        spinner.setSelection(if (selectedItem == null) -1 else options.indexOfFirst { if (it is WarrantyExtension) it.getId() == selectedItem else it == selectedItem })
        // With no form bound, the spinner is disabled.
        spinner.isEnabled = form != null && form.isEditable(property)
        form?.addOnPropertyChangedCallback(observer)

        binding.purchaseSpinner.onItemSelectedListener = itemListener
    }

    override fun bind(item: Nothing?) {
        // nothing to do - specific methods are used instead.
    }

    private inner class SpinnerItemSelectedListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Null when no field or form is bound. In that case the write below is skipped as
            // well.
            val currentValue = selectedField?.let { presenter?.getStringValue(it, valueIndex) }
            val updatedValue = parent?.adapter?.getItem(position)
            // Only write back to the model when the selection differs from its current value.
            if ((updatedValue.let { if (it is WarrantyExtension) it.getId() else it }) != currentValue) {
                selectedField?.let { presenter?.setPropertyValue(it, updatedValue, valueIndex) }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // do nothing
        }
    }

    private inner class SpinnerDataObserver : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (propertyId == enabledIndex) {
                // Uses the same editable check as bindSpinner, so a missing form or field means
                // disabled.
                binding.purchaseSpinner.isEnabled = selectedField != null && presenter?.isEditable(selectedField!!) == true
            } else if (propertyId == selectionIndex) {
                val selected = selectedField?.let { presenter?.getStringValue(it, valueIndex) }
                // Items are matched by id for WarrantyExtension and by equality otherwise. The
                // result is -1 when nothing matches or the adapter has no items. As in bindSpinner,
                // the listener is detached so the selection set from code isn't written back.
                binding.purchaseSpinner.onItemSelectedListener = null
                binding.purchaseSpinner.setSelection(
                    if (selected == null) -1 else adapterLazy.value.getItems()?.indexOfFirst { if (it is WarrantyExtension) it.getId() == selected else it == selected } ?: -1)
                binding.purchaseSpinner.onItemSelectedListener = itemListener
            }
        }
    }
}
