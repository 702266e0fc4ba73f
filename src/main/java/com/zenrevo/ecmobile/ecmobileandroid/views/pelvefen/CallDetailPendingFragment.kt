/*
 * Shows the details of one pending remote assistance request. onCreateView logs the screen, sets
 * the title and fills the binding from details, putting "---" where a field is missing. The
 * reschedule view is hidden and has a listener that does nothing. Since details is read only while
 * the view is created, it must be assigned before then.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.PelveFenCallDetailPendingBinding
import app.util.makeClickable
import app.util.setGone
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.pelvefen.model.PelveFenItem
import tracking.AppUsageTracker

@AndroidEntryPoint
class CallDetailPendingFragment :
    Hilt_CallDetailPendingFragment<PelveFenCallDetailPendingBinding>() {
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Read once in onCreateView; when it is null, every "---" fallback applies and the date text
     * becomes null.
     */
    var details: PelveFenItem? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): PelveFenCallDetailPendingBinding {
        // Inflates without attaching to the possibly null container.
        return PelveFenCallDetailPendingBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()
        appUsageTracker.trackScreen(
            "remote_assistance",
            CallDetailPendingFragment::class.java.simpleName
        )
        setTitleRes(R.string.remote_assistance_request_detail_title)

        // Uses status.toString(), or "---" when either details or status is null.
        binding.statusText.text = details?.status?.toString()
            ?: "---"
        binding.dateTimeText.text = details?.formattedRequestDateTime

        // The reschedule view is kept hidden.
        binding.rescheduleText.visibility = View.GONE
        binding.rescheduleText.setOnClickListener(::onPlaceholderClick)

        // Produces "slot - type", each part falling back to "---" independently.
        binding.slotDetailText.text = "${
            details?.timeSlot?.toString() ?: "---"
        } - ${
            details?.assistanceType?.toString() ?: "---"
        }"
        // Produces "productType: device", e.g. "---: " followed by the device when the product
        // type is missing.
        binding.productTypeText.text = "${
            details?.productType?.toString() ?: "---"
        }: ${
            details?.device?.toString() ?: "---"
        }"
        binding.countryText.text = getString(
            R.string.remote_assistance_summary_country,
            details?.country?.toString() ?: "---"
        )
        // The string is formatted even for a null phone; visibility then follows whether phone is
        // null or empty.
        binding.phoneTextView.text = getString(R.string.remote_assistance_summary_phone, details?.phone)
        binding.phoneTextView.setGone(details?.phone.isNullOrEmpty())

        return view
    }

    private fun onPlaceholderClick(view: View) {
        // No action is attached to this view.
    }
}
