/*
 * Shows the owner part of a warranty purchase form as a list of rows built from one WarrantyForm.
 * getItemCount chooses how many rows exist from the form's user type and third-party flag.
 * getItemViewType gives each position a layout, and onCreateViewHolder turns that layout into a
 * view holder. onBindViewHolder casts the holder by position and binds it to a FormProperty of the
 * form, so the layout a position gets and the holder it is cast to must agree, or the cast fails
 * at bind time. Country options live in their own field and reach the spinner row through
 * setCountries.
 */
package app.warranty.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.ExtendedWarrantyBinding
import app.ui.binding.ExtendedWarrantyOptionBinding
import app.ui.binding.ExtendedWarrantyPurchaseBinding
import app.ui.binding.SingleTextBinding
import app.ui.binding.SingleTextViewBinding
import app.viewholders.SpinnerViewHolder
import app.viewholders.SwitchOptionViewHolder
import app.viewholders.TextFieldViewHolder
import app.viewholders.TextViewHolder
import app.viewholders.TitleViewHolder
import it.abb.ekipconnect.R
import ui.base.BindingViewHolder
import ui.base.SingleItemAdapter
import warranty.ObservableItem
import warranty.UserType
import warranty.WarrantyForm
import warranty.WarrantyForm.FormProperty

class OwnerSectionAdapter : SingleItemAdapter<WarrantyForm, Any> {

    /**
     * Options for the country spinner at position 4; while null, the spinner is bound with an
     * empty list.
     */
    private var countries: List<ObservableItem>? = null

    /**
     * With a null form every check in getItemCount misses, so this adapter shows no rows.
     */
    constructor() : this(null, null)

    constructor(
        item: WarrantyForm?,
        clickListener: View.OnClickListener?
    ) : super(item, clickListener)

    /**
     * END_USER is tested first, so an end user gets 0 rows whatever the third-party flag says.
     * Otherwise an enabled flag gives 9 rows (positions 0 to 8) and a disabled one gives 2, the
     * title and the switch. A null form makes both flag comparisons false, because null equals
     * neither true nor false, and the count ends in 0.
     */
    override fun getItemCount(): Int = when {
        item?.getUserType() == UserType.END_USER -> 0
        item?.isThirdPartyEnabled() == true -> 9 // Provide warranty information of a third party user.
        item?.isThirdPartyEnabled() == false -> 2 // Third party information disabled.
        else -> 0
    }

    /**
     * Positions 2, 3 and 5 to 8 all fall to the text input layout, which the default branch of
     * onCreateViewHolder turns into the TextFieldViewHolder that onBindViewHolder casts those
     * positions to.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        1 -> R.layout.item_extended_warranty_purchase_switch_option
        0 -> R.layout.item_extended_warranty_purchase_title
        4 -> R.layout.item_extended_warranty_purchase_dropdown_option
        else -> R.layout.item_extended_warranty_purchase_input_text
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<*, *> {
        val view = inflateView(parent, viewType)
        // viewType is the layout id from getItemViewType, and each branch binds the view with the
        // binding class for that layout; any id not listed becomes a TextFieldViewHolder.
        return when (viewType) {
            R.layout.item_extended_warranty_purchase_label -> app.viewholders.TextViewHolder(
                binding = SingleTextBinding.bind(view)
            )
            R.layout.item_extended_warranty_purchase_dropdown_option -> app.viewholders.SpinnerViewHolder(
                binding = ExtendedWarrantyPurchaseBinding.bind(view)
            )
            R.layout.item_extended_warranty_purchase_title -> app.viewholders.TitleViewHolder(
                binding = SingleTextViewBinding.bind(view)
            )
            R.layout.item_extended_warranty_purchase_switch_option -> app.viewholders.SwitchOptionViewHolder(
                binding = ExtendedWarrantyOptionBinding.bind(view)
            )
            else -> app.viewholders.TextFieldViewHolder(
                binding = ExtendedWarrantyBinding.bind(view)
            )
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<*, *>,
        position: Int
    ) {
        // Each cast relies on getItemViewType: position 4 maps to the dropdown layout and so to a
        // SpinnerViewHolder, and position 0 maps to the title layout and so to a TitleViewHolder.
        // Positions 2 to 8 are only asked for when getItemCount returned 9.
        when (position) {
            0 -> (holder as TitleViewHolder).bindTitle(
                R.string.extended_warranty_purchase_form_owner_title
            )
            1 -> (holder as app.viewholders.SwitchOptionViewHolder).bindSwitch(
                titleResource = R.string.extended_warranty_purchase_form_owner_third_party,
                infoResource = null,
                form = item,
                property = FormProperty.OWNER_THIRD_PARTY,
                action = -1,
                order = 81,
                secondaryAction = 81
            )
            2 -> (holder as TextFieldViewHolder).bindTextField(
                titleResource = R.string.extended_warranty_purchase_form_owner_company,
                form = item,
                property = FormProperty.OWNER_COMPANY,
                order = 71,
                action = 72
            )
            3 -> (holder as TextFieldViewHolder).bindTextField(
                titleResource = R.string.extended_warranty_purchase_form_owner_address,
                form = item,
                property = FormProperty.OWNER_ADDRESS,
                order = 67,
                action = 68
            )
            // Until setCountries supplies a list the spinner has no options; setCountries rebinds
            // this row when it exists.
            4 -> (holder as SpinnerViewHolder).bindSpinner(
                titleResource = R.string.extended_warranty_purchase_form_owner_country,
                form = item,
                options = countries ?: listOf(),
                property = FormProperty.OWNER_COUNTRY,
                action = -1,
                order = 73,
                secondaryAction = 74
            )
            5 -> (holder as TextFieldViewHolder).bindTextField(
                titleResource = R.string.extended_warranty_purchase_form_owner_state,
                form = item,
                property = FormProperty.OWNER_STATE,
                order = 79,
                action = 80
            )
            6 -> (holder as TextFieldViewHolder).bindTextField(
                titleResource = R.string.extended_warranty_purchase_form_owner_city,
                form = item,
                property = FormProperty.OWNER_CITY,
                order = 69,
                action = 70
            )
            7 -> (holder as TextFieldViewHolder).bindTextField(
                titleResource = R.string.extended_warranty_purchase_form_owner_postal_code,
                form = item,
                property = FormProperty.OWNER_POSTAL_CODE,
                order = 77,
                action = 78
            )
            8 -> (holder as app.viewholders.TextFieldViewHolder).bindTextField(
                titleResource = R.string.extended_warranty_purchase_form_owner_email,
                form = item,
                property = FormProperty.OWNER_EMAIL,
                order = 75,
                action = 76
            )
        }
    }

    /**
     * Stores the country options and rebinds only position 4. An itemCount above 2 means the 9-row
     * layout, because with 0 or 2 rows there is no position 4 to notify; the list is still kept
     * and used once the 9 rows are bound.
     */
    fun setCountries(countries: List<ObservableItem>?) {
        this.countries = countries
        // Request adapter refresh if the countries spinner is bound:
        if (itemCount > 2) {
            notifyItemChanged(4)
        }
    }
}
