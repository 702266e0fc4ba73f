/*
 * Shows an extended-warranty purchase form as one scrolling list, built from six section adapters
 * that all read and write one shared WarrantyForm, and submits that form. The form is built from
 * the navigation argument's product detail and the activity-scoped view model's warranty profile.
 * Property changes on the form reach FormChangeCallback, which redraws the matching section.
 * LiveData observers feed countries and filtered warranty options from the fragment-scoped
 * purchase view model into the owner and product sections. onViewCreated wires all of this up and
 * starts loading, onDestroyView detaches it, and the call-to-action listener either submits the
 * request or names the first missing field.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.Observable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import app.warranty.ui.DescriptionAdapter
import app.warranty.ui.OwnerSectionAdapter
import app.warranty.ui.ProductSectionAdapter
import app.warranty.ui.PurchaseAdapter
import app.warranty.ui.PurchaseButtonAdapter
import app.warranty.ui.PurchaseConditionsAdapter
import app.ui.binding.ExtendedWarrantyPurchaseFormBinding
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyPurchaseViewModel
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.viewholders.ButtonViewHolder
import warranty.ObservableItem
import warranty.UserType
import warranty.WarrantyExtension
import warranty.WarrantyForm

/**
 * The base class is parameterised by the binding type that createBinding inflates and that
 * onViewCreated reads through binding.
 */
class ExtendedWarrantyPurchaseFormFragment : Hilt_ExtendedWarrantyPurchaseFormFragment<ExtendedWarrantyPurchaseFormBinding>() {

    /**
     * Sections appear in argument order: description, owner, product, purchase, conditions, then
     * the button. Because every adapter is lazy, the first access in onViewCreated also builds
     * each adapter and warrantyForm.
     */
    private val concatAdapter by lazy {
        ConcatAdapter(
            descriptionAdapter,
            ownerSectionAdapter,
            productSectionAdapter,
            purchaseAdapter,
            conditionsAdapter,
            buttonAdapter
        )
    }

    private val purchaseAdapter by lazy { PurchaseAdapter(warrantyForm, purchaseClickListener) }

    private val conditionsAdapter by lazy { PurchaseConditionsAdapter(warrantyForm, conditionsClickListener) }

    private val buttonAdapter by lazy { PurchaseButtonAdapter(warrantyForm, listenerItemCtaClick) }

    private val descriptionAdapter by lazy { DescriptionAdapter(warrantyForm, descriptionClickListener) }

    private val productSectionAdapter by lazy {
        ProductSectionAdapter(
            warrantyForm,
            productSectionClickListener
        )
    }

    private val ownerSectionAdapter by lazy {
        OwnerSectionAdapter(
            warrantyForm,
            ownerSectionClickListener
        )
    }

    private val args: ExtendedWarrantyPurchaseFormFragmentArgs by navArgs()

    /**
     * The !! requires the activity view model's warrantyProfile to be set before this fragment
     * first touches the form, in onViewCreated. A null profile at that point throws instead of
     * building an empty form.
     */
    private val warrantyForm by lazy {
        WarrantyForm(
            args.productDetail,
            extendedWarrantyViewModelLazy.warrantyProfile.value!!
        )
    }

