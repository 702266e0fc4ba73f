/*
 * Binds an editable text field to one property of a WarrantyForm in both directions. bindTextField
 * detaches the text watcher, sets the label, moves the observer from the previous form to the new
 * one and loads the current value, then attaches the watcher again. This order means only edits
 * made after binding are written back. Each text change calls setPropertyValue. The observer
 * refreshes the enabled state or the text when the form reports the matching property id.
 */
package app.viewholders

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.Observable
import app.ui.binding.ExtendedWarrantyBinding
import app.util.setVisible
import ui.base.BindingViewHolder
import warranty.WarrantyForm

class TextFieldViewHolder(binding: ExtendedWarrantyBinding) : BindingViewHolder<ExtendedWarrantyBinding, Nothing>(binding) {
    private var presenter: WarrantyForm? = null
    private var selectedField: WarrantyForm.FormProperty? = null
    private var enabledIndex = 0
    private var valueIndex = 0
    private val observer = TextFieldObserver()
    private val watcher = TextFieldWatcher()

    override fun bind(item: Nothing?) {
        // nothing to do - specific methods are used instead.
    }

    fun bindTextField(
        @StringRes titleResource: Int,
        form: WarrantyForm?,
        property: WarrantyForm.FormProperty,
        order: Int,
        action: Int
    ) {
        // Removed before the setText below, so loading the form's value does not fire
        // onTextChanged and write that value back to the form.
        binding.purchaseValue.removeTextChangedListener(watcher)
        binding.purchaseLabel.setVisible(titleResource != 0)
        if (titleResource == 0) {
            binding.purchaseLabel.text = null
        } else {
            binding.purchaseLabel.setText(titleResource)
        }

        this.presenter?.removeOnPropertyChangedCallback(observer)
        this.presenter = form
        // With a null form, the field, the indexes and the text keep their old values. Because
        // presenter is now null, edits are not written anywhere.
        form?.let {
            this.selectedField = property
            this.enabledIndex = action
            // The parameters cross over here: action becomes the enabled id and order becomes the
            // value id.
            this.valueIndex = order

            with(binding.purchaseValue) {
                setText(it.getStringValue(property) ?: "", TextView.BufferType.EDITABLE)
                isEnabled = it.isEditable(property)
            }
            it.addOnPropertyChangedCallback(observer)
        }
        binding.purchaseValue.addTextChangedListener(watcher)
    }

    private inner class TextFieldObserver : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (propertyId == enabledIndex) {
                // False when no field or form is bound.
                binding.purchaseValue.isEnabled = selectedField?.let { presenter?.isEditable(it) } ?: false
            } else if (propertyId == valueIndex) {
                binding.purchaseValue.setText(
                    selectedField?.let { presenter?.getStringValue(it) } ?: "",
                    TextView.BufferType.EDITABLE
                )
            }
        }
    }

    private inner class TextFieldWatcher : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {}
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        override fun onTextChanged(sequence: CharSequence?, start: Int, bc: Int, ac: Int) {
            selectedField?.let {
                // -1 is passed as the index on every edit, while the stored valueIndex is used
                // only as a property id.
                presenter?.setPropertyValue(it, sequence?.let(CharSequence::toString), -1)
            }
        }
    }
}
