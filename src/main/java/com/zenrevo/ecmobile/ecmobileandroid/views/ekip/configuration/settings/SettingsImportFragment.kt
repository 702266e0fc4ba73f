/*
 * Lists the stored configuration files for the connected device, loads the one the user taps, lets
 * the user choose which of its pages to import, and shows progress and the result. In onCreateView
 * the fragment hands itself, as a DeviceModel, to the view model's import/export service as its
 * session. Load, progress and result are then reported back through onPagesLoaded, onPageProgress
 * and onImportResult. Page and progress callbacks are posted to the main looper before they touch
 * the adapter or views. The pages list kept here links the switch items shown to the user with the
 * DeviceNode objects given to a new DeviceSelection task when the import button is pressed.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.data.field.DeviceNode
import app.device.contract.NotificationHelper.NotificationDuration.SHORT
import app.device.contract.NotificationHelper.NotificationStyle.ERROR
import app.device.contract.NotificationHelper.NotificationStyle.INFO_DISCRETE
import app.device.contract.NotificationHelper.NotificationStyle.SUCCESS
import app.device.contract.RuleCopier
import app.device.selection.DeviceSelection
import app.meter.MeterRepository
import app.meter.ScanCallback2
import listeners.DeviceModel
import app.ui.binding.EkipConfigImportBinding
import tracking.AppUsageTracker
import app.util.getPositionTag
import app.util.getViewTag
import app.util.makeClickable
import adapter.FileListAdapter
import adapter.SwitchListAdapter
import app.device3.DeviceProfile
import app.device3.UpdateFile
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.google.android.material.switchmaterial.SwitchMaterial
import dagger.hilt.android.AndroidEntryPoint
import device.config.DeviceFileManager
import it.abb.ekipconnect.R
import javax.inject.Inject
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class SettingsImportFragment : Hilt_SettingsImportFragment<EkipConfigImportBinding>(), DeviceModel {
    private val viewModel by activityViewModels<EkipDeviceViewModel>()

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    // hold file items
    private val fileClickListener = FileClickListener()
    /**
     * Built lazily on first use in onCreateView; taps on file rows go to fileClickListener, which
     * reads the UpdateFile back from the row's view tag.
     */
    private val settingsAdapter by lazy { FileListAdapter(listener = this.fileClickListener) }

    // hold import items
    private val editClickListener = EditClickListener()
    /**
     * Holds one DeviceProfile per loaded page; the profile's serial carries the page name, which
     * onImportClick uses to find the matching DeviceNode.
     */
    private val itemStore by lazy { SwitchListAdapter(this.editClickListener) }

    // preserve pages
    private var pages:MutableList<DeviceNode> = ArrayList()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EkipConfigImportBinding = EkipConfigImportBinding.inflate(inflater, container, false)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()

        appUsageTracker.trackScreen("ekip/import_settings", SettingsImportFragment::class.java.simpleName)

        // set action bar title
        val deviceName = viewModel.deviceService.settings.deviceName
        setTitleText(getString(R.string.ekip_screen_title_configuration_import_settings, deviceName))
        actionBarVisible = true

        // hide all layout elements
        binding.importFilesLayout.visibility = View.GONE
        binding.importPagesLayout.visibility = View.GONE
        binding.importLoadingLayout.visibility = View.GONE
        binding.confirmLayout.visibility = View.GONE

        // set needed adapter
        binding.importFilesRecyclerView.setAdapter(settingsAdapter)
        binding.importPagesRecyclerView.setAdapter(itemStore)

        // add item decoration to the pages recycler view
        val context = requireContext()
        binding.importPagesRecyclerView.addItemDecoration(
            SkipAwareDecoration(context, SkipAwareDecoration.LastItemSkipPredicate)
        )

        // configure start import button
        binding.startImportButton.setOnClickListener { onImportClick(it) }
        binding.cancelImportButton.setOnClickListener { onResetClick(it) }

        // retrieve files to import
        val deviceFiles =
            DeviceFileManager.listDeviceFiles(getContext(), "ekip_configuration")
        val files = deviceFiles.toCollection(ArrayList<UpdateFile>())

        if (files.isNotEmpty()) {
            binding.noItemsLayout.visibility = View.GONE
            binding.confirmLayout.visibility = View.GONE
            binding.importPagesLayout.visibility = View.GONE
            binding.importFilesLayout.visibility = View.VISIBLE
            settingsAdapter.updateItems(files)
            settingsAdapter.notifyDataSetChanged()
        } else {
            binding.noItemsLayout.visibility = View.VISIBLE
            binding.confirmLayout.visibility = View.GONE
            binding.importPagesLayout.visibility = View.GONE
            binding.importFilesLayout.visibility = View.GONE
        }

        // Registers this fragment as the session whose onPagesLoaded, onPageProgress and
        // onImportResult methods the service calls.
        viewModel.ekipConfigImportExportService.session = this

        return rootView
    }

    /**
     * The file list reappears at once, while the other sections change only in the callback passed
     * to showNotification. Only the exact string "Success" counts as success: a result such as
     * "success" or "OK" takes the error branch, which keeps the confirm layout visible.
     */
    override fun onImportResult(result: String) {
        binding.importFilesLayout.visibility = View.VISIBLE

        if (result == "Success") {
            viewModel.notificationService.showNotification(
                requireActivity(),
                SUCCESS,
                R.string.toast_import_settings_success_message,
                SHORT
            ) {
                binding.importLoadingLayout.visibility = View.GONE
                binding.importPagesLayout.visibility = View.GONE
                binding.confirmLayout.visibility = View.GONE
            }
        }
        else {
            viewModel.notificationService.showNotification(
                requireActivity(),
                ERROR,
                R.string.toast_import_settings_error_message,
                SHORT
            ) {
                binding.importLoadingLayout.visibility = View.GONE
                binding.importPagesLayout.visibility = View.GONE
                binding.confirmLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each page becomes an enabled switch item whose serial is the page name, with one empty
     * channel entry; pages named A and B yield two checked items A and B. The adapter update is
     * posted to the main looper, so it runs on the UI thread whichever thread delivers this
     * callback.
     */
    override fun onPagesLoaded(pages: List<DeviceNode>) {
        // preserve pages
        this.pages = pages.toMutableList()

        val items: MutableList<DeviceProfile> = ArrayList()
        for (page in pages) {
            val item = DeviceProfile()

            item.serial = page.name
            item.enabled = true
            item.channels.add("")

            items.add(item)
        }

        Handler(Looper.getMainLooper()).post { this.submitItems(items) }
    }

    private fun submitItems(items: MutableList<DeviceProfile>) {
        itemStore.updateItems(items)
    }

    override fun onPageProgress(pageName: String, progress: Int, max: Int) {
        // The arguments are reordered here: max is passed first as the total.
        Handler(Looper.getMainLooper()).post { showImportProgress(max, progress, pageName) }
    }

    private fun onImportClick(view: View) {
        // Without any checked switch only a discreet notice is shown and no task is started.
        if (itemStore.hasCheckedItems()) {
            // hide target layout
            binding.importPagesLayout.visibility = View.GONE
            // start import
            binding.importLoadingLayout.visibility = View.VISIBLE
            // cancel the running import task and set up a new one
            viewModel.ekipConfigImportExportService.settings?.cancel(true)
            // The earlier DeviceSelection held by the service, if any, is cancelled before this
            // new one replaces it.
            viewModel.ekipConfigImportExportService.settings = DeviceSelection(this,
                variableFetcherService,ekipConfigDateTimeService,ekipConfigImportExportService)

            // get checked items and find corresponding pages
            val checkedItems = itemStore.getCheckedItems()
            val checkedPages: MutableList<DeviceNode> =ArrayList()
            // Checked items are mapped back to pages by name. find returns the first page with
            // that name, so duplicate names map to one page, and an item with no matching page is
            // skipped; checked [B] over pages [A, B] gives [B].
            for (checkedItem in checkedItems) {
                // find page with same serial
                val checkedPage = pages.find { it.name == checkedItem.serial }
                if (checkedPage != null) {
                    checkedPages.add(checkedPage)
                }
            }

            // setPages comes before execute so the task receives the selection before it runs.
            viewModel.ekipConfigImportExportService.settings?.setPages(checkedPages)
            viewModel.ekipConfigImportExportService.settings?.execute()
        } else {
            viewModel.notificationService.showNotification(
                requireActivity(),
                INFO_DISCRETE,
                R.string.toast_import_settings_page_required_error_message,
                SHORT
            )
        }
    }

    /**
     * Returns to the file list without clearing itemStore or pages.
     */
    private fun onResetClick(view: View) {
        // back to overview
        binding.importFilesLayout.visibility = View.VISIBLE
        binding.importPagesLayout.visibility = View.GONE
        binding.confirmLayout.visibility = View.GONE
    }

    /**
     * For total 10, progress 3 and page "X", the bar shows 3 of 10 and the items text is formatted
     * with 3 and then 10.
     */
    private fun showImportProgress(total: Int, progress: Int, page: String) {
        binding.updateProgressBar.max = total
        binding.updateProgressBar.progress = progress

        binding.updateLogTextView.text = getString(R.string.ekip_import_settings_progress_page, page)
        binding.updateProgressTextView.text = String.format(
            getString(R.string.ekip_import_settings_progress_items),
            progress, total
        )
    }

    /**
     * These injected fields are the ones passed into each new DeviceSelection; they are the
     * fragment's own references, not the services reached through viewModel.
     */
    @Inject
    lateinit var variableFetcherService: RuleCopier
    @Inject
    lateinit var ekipConfigDateTimeService: ScanCallback2
    @Inject
    lateinit var ekipConfigImportExportService: MeterRepository

    private inner class FileClickListener : View.OnClickListener {
        /**
         * importFile reports whether the chosen file fits the connected device: true moves to the
         * page selection and confirm sections, false keeps the file list and shows a mismatch
         * error.
         */
        override fun onClick(v: View) {
            // retrieve file by tag
            val file = v.getViewTag() as UpdateFile

            // load import file
            if (viewModel.ekipConfigImportExportService.importFile(viewModel.ssoAuthService,
                    context!!, file.file)
            ) {
                // show next layout
                binding.importFilesLayout.visibility = View.GONE
                binding.importPagesLayout.visibility = View.VISIBLE
                binding.confirmLayout.visibility = View.VISIBLE
            } else {
                // show same layout
                binding.importFilesLayout.visibility = View.VISIBLE
                binding.importPagesLayout.visibility = View.GONE
                binding.confirmLayout.visibility = View.GONE

                // import failed, device is not matching
                viewModel.notificationService.showNotification(
                    requireActivity(),
                    ERROR,
                    R.string.toast_import_settings_device_not_match_error_message,
                    SHORT
                )
            }
        }
    }

    /**
     * Listens to switch changes of the import items
     */
    private inner class EditClickListener : View.OnClickListener {
        /**
         * Works on a copy of currentList so the adapter receives a new list. The tagged item
         * itself is changed in place and put back at its tagged position; switching off the item
         * at position 2 sets its enabled flag to false and resubmits the list.
         */
        override fun onClick(v: View) {
            val item = v.getViewTag() as DeviceProfile
            val position = v.getPositionTag()

            // make live updatable list and change corresponding item
            val items = itemStore.currentList.toMutableList()
            item.enabled = (v as SwitchMaterial).isChecked
            items[position] = item

            // reassign items
            itemStore.updateItems(items)
        }
    }
}
