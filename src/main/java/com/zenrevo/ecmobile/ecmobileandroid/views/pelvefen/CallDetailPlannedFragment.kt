/*
 * Shows the details of one planned remote assistance request and lets the user act on it.
 * onCreateView logs the screen, fills the binding from details, decides whether the
 * add-to-calendar view is visible, and enables the start-call button only when the request time is
 * known and at most BUTTON_MINUTES_TO_ENABLED minutes away. addToCalendar builds a calendar insert
 * intent whose length comes from the leading number in the time slot value. openAssistanceCall
 * opens the call URL in a custom tab, or shows a dialog when there is no URL. details must be
 * assigned before the view is created, because the click handlers read it later.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.PelveFenCallDetailPlannedBinding
import app.util.makeClickable
import app.util.setGone
import app.util.setVisible
import it.abb.ekipconnect.R
import java.util.Calendar
import javax.inject.Inject
import app.pelvefen.model.PelveFenItem
import tracking.AppUsageTracker

@AndroidEntryPoint
class CallDetailPlannedFragment :
    Hilt_CallDetailPlannedFragment<PelveFenCallDetailPlannedBinding>() {
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Read in onCreateView and again by both click handlers, so it must stay set while the view
     * exists.
     */
    var details: PelveFenItem? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): PelveFenCallDetailPlannedBinding {
        // Unlike the other detail fragments, this one asserts container is non-null, so a null
        // container throws here.
        return PelveFenCallDetailPlannedBinding.inflate(inflater, container!!, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()
        appUsageTracker.trackScreen(
            "remote_assistance",
            CallDetailPlannedFragment::class.java.simpleName
        )
        setTitleRes(R.string.remote_assistance_request_detail_title)

        binding.statusTextView.text = details?.status?.toString()
            ?: "---"
        binding.dateTimeTextView.text = details?.formattedRequestDateTime

        // Show the add-to-calendar view only for assistance types other than
        // the service agreement.
        binding.addToCalendarTextView.setVisible(
            details?.assistanceType?.let {
                // The view is shown only when the type has a non-empty name that is not the
                // service agreement code, ignoring case; a null assistanceType or null details
                // hides it.
                !it.name.isNullOrEmpty() &&
                    !it.name.equals(SERVICE_AGREEMENT_USECASE_NAME, ignoreCase = true)
            } ?: false
        )
        // addToCalendar dereferences requestDateTime with !!, so the listener is attached only
        // when the time is present.
        if (details?.requestDateTime != null) {
            binding.addToCalendarTextView.setOnClickListener(::addToCalendar)
        }
        // The reschedule view is kept hidden.
        binding.rescheduleTextView.visibility = View.GONE
        binding.rescheduleTextView.setOnClickListener(::onHiddenViewClicked)
        // Disabled until the remaining time to the call is known.
        binding.startCallButton.isEnabled = false
        // The button stays disabled when details or requestDateTime is null, because the block
        // below then never runs.
        binding.startCallButton.setOnClickListener(::openAssistanceCall)

        // Determine whether the button should be enabled by getting an
        // approximation of how many minutes are remaining to the start of the
        // assistance call.
        details?.requestDateTime?.let {
            val now = Calendar.getInstance()
            // Division on longs truncates toward zero: 5 min 59 s away gives 5 and enables the
            // button, while 6 min gives 6 and does not.
            val minutesRemaining = (it.timeInMillis - now.timeInMillis) / 1000 / 60
            // A time already in the past gives a negative count, which also enables the button.
            binding.startCallButton.isEnabled =
                minutesRemaining <= BUTTON_MINUTES_TO_ENABLED
        }

        binding.slotDetailTextView.text = "${
            details?.timeSlot?.toString() ?: "---"
        } - ${
            details?.assistanceType?.toString() ?: "---"
        }"
        binding.productTypeTextView.text = "${
            details?.productType?.toString() ?: "---"
        }: ${
            details?.device?.toString() ?: "---"
        }"
        binding.countryTextView.text = getString(
            R.string.remote_assistance_summary_country,
            details?.country?.toString() ?: "---"
        )
        binding.phoneTextView.text = getString(R.string.remote_assistance_summary_phone, details?.phone)
        binding.phoneTextView.setGone(details?.phone.isNullOrEmpty())

        return view
    }

    private fun addToCalendar(view: View) {
        // Safe only because the listener is attached when requestDateTime is non-null.
        val startDate = details!!.requestDateTime!!
        // The end time is a copy of the start shifted by the slot length in hours, so the start
        // Calendar itself is not changed.
        val endDate = Calendar.getInstance().let { cal ->
            cal.time = startDate.time
            cal.add(
                Calendar.HOUR_OF_DAY,
                details!!.timeSlot?.value?.let {
                    // find matches the first run of digits anywhere in the value, so "2 hours"
                    // gives 2 and a 10:00 start ends at 12:00; a value with no digits, or a null
                    // slot, gives 1 hour.
                    val value = Regex("([0-9]+).*").find(it)?.groups?.get(1)?.value
                    value?.toInt()
                        ?: 1
                    // Falls back to one hour when the slot duration cannot be read.
                } ?: 1
            )
            cal
        }
        // The insert intent carries begin/end times, a title built from product type and device,
        // "type - slot" as description, country as location, busy availability and the technician
        // email.
        Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.timeInMillis)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.timeInMillis)
            .putExtra(
                CalendarContract.Events.TITLE, getString(
                    R.string.remote_assistance_calendar_title,
                    details?.productType?.toString() ?: "",
                    details?.device?.toString() ?: ""
                )
            )
            .putExtra(
                CalendarContract.Events.DESCRIPTION,
                "${details?.assistanceType?.toString() ?: ""} - ${
                    details?.timeSlot?.toString() ?: "---"
                }"
            )
            .putExtra(CalendarContract.Events.EVENT_LOCATION, details?.country?.toString() ?: "")
            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            .putExtra(Intent.EXTRA_EMAIL, details?.technicianEmail)
            .also(::startActivity)
    }

    private fun openAssistanceCall(view: View) {
        val callUrl = details?.callUrl
        // A null URL, or a parse that throws, leaves callIntentUri null.
        val callIntentUri = callUrl?.let {
            try {
                Uri.parse(callUrl)
            } catch (e: Exception) {
                null
            }
        }
        // A usable URI opens in a custom tab; otherwise the user gets a non-cancelable error
        // dialog.
        if (callIntentUri != null) {
            CustomTabsIntent.Builder().build().launchUrl(requireContext(), callIntentUri)
        } else {
            AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                .setTitle("Cannot start call")
                .setMessage("An error occured attempting to start the assistance call")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.button_ok), ::onDialogOk)
                .show()
        }
    }

    private fun onHiddenViewClicked(view: View) {
        // No action is attached to the hidden reschedule view.
    }

    /**
     * Closes the error dialog; the button index is not used.
     */
    private fun onDialogOk(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private companion object {
        private const val SERVICE_AGREEMENT_USECASE_NAME = "CODE_SERVICE_AGREEMENT"
        /**
         * Threshold in minutes before the call start at which the start-call button becomes
         * enabled.
         */
        private const val BUTTON_MINUTES_TO_ENABLED = 5
    }
}
