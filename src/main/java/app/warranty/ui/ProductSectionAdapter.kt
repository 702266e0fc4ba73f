/*
 * Shows the product part of a warranty purchase form as a list of rows built from one
 * WarrantyForm, with the row set chosen by the form's warranty years. getItemCount,
 * getItemViewType and onBindViewHolder each branch on getWarrantyYears in the same three ways: 0,
 * 1, and more than 1. onCreateViewHolder turns each layout id into a view holder, and
 * onBindViewHolder casts that holder by position and binds it to a FormProperty or a string
 * resource. The extension options are kept in a field and handed to the spinner row each time it
 * is bound.
 */
package app.warranty.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.ExtendedWarrantyBinding
import app.ui.binding.ExtendedWarrantyItemBinding
import app.ui.binding.ExtendedWarrantyPurchaseBinding
import app.ui.binding.SimpleTextBinding
import app.ui.binding.SingleTextViewBinding
import app.viewholders.ResourceTextViewHolder
import app.viewholders.SpinnerViewHolder
import app.viewholders.TextFieldViewHolder
import app.viewholders.TitleViewHolder
import app.viewholders.WarrantyMessageViewHolder
import it.abb.ekipconnect.R
import ui.base.BindingViewHolder
import ui.base.SingleItemAdapter
import warranty.WarrantyExtension
import warranty.WarrantyForm
import warranty.WarrantyForm.FormProperty

class ProductSectionAdapter : SingleItemAdapter<WarrantyForm, Any> {

    /**
     * Options for the warranty extension spinner, which sits at position 4 for every years value;
     * null is bound as an empty list.
     */
    private var options: List<WarrantyExtension>? = null

    /**
     * With a null form getWarrantyYears is never reached and the count is 0, so nothing is shown.
     */
    constructor() : this(null, null)

    /**
     * The form passed here drives every row count and layout choice below; the click listener is
     * passed on to the base class.
     */
    constructor(
        item: WarrantyForm?,
        clickListener: View.OnClickListener?
    ) : super(item, clickListener)

    /**
     * Rows by years: 0 gives 6 (title, three fields, spinner, description) and 1 or more gives 9.
     * Null or a negative value misses both cases; null becomes 0 and a negative value stays below
     * 1, so both end in 0 rows. For example, 3 gives 9 and -1 gives 0.
     */
    override fun getItemCount(): Int = when (item?.getWarrantyYears()) {
        0 -> 6
        1 -> 9
        else -> {
            // Item warranty years can be greater than 1 (ie: 3).
            if ((item?.getWarrantyYears() ?: 0) > 1) 9 else 0
        }
    }

