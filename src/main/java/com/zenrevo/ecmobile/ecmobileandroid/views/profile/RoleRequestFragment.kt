/*
 * Shows a form for requesting a new role or renewing an existing one, chosen by the IS_FOR_RENEW
 * argument. onCreateView fills two text fields from the account result and wires a period spinner
 * and a role-option spinner to listeners that write each choice into the view model's editorData.
 * It then loads the requestable options off the main thread. If none arrive, a dialog that cannot
 * be cancelled closes the screen; otherwise the options fill the spinner and the ROLE argument, if
 * given, preselects a match. Tapping send validates editorData and, when valid, submits it as a
 * create or update and reports the outcome in a notification.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.profile

import adapters.OptionSpinnerAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.RoleRequestViewModel
import app.ui.binding.RoleRequestBinding
import app.graph.GraphUser
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import app.util2.JsonUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import roles.Option
import roles.RequestPeriod
import app.device.contract.NotificationHelper
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import app.device.contract.ResultSource
import tracking.AppUsageTracker
import app.util.makeClickable
import ui.base.LabeledSpinnerAdapter

class RoleRequestFragment : Hilt_RoleRequestFragment() {
    private val viewModel: RoleRequestViewModel by viewModels()
    /**
     * Built from every RequestPeriod value, so the period listener's cast to RequestPeriod matches
     * what this adapter returns.
     */
    private val periodAdapter = LabeledSpinnerAdapter(RequestPeriod.values())
    /**
     * Starts empty and is filled only after the roles load succeeds, so the option spinner has
     * nothing to select until then.
     */
    private val optionAdapter = OptionSpinnerAdapter()
    private val periodSelectedListener = PeriodSelectedListener()
    private val optionSelectedListener = OptionSelectedListener()
    private val sendClickListener = SendClickListener()

    @Inject
    lateinit var accountService: ResultSource

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = RoleRequestBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        // A missing bundle or key both fall back to false, which means new-role mode.
        val isExistingRole = arguments?.getBoolean("abb.ecmobile.profile.ARGS.IS_FOR_RENEW", false) ?: false
        // Null when no ROLE argument is passed; it is used only to preselect the matching option
        // once the list loads.
        val role: GraphUser.ProfileRole? = arguments?.getString("abb.ecmobile.profile.ARGS.ROLE")?.let { GraphUser.parseRole(it) }

        binding.lifecycleOwner = viewLifecycleOwner
        appUsageTracker.track(if (isExistingRole) "renew_role" else "new_role", RoleRequestFragment::class.java.simpleName)
        setTitleRes(if (isExistingRole) R.string.renew_role_title else R.string.new_role_title)

        // Throws if the account result has not been loaded before this fragment's view is created.
        binding.phoneEditText.setText(accountService.result.value!!.jobTitle)
        // Phones are comma-joined, e.g. ["111", "222"] becomes "111,222"; a null list passes null
        // to setText.
        binding.companyEditText.setText(accountService.result.value!!.businessPhones?.let { TextUtils.join(",", it) });

        binding.regionSpinner.adapter = periodAdapter
        binding.countrySpinner.adapter = optionAdapter
        binding.regionSpinner.onItemSelectedListener = periodSelectedListener
        binding.countrySpinner.onItemSelectedListener = optionSelectedListener
        binding.saveButton.setOnClickListener(sendClickListener)

        // Runs before editorData is handed to the binding below and before any listener writes
        // into it.
        viewModel.createEditorData(isExistingRole)

        // The requestable roles are loaded in the background before the form is filled
        viewLifecycleOwner.lifecycleScope.launch {
            // The load runs on the IO dispatcher and resumes on the main thread to touch views;
            // the view-lifecycle scope cancels it if the view is destroyed first.
            val rolesList = withContext(Dispatchers.IO) {
                viewModel.getRolesListForRequest()
            }

            // Covers a null result, a null list and an empty list alike.
            if (rolesList?.list.isNullOrEmpty()) {
                AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme).setCancelable(false).setTitle(
                    if (isExistingRole) R.string.renew_role_error_init_title else R.string.new_role_error_init_title
                ).setMessage(
                    if (isExistingRole) R.string.renew_role_error_init_message else R.string.new_role_error_init_message
                ).setPositiveButton(
                    R.string.action_cta_ok
                ) { dialog, _ ->
                    dialog.dismiss()
                    // The form cannot work without options, so leaving the screen is the only way
                    // out of this dialog.
                    FragmentHelper.popBackStackIfNeeded(requireActivity())
                }.show()
            } else {
                optionAdapter.setItems(rolesList?.list)

                // Matches by name, e.g. options [A, B, C] and a role value of B select position 1;
                // with no match indexOfFirst gives -1 and nothing is selected.
                role?.let { r ->
                    rolesList!!.list.indexOfFirst { o -> o.name == r.value }.takeIf { p -> p >= 0 }?.also { p->
                        binding.countrySpinner.setSelection(p)
                    }
                }
            }
        }

        // When renewing, the option cannot be changed, so the preselected role is the one
        // submitted.
        binding.countrySpinner.isEnabled = !isExistingRole

        binding.setViewModel(viewModel.editorData)

        return result
    }

    private inner class PeriodSelectedListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // A null parent or adapter stores null in period.
            viewModel.editorData.period = parent?.adapter?.getItem(position) as RequestPeriod?
        }

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    private inner class OptionSelectedListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            viewModel.editorData.selectedOption = parent?.adapter?.getItem(position) as Option?
        }

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    private inner class SendClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Clicks are acted on only for a view with this id; any other view is ignored.
            v?.takeIf { it.id == R.id.btn_role_request_send }?.also {
                FragmentHelper.hideKeyboard(requireActivity())
                viewModel.editorData.apply {
                    // validateAll runs before isValid, so the validity check sees the fields'
                    // current state.
                    validateAll()
                    if(isValid()) { sendRequest() }
                }
            }
        }

        private fun sendRequest() {
            with(viewModel.editorData) {
                JsonUtils.toJson(this)

                // Launched in the fragment's own lifecycle scope rather than the view's.
                lifecycleScope.launch {

                    // selectedOption must be set or this throws. Create or update is picked by
                    // editorData.isRequired, not by the renew argument, and the call returns
                    // whether it succeeded.
                    if (selectedOption!!.id.let {
                            if (!this@with.isRequired) {
                                viewModel.sendNewRoleRequestCreate(it, this@with)
                            } else {
                                viewModel.sendNewRoleRequestUpdate(it, this@with)
                            }
                        }
                    ) {
                        // The screen is closed first; the notification is tied to the activity, so
                        // it still shows after the pop.
                        FragmentHelper.popBackStackIfNeeded(requireActivity())
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationStyle.SUCCESS,
                            if (isRequired) {
                                R.string.renew_role_success_request_message
                            } else {
                                R.string.new_role_success_request_message
                            },
                            NotificationDuration.SHORT
                        )
                    } else {
                        // On failure the form stays open with its entries intact, so the request
                        // can be sent again.
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationStyle.ERROR,
                            if (isRequired) {
                                R.string.renew_role_error_request_message
                            } else {
                                R.string.new_role_error_request_message
                            },
                            NotificationDuration.SHORT
                        )
                    }
                }
            }
        }
    }

    companion object
}
