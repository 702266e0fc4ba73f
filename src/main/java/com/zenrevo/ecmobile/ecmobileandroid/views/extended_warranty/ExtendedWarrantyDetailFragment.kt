/*
 * Shows the warranty detail for one product, identified by the commercial code and serial number
 * passed as navigation arguments, and offers either starting a warranty extension or opening the
 * existing warranty document. onCreate asks the shared activity-scoped view model to load the
 * detail. onViewCreated wires both buttons to one click listener and subscribes DetailObserver to
 * viewModel.detail for the view's lifetime. Each emission re-binds every row, so a row's
 * visibility always reflects the latest detail. Click handling reads the current detail from the
 * view model, not from the observer.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.zenrevo.ecmobile.ecmobileandroid.models.extended_warranty.ExtendedWarrantyDetail
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentExtendedWarrantyDetailBinding
import app.util.hasText
import app.util.setVisible
import it.abb.ekipconnect.R
import app.util2.ResourceUtils
import java.text.DateFormat

@AndroidEntryPoint
class ExtendedWarrantyDetailFragment : Hilt_ExtendedWarrantyDetailFragment<FragmentExtendedWarrantyDetailBinding>() {

    private val args by navArgs<ExtendedWarrantyDetailFragmentArgs>()
    private val viewModel by activityViewModels<ExtendedWarrantyViewModel>()

    private val detailObserver = DetailObserver()
    private val clickListener = ButtonClickListener()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentExtendedWarrantyDetailBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Running in onCreate keys the load to this fragment instance, so a view recreated from
        // the back stack does not trigger another load.
        viewModel.loadDetail(requireActivity(), args.productCommercialCode, args.productSerialNumber)
    }

    override fun onDestroyView() {
        // This runs before the base call, while the view lifecycle owner that the observer was
        // registered with is still available.
        viewModel.detail.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background switches between a dark grey in night mode and a light grey otherwise.
        binding.bgGray10.setBackgroundColor(
            requireContext().getColor(
                if (ResourceUtils.isNightMode(requireContext())) R.color.colorGrey90 else R.color.colorGrey10
            )
        )
        binding.btnCtaExtendedWarrantyExtendWarranty.setOnClickListener(clickListener)
        binding.btnCtaExtendedWarrantyShowWarranty.setOnClickListener(clickListener)
        viewModel.detail.observe(viewLifecycleOwner, detailObserver)
    }

    private inner class DetailObserver : Observer<ExtendedWarrantyDetail?> {
        override fun onChanged(detail: ExtendedWarrantyDetail?) {
            // The flags built from != null checks are false for a null detail, and the extend
            // button also requires a non-null detail.
            val hasApplication = detail?.applicationType != null
            val hasCommercialCode = detail?.productCommercialCode.hasText()
            val hasWarrantyEnd = detail?.warrantyEnd != null
            val hasProductCategory = detail?.let { it.productCategory?.name ?: it.productCategoryName }.hasText()
            // The nested object's description is preferred, with the flat name field as the
            // fallback; for example, a null productType and a productTypeName of "Drive" gives
            // "Drive".
            val productName = detail?.let { it.productType?.description ?: it.productTypeName }
            val hasProductName = productName.hasText()
            val hasRegistrationCode = detail?.registrationCode.hasText()
            val hasSerialNumber = detail?.productSerialNumber.hasText()

            val productImage = detail?.productImage
            // If there is an image, Glide loads it fit-centred and shows the logo drawable both
            // while loading and on error. Otherwise the bitmap is cleared so a previous product's
            // image does not linger, and the view is collapsed.
            if (!productImage.isNullOrEmpty()) {
                Glide.with(this@ExtendedWarrantyDetailFragment)
                    .load(productImage)
                    .fitCenter()
                    .placeholder(R.drawable.ic_abb_logo)
                    .error(R.drawable.ic_abb_logo)
                    .into(binding.deviceIcon)
                binding.deviceIcon.visibility = View.VISIBLE
            } else {
                binding.deviceIcon.setImageBitmap(null)
                binding.deviceIcon.visibility = View.GONE
            }

            binding.run {
                lblExtendedWarrantyDetailRegistrationCode.setVisible(hasRegistrationCode)
                lblExtendedWarrantyDetailRegistrationCodeValue.setVisible(hasRegistrationCode)
                lblExtendedWarrantyDetailRegistrationCodeValue.text = detail?.registrationCode

                sepExtendedWarrantyDetailExpirationDate.setVisible(hasWarrantyEnd)
                lblExtendedWarrantyDetailExpirationDate.setVisible(hasWarrantyEnd)
                lblExtendedWarrantyDetailExpirationDateValue.setVisible(hasWarrantyEnd)
                // The "---" branch applies only when the value view is hidden. The force-unwraps
                // rely on hasWarrantyEnd, which implies that detail and warrantyEnd are non-null.
                // The date uses the default locale's short date format.
                lblExtendedWarrantyDetailExpirationDateValue.text = if (!hasWarrantyEnd) "---" else DateFormat.getDateInstance(DateFormat.SHORT)
                    .format(detail!!.warrantyEnd!!.time)

                // The section header appears if any of the four product rows below has data.
                lblExtendedWarrantyDetailProduct.setVisible(hasApplication || hasCommercialCode || hasProductName || hasSerialNumber)

                lblExtendedWarrantyDetailProductType.setVisible(hasProductName)
                lblExtendedWarrantyDetailProductTypeValue.setVisible(hasProductName)
                lblExtendedWarrantyDetailProductTypeValue.text = productName

                // A separator shows only when its own row and the row directly above it (type,
                // serial, commercial code, application) are both visible, so a missing middle row
                // also removes the separators on both sides of it.
                sepExtendedWarrantyDetailSerialNumber.setVisible(hasProductName && hasSerialNumber)
                lblExtendedWarrantyDetailSerialNumber.setVisible(hasSerialNumber)
                lblExtendedWarrantyDetailSerialNumberValue.setVisible(hasSerialNumber)
                lblExtendedWarrantyDetailSerialNumberValue.text = detail?.productSerialNumber

                sepExtendedWarrantyDetailCommercialCode.setVisible(hasCommercialCode && hasSerialNumber)
                lblExtendedWarrantyDetailCommercialCode.setVisible(hasCommercialCode)
                lblExtendedWarrantyDetailCommercialCodeValue.setVisible(hasCommercialCode)
                lblExtendedWarrantyDetailCommercialCodeValue.text = detail?.productCommercialCode

                sepExtendedWarrantyDetailApplication.setVisible(hasApplication && hasCommercialCode)
                lblExtendedWarrantyDetailApplication.setVisible(hasApplication)
                lblExtendedWarrantyDetailApplicationValue.setVisible(hasApplication)
                // The label is a string resource id that is resolved here, and a null application
                // type leaves the text null.
                lblExtendedWarrantyDetailApplicationValue.text = detail?.applicationType?.label?.let {
                    requireContext().getString(it)
                }

                // Extension is offered only for a loaded detail that has no warranty end date and
                // no registration code. The show button depends only on a registration code being
                // present.
                btnCtaExtendedWarrantyExtendWarranty.setVisible(
                    detail != null && detail.warrantyEnd == null && detail.registrationCode.isNullOrEmpty()
                )
                btnCtaExtendedWarrantyShowWarranty.setVisible(detail?.registrationCode.hasText())
            }
        }
    }

    private inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.btn_cta_extended_warranty_extend_warranty -> {
                    val detail = viewModel.detail.value

                    // Both identifiers must be non-empty before navigating to the purchase form
                    // with the whole detail; otherwise the click does nothing.
                    if (detail != null && !detail.productCommercialCode.isNullOrEmpty()
                        && !detail.productSerialNumber.isNullOrEmpty()
                    ) {
                        findNavController().navigate(
                            ExtendedWarrantyDetailDirections.ACTIONS.toPurchaseForm(
                                detail
                            )
                        )
                    }
                }
                R.id.btn_cta_extended_warranty_show_warranty -> run {
                    // The document URI is built from the current detail's warranty extension id,
                    // and the force-unwraps assume a detail with that id has been loaded.
                    val uri = viewModel.documentUri(viewModel.detail.value!!.warrantyExtensionId!!)
                    val expectedType = "application/pdf"

                    // The PDF view intent is wrapped in a chooser with a title, so the user picks
                    // which app opens the file.
                    val intent = Intent.createChooser(
                        Intent(Intent.ACTION_VIEW).setDataAndType(uri, expectedType),
                        getString(R.string.action_cta_open_file)
                    )
                    startActivity(intent)
                }
            }
        }
    }
}