    /**
     * Positions 0 to 5 get the same layouts in every branch, and only 6 to 8 differ. Years 1 puts
     * the message layout at 6 and text fields at 7 and 8, while years above 1 puts text fields at
     * 6, 7 and 8. Position 0, and any position no case lists, gets the title layout. The final 0
     * is only reached when getItemCount returned 0, so no position asks for it.
     */
    override fun getItemViewType(position: Int): Int = when (item?.getWarrantyYears()) {
        0 -> when (position) {
            1, 2, 3 -> R.layout.item_extended_warranty_purchase_input_text
            4 -> R.layout.item_extended_warranty_purchase_dropdown_option
            5 -> R.layout.item_extended_warranty_purchase_description
            else -> R.layout.item_extended_warranty_purchase_title
        }
        1 -> when (position) {
            6 -> R.layout.item_extended_warranty_purchase_message
            1, 2, 3, 7, 8 -> R.layout.item_extended_warranty_purchase_input_text
            4 -> R.layout.item_extended_warranty_purchase_dropdown_option
            5 -> R.layout.item_extended_warranty_purchase_description
            else -> R.layout.item_extended_warranty_purchase_title
        }
        else -> if ((item?.getWarrantyYears() ?: 0) > 1) when (position) {
            1, 2, 3, 6, 7, 8 -> R.layout.item_extended_warranty_purchase_input_text
            4 -> R.layout.item_extended_warranty_purchase_dropdown_option
            5 -> R.layout.item_extended_warranty_purchase_description
            else -> R.layout.item_extended_warranty_purchase_title
        } else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<*, *> {
        val view = inflateView(parent, viewType)
        // viewType is the layout id from getItemViewType. Unlike OwnerSectionAdapter, text input
        // has its own branch here, and any other id, including the title layout, becomes a
        // TitleViewHolder.
        return when (viewType) {
            R.layout.item_extended_warranty_purchase_dropdown_option -> app.viewholders.SpinnerViewHolder(
                binding = ExtendedWarrantyPurchaseBinding.bind(view)
            )
            // The description layout is always at position 5 and is bound with a string resource
            // rather than a form property.
            R.layout.item_extended_warranty_purchase_description -> ResourceTextViewHolder(
                binding = SimpleTextBinding.bind(view)
            )
            // One text input layout serves the family, model, serial number, years, expiration and
            // commercial code fields; the property passed at bind time tells them apart.
            R.layout.item_extended_warranty_purchase_input_text -> TextFieldViewHolder(
                binding = ExtendedWarrantyBinding.bind(view)
            )
            // The message layout is requested only for position 6, and only when years is 1.
            R.layout.item_extended_warranty_purchase_message -> WarrantyMessageViewHolder(
                binding = ExtendedWarrantyItemBinding.bind(view)
            )
            else -> TitleViewHolder(
                binding = SingleTextViewBinding.bind(view)
            )
        }
    }

    /**
     * The cast in each branch holds only while getWarrantyYears returns the same value here as it
     * did in getItemViewType for that position. For example, with years 1, position 6 was given
     * the message layout and is cast to WarrantyMessageViewHolder.
     */
    override fun onBindViewHolder(
        holder: BindingViewHolder<*, *>,
        position: Int
    ) {
        // The title and description ids are shared by all three branches.
        val title = R.string.extended_warranty_purchase_product_title
        val description = R.string.extended_warranty_purchase_product_years_description

        // A null or negative years value matches no case and fails the greater-than-1 check, so
        // nothing is bound; getItemCount is 0 for those values anyway.
        when (item?.getWarrantyYears()) {
            // Years 0 has only positions 0 to 5, so no warning, years, expiration or commercial
            // code row is bound here.
            0 -> when (position) {
                // Family input field:
                1 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_family,
                    form = item,
                    property = FormProperty.PRODUCT_CATEGORY,
                    order = 88,
                    action = 0
                )
                // Model input field:
                2 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_model,
                    form = item,
                    property = FormProperty.PRODUCT_TYPE,
                    order = 93,
                    action = 0
                )
                // Serial Number input field
                3 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_serial_number,
                    form = item,
                    property = FormProperty.PRODUCT_SERIAL_NUMBER,
                    order = 92,
                    action = 0
                )
                // Warranty Extension dropdown option:
                4 -> (holder as app.viewholders.SpinnerViewHolder).bindSpinner(
                    titleResource = R.string.extended_warranty_purchase_product_warranty_extension,
                    form = item,
                    options = options ?: listOf(),
                    property = FormProperty.PRODUCT_WARRANTY_EXTENSION,
                    action = -1,
                    order = 96,
                    secondaryAction = 0
                )
                // View description:
                5 -> (holder as ResourceTextViewHolder).bindDescription(
                    descriptionResource = description
                )
                // View title:
                else -> (holder as TitleViewHolder).bindTitle(titleResource = title)
            }
            // when matches by value, so the listing order of the cases here does not matter.
            // Compared with years above 1, the warning takes position 6, the years and expiration
            // fields move to 7 and 8, and no commercial code field is bound.
            1 -> when (position) {
                // Warning:
                6 -> (holder as WarrantyMessageViewHolder).bindWarning(
                    titleId = R.string.extended_warranty_purchase_product_free_of_charge_title,
                    messageId = R.string.extended_warranty_purchase_product_free_of_charge_message
                )
                // Family input field:
                1 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_family,
                    form = item,
                    property = FormProperty.PRODUCT_CATEGORY,
                    order = 88,
                    action = 0
                )
                // Model input field:
                2 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_model,
                    form = item,
                    property = FormProperty.PRODUCT_TYPE,
                    order = 93,
                    action = 0
                )
                // Serial Number input field
                3 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_serial_number,
                    form = item,
                    property = FormProperty.PRODUCT_SERIAL_NUMBER,
                    order = 92,
                    action = 0
                )
                // View description:
                5 -> (holder as ResourceTextViewHolder).bindDescription(
                    descriptionResource = description
                )
                // Warranty Extension dropdown option:
                4 -> (holder as app.viewholders.SpinnerViewHolder).bindSpinner(
                    titleResource = R.string.extended_warranty_purchase_product_warranty_extension,
                    form = item,
                    options = options ?: listOf(),
                    property = FormProperty.PRODUCT_WARRANTY_EXTENSION,
                    action = -1,
                    order = 96,
                    secondaryAction = 0
                )
                // Warranty Years input text field
                7 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_warranty_years,
                    form = item,
                    property = FormProperty.PRODUCT_WARRANTY_YEARS,
                    action = -1,
                    order = 97
                )
                // Expiration date input text field
                8 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_expiration_date,
                    form = item,
                    property = FormProperty.PRODUCT_WARRANTY_EXPIRATION,
                    action = -1,
                    order = 95
                )
                // View title:
                else -> (holder as TitleViewHolder).bindTitle(titleResource = title)
            }
            else -> if ((item?.getWarrantyYears() ?: 0) > 1) when (position) {
                // Family Input Text:
                1 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_family,
                    form = item,
                    property = FormProperty.PRODUCT_CATEGORY,
                    order = 88,
                    action = 0
                )
                // Model Input Text:
                2 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_model,
                    form = item,
                    property = FormProperty.PRODUCT_TYPE,
                    order = 93,
                    action = 0
                )
                // Serial Number Input Text:
                3 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_serial_number,
                    form = item,
                    property = FormProperty.PRODUCT_SERIAL_NUMBER,
                    order = 92,
                    action = 0
                )
                // Warranty Extension dropdown:
                4 -> (holder as app.viewholders.SpinnerViewHolder).bindSpinner(
                    titleResource = R.string.extended_warranty_purchase_product_warranty_extension,
                    form = item,
                    options = options ?: listOf(),
                    property = FormProperty.PRODUCT_WARRANTY_EXTENSION,
                    action = -1,
                    order = 96,
                    secondaryAction = 0
                )
                // Description:
                5 -> (holder as ResourceTextViewHolder).bindDescription(
                    descriptionResource = description
                )
                // Warranty Years input text field:
                6 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_warranty_years,
                    form = item,
                    property = FormProperty.PRODUCT_WARRANTY_YEARS,
                    action = -1,
                    order = 97
                )
                // Warranty Expiration Date input text field:
                7 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_expiration_date,
                    form = item,
                    property = FormProperty.PRODUCT_WARRANTY_EXPIRATION,
                    action = -1,
                    order = 95
                )
                // Warranty Commercial Code input text field:
                8 -> (holder as TextFieldViewHolder).bindTextField(
                    titleResource = R.string.extended_warranty_purchase_product_commercial_code,
                    form = item,
                    property = FormProperty.PRODUCT_COMMERCIAL_CODE,
                    action = -1,
                    order = 90
                )
                // View title:
                else -> (holder as TitleViewHolder).bindTitle(titleResource = title)
            }
        }
    }

    /**
     * Only stores the list and notifies nothing, so the spinner at position 4 shows the new
     * options the next time that row is bound.
     */
    fun setOptions(options: List<WarrantyExtension>?) {
        this.options = options
    }
}
