/*
 * Shows the details of one completed remote assistance request as read-only text. Each time the
 * view is created, onCreateView logs the screen with the usage tracker, sets the title and copies
 * the fields of details into the binding, putting "---" in place of any missing value. Because
 * details is read only there, it has to be assigned before the view is created; a later assignment
 * does not refresh the screen.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.CallDetailCompletedBinding
import app.util.makeClickable
import app.util.setGone
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.pelvefen.model.PelveFenItem
import tracking.AppUsageTracker

@AndroidEntryPoint
class CallDetailCompletedFragment :
    Hilt_CallDetailCompletedFragment<CallDetailCompletedBinding>() {
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Set from outside the fragment; when it is still null, the status, slot, product and country
     * texts show "---" and the date text is set to null.
     */
    var details: PelveFenItem? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): CallDetailCompletedBinding {
        // Inflates without attaching to container, which may be null here.
        return CallDetailCompletedBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()
        appUsageTracker.trackScreen(
            "remote_assistance",
            CallDetailCompletedFragment::class.java.simpleName
        )
        setTitleRes(R.string.remote_assistance_request_detail_title)

        binding.dateTimeTextView.text = details?.formattedRequestDateTime
        // The rate-call view gets a listener that does nothing.
        binding.rateCallTextView.setOnClickListener(::onPlaceholderClick)

        binding.statusTextView.text =
            details?.status?.toString() ?: "---"
        // Builds "slot - type"; a missing slot with a present type gives "--- - " followed by the
        // type.
        binding.slotDetailTextView.text = "${
            details?.timeSlot?.toString() ?: "---"
        } - ${
            details?.assistanceType?.toString() ?: "---"
        }"
        // Builds "productType: device", with "---" for whichever part is missing.
        binding.productTypeTextView.text = "${
            details?.productType?.toString() ?: "---"
        }: ${
            details?.device?.toString() ?: "---"
        }"
        binding.countryTextView.text = getString(
            R.string.remote_assistance_summary_country,
            details?.country?.toString() ?: "---"
        )
        // The phone text is formatted even when phone is null; the next line sets the view's
        // visibility from whether phone is null or empty.
        binding.phoneTextView.text = getString(R.string.remote_assistance_summary_phone, details?.phone)
        binding.phoneTextView.setGone(details?.phone.isNullOrEmpty())

        return view
    }

    private fun onPlaceholderClick(view: View) {
        // No action is attached to this view.
    }
}
