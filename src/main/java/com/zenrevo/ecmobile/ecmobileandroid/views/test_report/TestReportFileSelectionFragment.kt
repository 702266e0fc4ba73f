/*
 * Shows a tabbed, searchable list of test reports, one tab per report type, driven by an
 * activity-scoped TestReportViewModel whose reports, selectedType and loading LiveData feed the
 * list, the empty state and the progress overlay. A new report starts from a barcode scan or from
 * the add-new screen's fragment result, and both reach createTestReport. That method asks the view
 * model to create the record, downloads its file and opens it through a FileProvider chooser.
 * Tapping a row opens the local file or downloads it first, and the row's export button offers
 * email sharing or deletion of the file, the record or both. Tab switches, search edits, swipes,
 * onStart, creations, downloads and deletions each end in syncWithTestReportData, and
 * FileListObserver stops the refresh spinner when the new list arrives.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import tracking.AppUsageTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import barcode.handler.TestReportUrlHandler
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity
import com.google.android.material.tabs.TabLayout
import creation.ReportCreationException
import app.ui.binding.TestReportFileSelectionBinding
import dagger.hilt.android.AndroidEntryPoint
import download.ReportDownloadException
import app.util.fragmentScope
import app.util.getIndexTag
import app.util.getViewTag
import app.util.setGone
import app.util.setVisible
import it.abb.ekipconnect.R
import kotlinx.coroutines.launch
import reports.ReportDescriptor
import report.ReportType
import retrofit2.HttpException
import app.device.contract.NotificationHelper
import app.device.contract.ResultSource
import app.services2.DeviceInfoUtils
import java.io.IOException
import javax.inject.Inject

@AndroidEntryPoint
class TestReportFileSelectionFragment : Hilt_TestReportFileSelectionFragment<TestReportFileSelectionBinding>() {

    /**
     * Read only by the share menu item, which takes the email address from result.value!!.mail!!,
     * so both must be non-null when sharing.
     */
    @Inject
    lateinit var resultSource: ResultSource

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Every error on this screen goes through here as a short error-style notification, either
     * from a string resource or from raw text.
     */
    @Inject
    lateinit var notificationService: NotificationHelper

    /**
     * Used only to build the email intent that attaches a report file when sharing.
     */
    @Inject
    lateinit var utilityService: DeviceInfoUtils

    /**
     * Lazy because requireContext() throws before attach. This also means itemClickListener,
     * declared further down, is already initialized by the time the adapter is first built in
     * onCreateView.
     */
    private val adapter by lazy { TestReportAdapter(requireContext(), itemClickListener) }

    /**
     * Listeners and observers are single instances so the exact objects added in onCreateView and
     * onViewCreated can be removed again in onDestroyView.
     */
    private val addNewResultListener = AddNewResultListener()

    private val refreshListener = RefreshListener()

    private val tabSelectedListener = TabSelectedListener()

    private val addClickListener = AddClickListener()
    private val itemClickListener = ItemClickListener()
    private val fileListObserver = FileListObserver()
    private val typeObserver = TestReportTypeObserver()

    private val progressObserver = OperationProgressObserver()

    /**
     * registerForActivityResult must be called before the fragment reaches CREATED. As a field
     * initializer it runs at construction, which meets that rule. Scan outcomes arrive in
     * ScanResultCallback.
     */
    @Suppress("DEPRECATION")
    private val scanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ScanResultCallback()
    )

    /**
     * Scoped to the activity, so the selected type, search token and list outlive this fragment's
     * view and are shared with other fragments of the same activity.
     */
    private val viewModel by activityViewModels<TestReportViewModel>()

    private val searchWatcher = SearchTextWatcher()


    /**
     * Inflates without attaching to the parent; the container attaches the returned view itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ) = TestReportFileSelectionBinding.inflate(inflater, parent, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().setTitle(R.string.product_installation_button_test_report)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Called first because everything below reads binding.
        val result = super.onCreateView(inflater, container, savedInstanceState)

        val availableTypes = viewModel.allTypes
        val fileTabs = binding.fileTabs
        // With no report types, the tabs are hidden and a non-cancellable dialog is shown whose
        // only button leaves the screen. The list and listeners below are still wired up.
        if (availableTypes.isEmpty()) {
            fileTabs.visibility = View.GONE

            AlertDialog
                .Builder(requireContext(), R.style.AlertDialogTheme)
                .setTitle(getString(R.string.dialog_test_report_no_types_title))
                .setMessage(getString(R.string.dialog_test_report_no_types_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.action_cta_cancel)) { dialog, _ ->
                    dialog.dismiss()
                    requireActivity().onBackPressed()
                }
                .show()

        } else {
            // Tabs are added in allTypes order and tagged with the ReportType itself.
            // TabSelectedListener casts the tag back, and selectedAnalyticsTag maps a tab position
            // back into allTypes.
            for (act in availableTypes) {
                val tab = fileTabs
                    .newTab()
                    .setTag(act)
                    .setText(getString(act.label))

                // A disabled type still gets a tab, but its view ignores touches and is dimmed to
                // 0.8 alpha.
                if (!act.isEnabled) {
                    tab.view.isEnabled = act.isEnabled
                    tab.view.alpha = 0.8f
                }

                fileTabs
                    .addTab(tab)
            }
            // Added only after every tab exists. TabLayout auto-selects the first tab added, so
            // that initial selection does not reach setSelectedType.
            fileTabs.addOnTabSelectedListener(tabSelectedListener)
            fileTabs.visibility = View.VISIBLE
        }

        binding.fileList.adapter = adapter
        binding.fabCtaTestReportAdd.setOnClickListener(addClickListener)
        binding.fileListRefreshLayout.setOnRefreshListener(refreshListener)
        binding.textFilterInput.addTextChangedListener(searchWatcher)
        // Registered on the activity's fragment manager with this fragment as lifecycle owner.
        // Results under ADD_REQUEST_RESULT are delivered to AddNewResultListener once this
        // fragment is at least STARTED.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            ADD_REQUEST_RESULT,
            this,
            addNewResultListener
        )

        appUsageTracker.trackScreen("test_report_list", this::class.java.simpleName)
        return result
    }

    /**
     * The extras configure the scanner's analytics tag, title, manual-entry action label and a
     * TestReportUrlHandler for scanned content. The outcome comes back through scanLauncher to
     * ScanResultCallback.
     */
    private fun launchBarcodeScanner() {
        scanLauncher.launch(
            Intent(requireContext(), BarcodeScannerActivity::class.java)
                .putExtra(
                    "com.zenrevo.ecmobile.barcode_scanner.BARCODE_ANALYTICS_TAG",
                    "test_report"
                )
                .putExtra(
                    "com.zenrevo.ecmobile.barcode_scanner.BARCODE_TITLE",
                    getString(R.string.test_report_scan_device)
                )
                .putExtra(
                    "com.zenrevo.ecmobile.barcode_scanner.BARCODE_EXTRA_ACTION",
                    getString(R.string.test_report_scan_device_manual)
                )
                .putExtra(
                    "com.zenrevo.ecmobile.barcode_scanner.BARCODE_CONTENT_EVALUATOR",
                    TestReportUrlHandler(null)
                )
        )
    }


    /**
     * Maps the selected tab position back into allTypes. This only lines up because onCreateView
     * added one tab per type in that same order.
     */
    private val selectedAnalyticsTag: String
        get() {
            return viewModel.allTypes[binding.fileTabs.selectedTabPosition].analyticsTag
        }

    /**
     * Opens only a file already on the device. report.file!! is reached only after isAvailable
     * returned true for this context; otherwise a plain-text error is shown.
     */
    private fun openReportFile(report: ReportDescriptor) {
        val context = requireContext()
        if (report.isAvailable(context)) {

            appUsageTracker.trackEvent(selectedAnalyticsTag, "tap", "open_pdf")

            // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
            // exactly this authority is configured and covers the file's directory.
            val contentProviderAuthority = "${context.packageName}.provider"

            val reportUri = FileProvider.getUriForFile(
                context,
                contentProviderAuthority,
                report.file!!
            )

            // The read-URI grant lets whichever viewer is chosen read the content URI without any
            // file permission of its own.
            val actionIntent = Intent(Intent.ACTION_VIEW)
                .setData(reportUri)
                .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            startActivity(
                Intent.createChooser(
                    actionIntent,
                    getString(R.string.action_cta_open_file)
                )
            )
        } else {
            showErrorMessage("File not available")
        }
    }

    /**
     * Runs on lifecycleScope in three steps: create the record, download its file, then open it. A
     * null report or a false download result shows the generic error. Creation is guarded only
     * against ReportCreationException, and download only against HttpException and
     * ReportDownloadException; an exception's message is shown when present. The final sync runs
     * after every handled outcome, so a newly created record appears even when its download
     * failed.
     */
    private fun createTestReport(type: ReportType, code: String, serial: String) {
        lifecycleScope.launch {
            viewModel.setLoading(true)
            try {
                val report = viewModel.createNewTestReport(type, code, serial)
                if (null == report) {
                    showErrorMessage(getString(R.string.test_report_file_selection_error_unknown))
                } else {
                    try {
                        val result = viewModel.downloadTestReport(requireContext(), report)
                        if (result) {
                            openReportFile(report)
                        } else {
                            showErrorMessage(getString(R.string.test_report_file_selection_error_unknown))
                        }
                    } catch (e: HttpException) {
                        showErrorMessage(e.message ?: getString(R.string.test_report_file_selection_error_unknown))
                    } catch (e: ReportDownloadException) {
                        showErrorMessage(e.message ?: getString(R.string.test_report_file_selection_error_unknown))
                    }
                }
            } catch (e: ReportCreationException) {
                showErrorMessage(e.message ?: getString(R.string.test_report_file_selection_error_unknown))
            }
            viewModel.syncWithTestReportData()
        }
    }

    /**
     * Same download-then-open flow as createTestReport without the creation step. Row taps use it
     * when the report's file is not on the device.
     */
    private fun downloadReport(report: ReportDescriptor) {
        lifecycleScope.launch {
            viewModel.setLoading(true)
            try {
                val result = viewModel.downloadTestReport(requireContext(), report)
                if (result) {
                    openReportFile(report)
                } else {
                    showErrorMessage(getString(R.string.test_report_file_selection_error_unknown))
                }
            } catch (e: HttpException) {
                showErrorMessage(e.message ?: getString(R.string.test_report_file_selection_error_unknown))
            } catch (e: ReportDownloadException) {
                showErrorMessage(e.message ?: getString(R.string.test_report_file_selection_error_unknown))
            }
            viewModel.syncWithTestReportData()
        }
    }

    /**
     * Takes a string resource; showErrorMessage below takes already-resolved text, such as an
     * exception message.
     */
    private fun showErrorResource(@StringRes stringResource: Int) {
        notificationService.showNotification(
            requireActivity(),
            NotificationHelper.NotificationStyle.ERROR,
            stringResource,
            NotificationHelper.NotificationDuration.SHORT
        )
    }

    private fun showErrorMessage(message: String) {
        notificationService.showNotificationWithText(
            requireActivity(),
            NotificationHelper.NotificationStyle.ERROR,
            message,
            NotificationHelper.NotificationDuration.SHORT
        )
    }

    /**
     * Clears any stored result under ADD_REQUEST_RESULT so it cannot be replayed to a later view.
     * Then it detaches everything attached in onCreateView and onViewCreated while binding is
     * still usable, before super.onDestroyView.
     */
    override fun onDestroyView() {
        requireActivity().supportFragmentManager.clearFragmentResult(ADD_REQUEST_RESULT)
        viewModel.reports.removeObservers(viewLifecycleOwner)
        viewModel.selectedType.removeObservers(viewLifecycleOwner)
        viewModel.loading.removeObservers(viewLifecycleOwner)
        binding.fileTabs.removeOnTabSelectedListener(tabSelectedListener)
        binding.fabCtaTestReportAdd.setOnClickListener(null)
        binding.fileListRefreshLayout.setOnRefreshListener(null)
        binding.textFilterInput.removeTextChangedListener(searchWatcher)
        super.onDestroyView()
    }

    /**
     * Each time the screen becomes visible again, for example when returning from the viewer or
     * scanner, the spinner is shown and the list resynced. FileListObserver turns the spinner off.
     */
    override fun onStart() {
        super.onStart()
        binding.fileListRefreshLayout.isRefreshing = true
        viewModel.syncWithTestReportData()
    }

    /**
     * Bound to viewLifecycleOwner so updates stop with the view. If a LiveData already holds a
     * value, it is delivered immediately on observe.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.reports.observe(viewLifecycleOwner, fileListObserver)
        viewModel.selectedType.observe(viewLifecycleOwner, typeObserver)
        viewModel.loading.observe(viewLifecycleOwner, progressObserver)
    }

    /**
     * A null value counts as false. While an operation runs, the progress group shows and the add
     * button is gone, so a second add cannot start.
     */
    private inner class OperationProgressObserver : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            val operationInProgress = value == true
            binding.grpOperationProgress.setVisible(operationInProgress)
            binding.fabCtaTestReportAdd.setGone(operationInProgress)
        }
    }

    /**
     * The id check keeps the scanner from launching if this listener is ever set on another view.
     */
    private inner class AddClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v?.id == R.id.fab_cta_test_report_add) {
                appUsageTracker.trackEvent("test_report", "tap", "add")
                launchBarcodeScanner()
            }
        }
    }

    /**
     * Any change of type, including the value delivered right after observe, triggers a resync for
     * the new tab.
     */
    private inner class TestReportTypeObserver : Observer<ReportType?> {
        override fun onChanged(testReportType: ReportType?) {
            viewModel.syncWithTestReportData()
        }
    }

    /**
     * A null list and an empty list both show the no-files group. Receiving a list also ends the
     * spinner started by onStart, a swipe or a search edit.
     */
    private inner class FileListObserver : Observer<List<ReportDescriptor>?> {
        override fun onChanged(value: List<ReportDescriptor>?) {
            adapter.submitList(value)
            binding.grpNoFiles.setVisible(null == value || value.isEmpty())
            binding.fileListRefreshLayout.isRefreshing = false
        }
    }

    private inner class RefreshListener : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            binding.fileListRefreshLayout.isRefreshing = true
            viewModel.syncWithTestReportData()
        }
    }

    /**
     * The cast works because every tab was given its ReportType as tag in onCreateView.
     * Reselecting or unselecting a tab does nothing.
     */
    private inner class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (null != tab) {
                viewModel.setSelectedType(tab.tag as ReportType)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /**
     * RESULT_OK with product id, serial number and type all non-empty creates the report directly.
     * If any of the three is null or empty, the add-new form opens prefilled with whatever was
     * scanned. For example, an id and serial with no type reach the form with type null. Any other
     * result code shows the download-error notification.
     */
    private inner class ScanResultCallback : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            requireContext()
            if (result.resultCode == Activity.RESULT_OK) {
                // A RESULT_OK result is expected to carry data; a null here throws.
                val intentData = result.data!!
                val code = intentData.getStringExtra("QRCODE.PRODUCT_ID")
                val serial = intentData.getStringExtra("QRCODE.SERIAL_NUMBER")
                val type = intentData.getStringExtra("QRCODE.TEST_REPORT_TYPE")

                // The check is per field. A scan with code and type but an empty serial still goes
                // to the form, not to creation.
                if (null == code || code.isEmpty() || null == serial || serial.isEmpty() || null == type || type.isEmpty()) {
                    findNavController().navigate(
                        TestReportFileSelectionDirections.addNew(
                            ADD_REQUEST_RESULT,
                            serial,
                            code,
                            type
                        )
                    )
                } else {
                    // The scanned type must match a ReportType constant name exactly; otherwise an
                    // error is shown and no report is created.
                    val reportType = ReportType.values().firstOrNull { it.name == type }
                    if (null == reportType) {
                        showErrorResource(R.string.test_report_file_selection_error_unknown)
                    } else {
                        createTestReport(reportType, code, serial)
                    }
                }
            } else {
                showErrorResource(R.string.toast_test_report_download_error)
            }
        }
    }

    /**
     * Handles replies from the add-new screen. Add creates a report from the returned values,
     * ScanQr reopens the scanner, and any other or missing action shows the cancelled
     * notification.
     */
    private inner class AddNewResultListener : FragmentResultListener {
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            if (requestKey == ADD_REQUEST_RESULT) {
                when (result.getString(ADD_RESULT_ACTION)) {
                    ADD_RESULT_ACTION_ADD -> {
                        // The Add action requires all three values; a missing one throws here.
                        val code = result.getString(ADD_RESULT_COMMERCIAL_CODE)!!
                        val serial = result.getString(ADD_RESULT_SERIAL_NUMBER)!!
                        // Unlike the scan path's firstOrNull lookup, valueOf throws
                        // IllegalArgumentException for a name that matches no ReportType.
                        val type = ReportType.valueOf(result.getString(ADD_RESULT_TYPE)!!)

                        createTestReport(type, code, serial)
                    }

                    ADD_RESULT_ACTION_SCAN -> {
                        launchBarcodeScanner()
                    }

                    else -> {
                        showErrorResource(R.string.test_report_file_selection_operation_cancelled)
                    }
                }
            }
        }
    }

    /**
     * On each keystroke, the text is stored in viewModel.token before the sync, so the sync sees
     * the latest text. A null text becomes an empty string.
     */
    private inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.token = s?.toString() ?: ""
            binding.fileListRefreshLayout.isRefreshing = true
            viewModel.syncWithTestReportData()
        }

        override fun afterTextChanged(s: Editable?) {
            // Nothing
        }
    }

    /**
     * One listener serves both the row and its export button, told apart by view id. The report
     * and its adapter position are read from the clicked view's tags.
     */
    private inner class ItemClickListener : View.OnClickListener {

        private fun openReportFromItem(view: View, report: ReportDescriptor, index: Int) {
            openReportFile(report)
        }

        /**
         * Share is visible only when the file is on the device; delete is always offered.
         */
        private fun showItemMenu(view: View, report: ReportDescriptor, index: Int) {

            val isAvailable = report.isAvailable(view.context)

            val menu = PopupMenu(requireContext(), view)
            menu.setOnMenuItemClickListener(PopupMenuClickListener(report, index))
            menu.inflate(R.menu.menu_test_report_file_list)
            menu.menu.findItem(R.id.mnu_file_share).isVisible = isAvailable
            menu.show()
        }

        override fun onClick(view: View?) {
            if (view == null) return
            when (view.id) {
                // A row tap opens the local file or, if it is missing, downloads the file and
                // opens it on success.
                R.id.layout_test_report -> {
                    val report = view.getViewTag() as ReportDescriptor
                    if (report.isAvailable(requireContext())) {
                        openReportFromItem(view, report, view.getIndexTag())
                    } else {
                        downloadReport(report)
                    }
                }

                R.id.btn_cta_export -> {
                    showItemMenu(view, view.getViewTag() as ReportDescriptor, view.getIndexTag())
                }
            }
        }
    }

    /**
     * Bound to one row's report and adapter position. The index is used to redraw just that row
     * after its file is removed.
     */
    inner class PopupMenuClickListener(private val report: ReportDescriptor, private val index: Int) : PopupMenu.OnMenuItemClickListener {

        /**
         * Deletes only the record; it is offered when no local file exists. Success resyncs the
         * list. Failure turns loading off itself and shows the delete error.
         */
        private fun deleteReport() {
            viewModel.setLoading(true)
            fragmentScope().launch {
                val result = viewModel.deleteTestReport(report)
                if (result) {
                    viewModel.syncWithTestReportData()
                    appUsageTracker.trackEvent(selectedAnalyticsTag, "tap", "delete")
                } else {
                    viewModel.setLoading(false)
                    showErrorResource(R.string.toast_file_settings_delete_error)
                }
            }
        }

        /**
         * Removes only the local file and keeps the record. The report's file is set to null and
         * saved through updateTestReport, and the row is redrawn so it shows as not downloaded.
         * This path never touches loading.
         */
        private fun deleteFile() {
            fragmentScope().launch {
                val context = requireContext()
                if (report.isAvailable(context)) {
                    val deleteResult = report.file!!.delete()
                    if (deleteResult) {
                        report.file = null
                        viewModel.updateTestReport(report)
                        adapter.notifyItemChanged(index)
                        appUsageTracker.trackEvent(selectedAnalyticsTag, "tap", "delete")
                    } else {
                        showErrorResource(R.string.toast_file_settings_delete_error)
                    }
                } else {
                    showErrorResource(R.string.toast_file_settings_delete_error)
                }
            }
        }

        /**
         * Removes the file first, then the record. If the record delete fails, the file is already
         * gone, so the report is saved with file null and its row redrawn to match. Each failure
         * path turns loading off, since no sync follows.
         */
        private fun deleteFileAndReport() {
            fragmentScope().launch {
                viewModel.setLoading(true)
                val context = requireContext()
                if (report.isAvailable(context)) {
                    val deleteResult = report.file!!.delete()
                    if (deleteResult) {
                        report.file = null
                        val result = viewModel.deleteTestReport(report)
                        if (result) {
                            viewModel.syncWithTestReportData()
                            appUsageTracker.trackEvent(selectedAnalyticsTag, "tap", "delete")
                        } else {
                            viewModel.updateTestReport(report)
                            adapter.notifyItemChanged(index)
                            viewModel.setLoading(false)
                        }
                    } else {
                        viewModel.setLoading(false)
                        showErrorResource(R.string.toast_file_settings_delete_error)
                    }
                } else {
                    viewModel.setLoading(false)
                    showErrorResource(R.string.toast_file_settings_delete_error)
                }
            }
        }

        /**
         * Always returns true, so the popup treats every item as handled.
         */
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.mnu_file_share -> {
                    try {
                        // Sends the local file by email to the address held by resultSource. An
                        // IOException shows the share error.
                        val context = requireContext()
                        report.isAvailable(context)
                        val emailIntent =
                            utilityService.createEmailIntent(
                                context,
                                resultSource.result.value!!.mail!!,
                                getString(R.string.file_settings_share_email_subject),
                                "",
                                report.file!!
                            )

                        startActivity(emailIntent)
                        appUsageTracker.trackEvent(selectedAnalyticsTag, "tap", "share")
                    } catch (e: IOException) {
                        showErrorResource(R.string.toast_file_settings_share_error)
                    }
                }

                // With a local file, the dialog offers removing file and record (positive) or only
                // the file (negative). Without one, it offers removing only the record. Cancel is
                // always there, and the dialog cannot be dismissed by tapping outside.
                R.id.mnu_file_delete -> {
                    val available = report.isAvailable(requireContext())

                    val dialogBuilder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.dialog_test_report_delete_title))
                        .setMessage(getString(R.string.dialog_test_report_delete_message))
                        .setCancelable(false)
                        .setNeutralButton(getString(R.string.button_cancel)) { dialog, _ ->
                            dialog.dismiss()
                        }

                    if (available) {
                        dialogBuilder
                            .setPositiveButton(getString(R.string.action_cta_remove_test_report_file_record)) { dialog, _ ->
                                dialog.dismiss()
                                deleteFileAndReport()
                            }
                            .setNegativeButton(getString(R.string.action_cta_remove_test_report_file)) { dialog, _ ->
                                dialog.dismiss()
                                deleteFile()
                            }
                    } else {
                        dialogBuilder
                            .setPositiveButton(getString(R.string.action_cta_remove_test_report_record)) { dialog, _ ->
                                dialog.dismiss()
                                deleteReport()
                            }
                    }
                    dialogBuilder.show()
                }
            }
            return true
        }
    }

    companion object {
        // Request key and result keys shared with the add-new screen
        private const val ADD_REQUEST_RESULT = "TestReport.Request.AddNew"
        private const val ADD_RESULT_ACTION = "TestReport.AddNew.Action"
        /**
         * With the Add action, the bundle also carries code, serial and a ReportType name. ScanQr
         * asks for the scanner again.
         */
        private const val ADD_RESULT_ACTION_ADD = "TestReport.AddNew.Action.Add"
        private const val ADD_RESULT_ACTION_SCAN = "TestReport.AddNew.Action.ScanQr"
        private const val ADD_RESULT_COMMERCIAL_CODE = "TestReport.AddNew.CommercialCode"
        private const val ADD_RESULT_SERIAL_NUMBER = "TestReport.AddNew.SerialNumber"
        private const val ADD_RESULT_TYPE = "TestReport.AddNew.Type"
    }

}