    /**
     * The same instance, held lazily in warrantyPropertyCallback, is both added and removed, so
     * the pair matches across view recreations.
     */
    private inner class FormChangeCallback : Observable.OnPropertyChangedCallback() {

        // propertyId values are the data-binding property ids of the form
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Only these three ids cause work, and every other property change is ignored. One
            // branch recomputes the purchased filter and redraws the owner section, and the other
            // two each redraw one section.
            when (propertyId) {
                81 -> {
                    val profile = extendedWarrantyViewModelLazy.warrantyProfile.value
                    // The filter is true for an END_USER profile or when third party is enabled.
                    // For example, a non-end-user profile with third party off gives false. A null
                    // profile compares unequal to END_USER, so the result then depends only on the
                    // third-party flag.
                    purchaseViewModelLazy.setAlreadyPurchasedFilter(
                        UserType.END_USER == profile?.type || warrantyForm.isThirdPartyEnabled()
                    )
                    ownerSectionAdapter.notifyDataSetChanged()
                }
                7 -> {
                    purchaseAdapter.notifyDataSetChanged()
                }
                96 -> {
                    productSectionAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * On each new warranty list, the first entry is preselected in the form, or null when the list
     * is null or empty. Then the product section receives the full option list and is redrawn.
     */
    private inner class WarrantiesObserver : Observer<List<WarrantyExtension>?> {

        override fun onChanged(list: List<WarrantyExtension>?) {
            warrantyForm.setPropertyValue(
                WarrantyForm.FormProperty.PRODUCT_WARRANTY_EXTENSION,
                list?.firstOrNull()
            )

            productSectionAdapter.setOptions(list)
            productSectionAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The owner section gets the country list as delivered, possibly null. No redraw is requested
     * here.
     */
    private inner class ItemsObserver : Observer<List<ObservableItem>> {
        override fun onChanged(list: List<ObservableItem>?) {
            ownerSectionAdapter.setCountries(list)
        }
    }

    /**
     * Listeners and observers are single lazy instances, so the objects registered in
     * onViewCreated are the same ones unregistered in onDestroyView.
     */
    private val warrantyPropertyCallback by lazy { FormChangeCallback() }
    private val purchaseClickListener by lazy { PurchaseClickListener() }
    private val conditionsClickListener by lazy { ConditionsClickListener() }
    private val listenerItemCtaClick by lazy { ListenerItemCtaClick() }
    private val descriptionClickListener by lazy { DescriptionClickListener() }
    private val productSectionClickListener by lazy { ProductSectionClickListener() }
    private val ownerSectionClickListener by lazy { OwnerSectionClickListener() }
    private val itemsObserver by lazy { ItemsObserver() }
    private val warrantiesObserver by lazy { WarrantiesObserver() }

    /**
     * Activity-scoped, so the warranty profile and the loading flag are shared with other screens
     * of the host activity. The purchase view model below lives only as long as this fragment.
     */
    private val extendedWarrantyViewModelLazy: ExtendedWarrantyViewModel by activityViewModels()
    private val purchaseViewModelLazy: ExtendedWarrantyPurchaseViewModel by viewModels()

    /**
     * attachToParent is false because the fragment framework attaches the returned root view
     * itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ExtendedWarrantyPurchaseFormBinding = ExtendedWarrantyPurchaseFormBinding.inflate(
        inflater, container, false
    )

    /**
     * The form is a fragment field and outlives the view. Without removing the callback, a later
     * property change would redraw adapters of a destroyed view, and the next onViewCreated would
     * add the same callback again. The countries observer is bound to viewLifecycleOwner and ends
     * with the view.
     */
    override fun onDestroyView() {
        purchaseViewModelLazy.filteredWarranties.removeObservers(viewLifecycleOwner)
        warrantyForm.removeOnPropertyChangedCallback(warrantyPropertyCallback)

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        warrantyForm.addOnPropertyChangedCallback(warrantyPropertyCallback)

        binding.recyclerView.adapter = concatAdapter

        // Both observers use viewLifecycleOwner, so they stop with this view and are attached
        // again when it is recreated.
        purchaseViewModelLazy.filteredWarranties.observe(viewLifecycleOwner, warrantiesObserver)
        purchaseViewModelLazy.countries.observe(viewLifecycleOwner, itemsObserver)

        // The initial filter uses the same rule as the form callback, so options are filtered
        // correctly before any form property changes.
        val profile = extendedWarrantyViewModelLazy.warrantyProfile.value
        purchaseViewModelLazy.setAlreadyPurchasedFilter(
            UserType.END_USER == profile?.type || warrantyForm.isThirdPartyEnabled()
        )

        // Loading is switched on and off from the main thread, where the loaded values are set. Countries load before purchase
        // data, and the flag is cleared only after both calls return.
        lifecycleScope.launch {
            extendedWarrantyViewModelLazy.setLoading(true)
            purchaseViewModelLazy.loadCountries()
            purchaseViewModelLazy.loadPurchaseData(warrantyForm)
            extendedWarrantyViewModelLazy.setLoading(false)
        }
    }

    private inner class PurchaseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }
    }

    private inner class ConditionsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }
    }

    /**
     * Handles the call-to-action button. If the form is ready, it submits the request and shows a
     * result dialog; otherwise it shows one dialog naming the first problem found.
     */
    inner class ListenerItemCtaClick : ButtonViewHolder.ClickListener {
        override fun onClick(view: View) {
            if (warrantyForm.isReadyToSubmit()) {
                lifecycleScope.launch {
                    // Building the request and sending it run on the IO dispatcher, and the
                    // loading flag brackets both steps. A null request skips the call and yields a
                    // null file name, which then leads to the error dialog.
                    val fileName = withContext(Dispatchers.IO) {
                        extendedWarrantyViewModelLazy.setLoading(true)
                        val profile = extendedWarrantyViewModelLazy.warrantyProfile.value!!
                        val request = purchaseViewModelLazy.buildExtendedWarrantyRequest(
                            profile,
                            warrantyForm
                        )
                        val fileName = if (request != null) {
                            purchaseViewModelLazy.requestWarrantyExtension(request)
                        } else {
                            null
                        }
                        extendedWarrantyViewModelLazy.setLoading(false)
                        return@withContext fileName
                    }

                    // A null result and an empty file name both count as failure.
                    if (fileName.isNullOrEmpty()) {
                        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                            .setCancelable(false)
                            .setTitle(R.string.extended_warranty_purchase_result_error_title)
                            .setMessage(R.string.extended_warranty_purchase_result_error_message)
                            .setPositiveButton(R.string.action_cta_ok) { dialog, which ->
                                dialog.dismiss()
                            }
                            .show()
                    } else {
                        // On success the returned file name is inserted into the message text.
                        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                            .setCancelable(false)
                            .setTitle(R.string.extended_warranty_purchase_result_success_title)
                            .setMessage(
                                getString(
                                    R.string.extended_warranty_purchase_result_success_message,
                                    fileName
                                )
                            )
                            .setPositiveButton(R.string.action_cta_ok) { dialog, which ->
                                dialog.dismiss()
                                // Pressing OK dismisses the dialog, navigates back, and then opens
                                // the file. The file's URI comes from the activity view model, and
                                // the file is opened with an ACTION_VIEW chooser.
                                requireActivity().onBackPressed()

                                val fileUri =
                                    extendedWarrantyViewModelLazy.documentUri(fileName)
                                val openFileIntent = Intent(Intent.ACTION_VIEW, fileUri)
                                startActivity(
                                    Intent.createChooser(
                                        openFileIntent,
                                        getString(R.string.action_cta_open_file)
                                    )
                                )
                            }
                            .show()
                    }
                }
            } else {
                // Checks run in fixed priority, and only the first failing field is reported. For
                // example, with both company and address blank, only the company message appears.
                val messageId = if (!warrantyForm.isFormValid()) {
                    val email = warrantyForm.getOwnerEmail()
                    when {
                        warrantyForm.getOwnerCompany().isNullOrBlank() -> {
                            R.string.extended_warranty_purchase_result_data_error_owner_company_title to R.string.extended_warranty_purchase_result_data_error_owner_company_message
                        }
                        warrantyForm.getOwnerAddress().isNullOrBlank() -> {
                            R.string.extended_warranty_purchase_result_data_error_owner_address_title to R.string.extended_warranty_purchase_result_data_error_owner_address_message
                        }
                        warrantyForm.getOwnerCountry() == null -> {
                            R.string.extended_warranty_purchase_result_data_error_owner_country_title to R.string.extended_warranty_purchase_result_data_error_owner_country_message
                        }
                        warrantyForm.getOwnerState().isNullOrBlank() -> {
                            R.string.extended_warranty_purchase_result_data_error_owner_state_title to R.string.extended_warranty_purchase_result_data_error_owner_state_message
                        }
                        warrantyForm.getOwnerCity().isNullOrBlank() -> {
                            R.string.extended_warranty_purchase_result_data_error_owner_city_title to R.string.extended_warranty_purchase_result_data_error_owner_city_message
                        }
                        warrantyForm.getOwnerPostalCode().isNullOrBlank() -> {
                            R.string.extended_warranty_purchase_result_data_error_owner_postal_code_title to R.string.extended_warranty_purchase_result_data_error_owner_postal_code_message
                        }
                        // This branch is reached only when every owner field above is present. A
                        // non-blank email that matches the pattern gives the generic owner
                        // message. A blank or malformed one, such as "name@host", which has no dot
                        // in the domain, falls to the email message.
                        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email)
                            .matches() -> {
                            R.string.extended_warranty_purchase_result_data_error_owner_unknown_title to R.string.extended_warranty_purchase_result_data_error_owner_unknown_message
                        }
                        else -> {
                            R.string.extended_warranty_purchase_result_data_error_owner_email_title to R.string.extended_warranty_purchase_result_data_error_owner_email_message
                        }
                    }
                } else if (warrantyForm.getProductionDate() == null) {
                    R.string.extended_warranty_purchase_result_data_no_production_date_title to R.string.extended_warranty_purchase_result_data_no_production_date_message
                } else {
                    R.string.extended_warranty_purchase_result_data_incomplete_title to R.string.extended_warranty_purchase_result_data_incomplete_message
                }

                // The chosen pair holds the title as first and the message as second. The dialog
                // cannot be cancelled, so only OK closes it.
                AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                    .setCancelable(false)
                    .setTitle(messageId.first)
                    .setMessage(messageId.second)
                    .setPositiveButton(R.string.action_cta_ok) { dialog, which ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }
    }

    private inner class DescriptionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }
    }

    private inner class ProductSectionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }
    }

    private inner class OwnerSectionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }
    }
}
