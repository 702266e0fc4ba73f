/*
 * Shows a full-screen form where the user picks a report type from the view model's enabled types
 * and enters a commercial code and serial number, prefilled from the navigation arguments. The
 * outcome goes back as a fragment result on the activity's fragment manager, under the key passed
 * in resultKey, with action Cancel, ScanQr or Add; Add also carries the type name, commercial code
 * and serial number. The form closes after posting a result, but stays open when validation fails
 * so an alert can explain.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.AddNewTestReportDialogBinding
import it.abb.ekipconnect.R
import javax.inject.Inject
import report.ReportType
import tracking.AppUsageTracker

@AndroidEntryPoint
class TestReportAddNewDialogFragment : Hilt_TestReportAddNewDialogFragment() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private val navArgs: TestReportAddNewDialogFragmentArgs by navArgs()

    /**
     * Obtained from the hosting activity, so this view model instance is shared with the activity
     * rather than owned by the dialog.
     */
    private val viewModel: TestReportViewModel by activityViewModels()

    private lateinit var _binding: AddNewTestReportDialogBinding

    private lateinit var _adapter: TestReportTitleAdapter
    private lateinit var _resultKey: String

    private val cancelListener: CancelListener = CancelListener()
    private val clickListener: ClickListener = ClickListener()

    /**
     * Read lazily on first use in onCreateView; the spinner contents and the index lookup for a
     * preselected type both use this one list, so positions agree.
     */
    private val testReportTypes: List<ReportType> by lazy { viewModel.enabledTypes }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created in onCreateDialog for the full-screen
        // theme to take effect.
        setStyle(STYLE_NORMAL, R.style.Theme_Dialog_FullScreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setOnCancelListener(cancelListener)
        // Stretches the window to the full screen in both directions and applies the
        // AnimationsSlideTop window animations.
        dialog.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setWindowAnimations(R.style.AnimationsSlideTop)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AddNewTestReportDialogBinding.inflate(inflater, container, false)

        _adapter = TestReportTitleAdapter(requireContext()).apply {
            clear()
            addAll(testReportTypes)
            notifyDataSetChanged()
        }

        // Stored here because both listeners post their results under this key, and they can only
        // fire after the view exists.
        _resultKey = navArgs.resultKey
        navArgs.serialNumber?.let { _binding.manualInsertSerialNumberInput.setText(it) }
        navArgs.commercialCode?.let { _binding.manualInsertCodeCommercialInput.setText(it) }
        // The adapter must be set first, otherwise setting it resets the selection
        _binding.testReportTypeSpinner.adapter = _adapter
        // valueOf throws IllegalArgumentException when the argument does not name a ReportType
        // constant; otherwise the spinner selects that type's position in testReportTypes.
        navArgs.testReportType?.let { type ->
            val value = ReportType.valueOf(type)
            val index = testReportTypes.indexOf(value)
            _binding.testReportTypeSpinner.setSelection(index)
        }

        _binding.testReportTypeInfoIcon.setOnClickListener(clickListener)
        _binding.scanQrButton.setOnClickListener(clickListener)
        _binding.backIcon.setOnClickListener(clickListener)
        _binding.positiveButton.setOnClickListener(clickListener)

        appUsageTracker.logScreenView("test_report_form", TestReportAddNewDialogFragment::class.java.simpleName)

        return _binding.root
    }

    companion object {
        /**
         * matches requires the whole input to fit, so only ASCII letters, digits and hyphens are
         * accepted, of any length including zero: "AB-12" passes, "AB 12" fails on the space.
         */
        private val commercialCodeRegex = Regex("([-a-zA-Z0-9]*)")
        private val serialNumberRegex = Regex("([-a-zA-Z0-9]*)")
    }

    private inner class CancelListener : DialogInterface.OnCancelListener {

        /**
         * Posts a Cancel action to the caller before closing, so whoever listens on resultKey
         * learns of the cancellation.
         */
        override fun onCancel(di: DialogInterface) {
            val bundle: Bundle = bundleOf("TestReport.AddNew.Action" to "TestReport.AddNew.Action.Cancel")
            requireActivity().supportFragmentManager.setFragmentResult(_resultKey, bundle)
            dismiss()
        }
    }

    private inner class ClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            // Each branch decides whether the form closes; closing happens once at the end, after
            // any result has been posted.
            var dismiss = false
            when (view?.id) {
                R.id.btn_cta_scan_qr -> {
                    appUsageTracker.logEvent("test_report", "tap", "scan_qrcode")
                    dismiss = true

                    val bundle: Bundle = bundleOf("TestReport.AddNew.Action" to "TestReport.AddNew.Action.ScanQr")
                    requireActivity().supportFragmentManager.setFragmentResult(_resultKey, bundle)
                }
                R.id.ic_back -> {
                    dismiss = true
                    val bundle: Bundle = bundleOf("TestReport.AddNew.Action" to "TestReport.AddNew.Action.Cancel")
                    requireActivity().supportFragmentManager.setFragmentResult(_resultKey, bundle)
                }
                R.id.btn_cta_positive -> {
                    // selectedItem is null when the spinner has no selection, which then fails
                    // validation below.
                    val selectedType = _binding.testReportTypeSpinner.selectedItem as ReportType?
                    val commercialCode = _binding.manualInsertCodeCommercialInput.text.toString()
                    val serialNumber = _binding.manualInsertSerialNumberInput.text.toString()

                    val isValidData =
                        selectedType != null &&
                                commercialCode.matches(commercialCodeRegex) &&
                                serialNumber.matches(serialNumberRegex)

                    // Invalid input leaves the form open and shows an alert instead of posting a
                    // result.
                    dismiss = isValidData
                    if (isValidData) {
                        // The event label embeds the entered values, e.g. serial "S1" and code
                        // "C-2" give "confirm_S1_C-2".
                        appUsageTracker.logEvent("test_report", "tap", "confirm_${serialNumber}_$commercialCode")
                        val bundle: Bundle = bundleOf(
                            "TestReport.AddNew.Action" to "TestReport.AddNew.Action.Add",
                            "TestReport.AddNew.Type" to selectedType!!.name,
                            "TestReport.AddNew.CommercialCode" to commercialCode,
                            "TestReport.AddNew.SerialNumber" to serialNumber
                        )
                        requireActivity().supportFragmentManager.setFragmentResult(_resultKey, bundle)
                    } else {
                        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                            .setCancelable(false)
                            .setTitle(R.string.dialog_test_report_add_new_invalid_data_title)
                            .setMessage(R.string.dialog_test_report_add_new_invalid_data_message)
                            .setPositiveButton(R.string.action_cta_ok, this::dismissInvalidDataDialog)
                            .show()
                    }
                }
                R.id.ic_test_report_type_info -> {
                    // Shows the type description, parsed as compact HTML, in an alert; the form
                    // itself stays open.
                    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                        .setMessage(
                            Html.fromHtml(
                                getString(R.string.dialog_test_report_add_new_description_infos),
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        )
                        .setPositiveButton(R.string.action_cta_ok, this::dismissInfoDialog)
                        .show()
                }
                // Any other click closes the dialog
                else -> dismiss = true
            }

            if (dismiss) {
                this@TestReportAddNewDialogFragment.dismiss()
            }
        }

        /**
         * Matches the two-argument button callback shape; it closes only the alert and leaves the
         * form open.
         */
        private fun dismissInvalidDataDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }

        private fun dismissInfoDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }


}
