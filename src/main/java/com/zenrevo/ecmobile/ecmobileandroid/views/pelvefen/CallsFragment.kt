/*
 * Lists the user's remote assistance requests and lets them filter by a start day, open one, or
 * start a new request. It also shows an onboarding prompt on the add button. onStart,
 * pull-to-refresh and the local "REMOTE_ASSISTANCE_REQUEST_ADDED" broadcast all call
 * showLoadingState, which shows the progress bar and asks the view model to load.
 * RequestsObserver, attached in onViewCreated, then stops the spinner, fills the adapter and sets
 * the empty state. createJob builds the prompt sequence and isJobEnabled reports whether one may
 * start, based on a preference flag. The receiver is registered in onCreateView and unregistered
 * in onDestroyView.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen

import adapter.PelveFenAdapter
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.Observer
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.PelveFenCallsBinding
import ui.base.SkipAwareDecoration
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal
import app.pelvefen.model.PelveFenItem
import tracking.AppUsageTracker
import app.util.encryptedPreferences
import app.util.getViewTag
import app.util.makeClickable
import app.util.setVisible
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class CallsFragment : Hilt_CallsFragment<PelveFenCallsBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private val viewModel: PelveFenViewModel by activityViewModels()
    /**
     * Lazy because a context is only available once the fragment is attached.
     */
    private val preferences by lazy { requireContext().encryptedPreferences() }
    /**
     * Item clicks from the adapter go to CallItemClickListener.
     */
    private val adapter by lazy { PelveFenAdapter(CallItemClickListener()) }
    private val listObserver = RequestsObserver()
    /**
     * Non-null while a prompt sequence is running; isJobEnabled returns false while it is set.
     */
    private var tutorial: MaterialTapTargetSequence? = null

    private val requestAddedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "REMOTE_ASSISTANCE_REQUEST_ADDED") {
                showLoadingState()
            }
        }
    }

    /**
     * Hides the add button and the empty layout until the observer's updateEmptyState shows them
     * again.
     */
    private fun showLoadingState() {
        with(binding) {
            progressBar.visibility = View.VISIBLE
            noItemsLayout.visibility = View.GONE
            addCallButton.visibility = View.GONE
        }
        // The result arrives through the scheduledCalls observer, not as a return value.
        viewModel.loadScheduledCalls()
    }

    override fun createJob(): MaterialTapTargetSequence {
        // The add button stays unclickable while the prompt runs; dismissTutorial makes it
        // clickable again.
        disableAddButton()
        val items = DialogHelper.buildFragmentItems(
            this,
            listOf(
                Triple(
                    R.id.addCallFloatinButton,
                    getString(R.string.onboarding_remote_assistance_title),
                    getString(R.string.onboarding_remote_assistance_message)
                )
            ),
            RectanglePromptBackground(),
            RectanglePromptFocal()
        ) {
            // Passes true, which clears the preference flag so isJobEnabled returns false
            // afterwards.
            dismissTutorial(true)
        }
        tutorial = items
        return items
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        PelveFenCallsBinding.inflate(inflater, container, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable().also {
            appUsageTracker.trackScreen("remote_assistance", CallsFragment::class.java.simpleName)
            setTitleRes(R.string.remote_assistance_title)
            with(binding) {

                progressBar.visibility = View.VISIBLE
                noItemsLayout.visibility = View.GONE

                // ACTION_DOWN opens a date picker set to today instead of letting the user type.
                searchInput.setOnTouchListener { v, event ->
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        val calendar = Calendar.getInstance()
                        val year = calendar.get(Calendar.YEAR)
                        val month = calendar.get(Calendar.MONTH)
                        val day = calendar.get(Calendar.DAY_OF_MONTH)

                        // The picker's month is zero-based, hence the +1; for example, month index
                        // 2 is written as 3.
                        DatePickerDialog(requireContext(),R.style.DatePickerDialogTheme, { _, selectedYear, selectedMonth, selectedDay ->
                            searchInput.setText("$selectedDay/${selectedMonth + 1}/$selectedYear")

                            // Keep only the calls that are not dated before the selected day
                            adapter.updateItems(
                                viewModel.scheduledCalls.value?.filter {
                                    val format = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
                                    // Keeps items whose request time is not before midnight of the
                                    // chosen day. A request at 10:00 that day compares as 1 and
                                    // stays. An item with a null requestDateTime gives null, which
                                    // is not -1, so it is kept too.
                                    it.requestDateTime?.time?.compareTo(
                                        format.parse("$selectedDay/${selectedMonth + 1}/$selectedYear")
                                    ) != -1
                                } ?: ArrayList()
                            )
                        }, year, month, day).show()

                    }
                    // Passes the event on to the view so normal touch handling still runs; returns
                    // true when there is no view.
                    v?.onTouchEvent(event) ?: true
                }

                searchInput.addTextChangedListener( object:TextWatcher{
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // count is 0 when the change inserted no characters, as when the field is
                        // cleared. Any such edit restores the full list.
                        if (count==0){
                            adapter.updateItems(viewModel.scheduledCalls.value)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })

                callsList.adapter = adapter

                callsList.addItemDecoration(SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))

                callsRefreshLayout.setOnRefreshListener {
                    showLoadingState()
                }

                addCallButton.setOnClickListener {
                    FragmentHelper.showFragment(requireActivity(), CallRequestFormFragment(), R.id.contentFrameLayout)
                }

                // Paired with the unregister call in onDestroyView, so there is one registration
                // per view.
                LocalBroadcastManager.getInstance(requireContext())
                    .registerReceiver(requestAddedReceiver, IntentFilter("REMOTE_ASSISTANCE_REQUEST_ADDED"))
            }
        }

    override fun onDestroyView() {

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(requestAddedReceiver)
        // Removes the observer bound to this view; onViewCreated attaches it again when a new view
        // is made.
        viewModel.scheduledCalls.removeObservers(viewLifecycleOwner)

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Reloads each time the fragment becomes visible, not only on first creation.
        showLoadingState()
    }

    override fun onStop() {
        tutorial?.let { javaListItem ->
            javaListItem.finish()
            javaListItem.dismiss()
            // Passes false, so the flag is not saved and the prompt can be offered again later.
            dismissTutorial(false)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.scheduledCalls.observe(viewLifecycleOwner, listObserver)
    }

    protected fun dismissTutorial(saveState: Boolean) {
        with(binding) {
            if (saveState) {
                preferences.edit().putBoolean("isPelveFenTutorialActive", false).apply()
            }
            addCallButton.isClickable = true
            tutorial = null
        }
    }

    /**
     * The flag defaults to true, so the prompt is allowed until a completed sequence has cleared
     * it.
     */
    override fun isJobEnabled() =
        tutorial == null && preferences.getBoolean("isPelveFenTutorialActive", true)

    protected fun disableAddButton() {
        with(binding) {
            addCallButton.isClickable = false
        }
    }

    /**
     * Ends the loading state whatever the result; the add button is shown again and the progress
     * bar hidden.
     */
    private fun updateEmptyState(visible: Boolean) {
        with(binding) {
            setVisible(noItemsLayout, visible)
            progressBar.visibility = View.GONE
            addCallButton.visibility = View.VISIBLE
        }
    }

    // --- Inner Classes ---

    private inner class RequestsObserver : Observer<List<PelveFenItem>> {

        override fun onChanged(requests: List<PelveFenItem>?) {
            with(binding) {
                callsRefreshLayout.isRefreshing = false
                adapter.updateItems(requests)
                // Both a null list and an empty list show the empty layout.
                updateEmptyState(requests == null || requests.isEmpty())
            }
        }
    }

    private inner class CallItemClickListener : View.OnClickListener {

        override fun onClick(v: View) {

            // The item is read from the clicked view's tag.
            val item = v.getViewTag() as PelveFenItem
            // Only "PENDING" and "PLANNED" have their own screens; any other status value opens
            // the completed detail screen.
            val fragment =  when (item.status.value) {
                "PENDING" -> CallDetailPendingFragment().apply {
                    details = item
                }

                "PLANNED" -> CallDetailPlannedFragment().apply {
                    details = item
                }

                else -> CallDetailCompletedFragment().apply {
                    details = item
                }
            }
            FragmentHelper.showFragment(requireActivity(), fragment, R.id.contentFrameLayout)

        }
    }
}
