/*
 * Shows a read-only summary of a remote assistance request and lets the user submit it or go back.
 * onCreateView takes the request from the shared form view model if none was assigned, then writes
 * its dates, time slot, assistance type, product, device, country and phone into the binding. It
 * gives both buttons one click listener, which acts on the clicked view's id. Sending needs the
 * terms checkbox; if the view model adds the call, the fragment broadcasts
 * "REMOTE_ASSISTANCE_REQUEST_ADDED" inside the app, clears the back stack and shows a
 * notification.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.PelveFenCallSummaryBinding
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import app.pelvefen.model.ScheduleBuilder as RemoteCallRequest
import app.device.contract.NotificationHelper
import app.util.makeClickable
import app.util.setGone

@AndroidEntryPoint
class CallSummaryFragment : NavigationFragment<PelveFenCallSummaryBinding>() {

    /**
     * Both view models are scoped to the activity, so this screen sees the same instances the
     * request form used.
     */
    private val viewModel: PelveFenViewModel by activityViewModels()
    private val formViewModel: PelveFenFormViewModel by activityViewModels()
    /**
     * A single listener instance serves both buttons; it tells them apart by view id, not by which
     * binding field it was set on.
     */
    private val clickListener = ButtonClickListener()

    /**
     * Assigned by the form before the view is created. When the system builds the screen again,
     * e.g. on rotation, onCreateView takes the form's request from its view model.
     */
    lateinit var request: RemoteCallRequest

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        PelveFenCallSummaryBinding.inflate(inflater, container, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable().also {
            // Only fills the request when the form did not assign one, so a request set by the
            // form before the view was created is kept.
            if (!::request.isInitialized) request = formViewModel.request

            // Runs each time the view is created, so a rebuilt screen is tracked again.
            viewModel.appUsageTracker.trackScreen("remote_assistance", CallSummaryFragment::class.java.simpleName)

            setTitleRes(R.string.remote_assistance_request_summary_title)

            with(binding) {

                dateText.text = "${request.formattedStartDate} ${request.formattedEndDate}"
                // When timeSlot is null the label falls back to the "none" string, so the slot
                // part is never empty.
                fifthText.text = "${request.timeSlot?.getCurrentLabelCompat() ?: getString(R.string.remote_assistance_time_slot_none)} - ${request.assistanceType?.toString()}"

                fourthText.text = "${request.productType?.toString()}: ${request.device?.toString()}"
                firstText.text = getString(R.string.remote_assistance_summary_country, request.country?.toString())

                phoneTextView.text = getString(R.string.remote_assistance_summary_phone, request.phone)
                // The phone text is still formatted, but its view is hidden when the phone is null
                // or empty.
                phoneTextView.setGone(request.phone.isNullOrEmpty())

                secondButton.setOnClickListener(clickListener)
                firstButton.setOnClickListener(clickListener)
            }
        }

    private inner class ButtonClickListener : View.OnClickListener {

        override fun onClick(v: View?) {

            val activity = requireActivity()

            // Holds the notification style and message resource to show; null means nothing is
            // shown.
            val resultPair = when (v?.id) {
                R.id.sendRequestButton -> {
                    if (isTermsAccepted()) {
                        // addScheduledCall reports success as a Boolean; on false the screen stays
                        // open and an error notification is shown.
                        if (viewModel.addScheduledCall(request)) {

                            // Tells any registered receiver in the app that a request was added;
                            // the list screen reloads on this action. setPackage limits the intent
                            // to this app's package.
                            LocalBroadcastManager.getInstance(activity)
                                .sendBroadcast(Intent("REMOTE_ASSISTANCE_REQUEST_ADDED").setPackage(context!!.packageName))
                            
                            // Clears the back stack after a successful send, so the user cannot go
                            // back to the form or this summary.
                            FragmentHelper.clearBackStack(activity)
                            Pair(NotificationHelper.NotificationStyle.SUCCESS, R.string.toast_invoice_sent_success)
                        } else {
                            Pair(NotificationHelper.NotificationStyle.ERROR, R.string.toast_invoice_sent_error)
                        }
                    } else {
                        Pair(NotificationHelper.NotificationStyle.ERROR, R.string.toast_terms_required_error)
                    }
                }
                R.id.cancelButton -> {
                    // Cancel only pops the back stack and sets no result, so no notification
                    // appears.
                    FragmentHelper.popBackStackIfNeeded(activity)
                    null
                }
                else -> null
            }

            resultPair?.let {
                viewModel.uiNotificationService.showNotification(
                    activity,
                    it.first,
                    it.second,
                    NotificationHelper.NotificationDuration.SHORT
                )
            }
        }
    }

    /**
     * Reads the checkbox at click time; nothing stores the choice.
     */
    private fun isTermsAccepted() = binding.checkBox.isChecked
}
