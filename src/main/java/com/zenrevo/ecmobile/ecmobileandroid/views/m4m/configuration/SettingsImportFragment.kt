/*
 * Walks the user through importing a saved configuration: choosing a stored file, picking which of
 * its pages to apply, and then running the import with a progress display. onCreateView lists the
 * stored files and registers the fragment as the import service's settings callback. Picking a
 * file calls restoreBackup on that service. The fragment then receives loaded pages, per-page
 * progress and the final result through its DeviceModel overrides. The loaded pages are kept in
 * the pages field so that the switches the user ticks can be mapped back to pages when an
 * ImportSettingsTask is built and executed.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import adapter.FileListAdapter
import adapter.SwitchListAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device3.DeviceProfile as EditItem
import app.device3.UpdateFile as FileItem
import com.google.android.material.switchmaterial.SwitchMaterial
import app.services3.BleGateway
import app.services3.DeviceController
import app.services3.DeviceEventListener
import app.ui.binding.M4mConfigImportBinding
import ui.base.SkipAwareDecoration
import it.abb.ekipconnect.R
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint
import listeners.DeviceModel
import app.data.field.DeviceNode
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import app.device.contract.RuleCopier
import device.config.DeviceFileManager
import app.export.ImportSettingsTask
import tracking.AppUsageTracker
import app.util.getPositionTag
import app.util.getViewTag
import app.util.makeClickable

@AndroidEntryPoint
class SettingsImportFragment : Hilt_SettingsImportFragment<M4mConfigImportBinding>(), DeviceModel {

    @Inject lateinit var deviceService: DeviceManager
    /**
     * Besides its other uses, this service holds the fragment as its settings callback and the
     * current import task in deviceInfo, so every new import goes through it and cancels the task
     * before.
     */
    @Inject lateinit var m4mConfigImportExportService: DeviceController
    @Inject lateinit var m4mConfigDateTimeService: DeviceEventListener
    @Inject lateinit var m4mConfigAlarmService: BleGateway
    @Inject lateinit var variableFetcherService: RuleCopier
    @Inject lateinit var configService: BleHandler
    @Inject lateinit var notificationService: NotificationHelper
    @Inject lateinit var appUsageTracker: AppUsageTracker

    /**
     * Lazy matters here: fileClickListener is declared below, and property initializers run in
     * order, so eager construction would pass a not-yet-initialized listener; the first access
     * happens in onCreateView, after all fields exist.
     */
    private val listAdapter: FileListAdapter by lazy { FileListAdapter(listener = getFileClickListenerOf(this)) }
    private val fileClickListener = FileClickListener()
    /**
     * Lazy for the same reason as listAdapter, since editClickListener is initialized after this
     * line.
     */
    private val importAdapter: SwitchListAdapter by lazy { SwitchListAdapter(getEditClickListenerOf(this)) }
    private val editClickListener = EditClickListener()
    /**
     * Holds every loaded page, including those that get no switch, and is the lookup source that
     * onImportClick uses to turn checked items back into pages.
     */
    private var pages: List<DeviceNode> = ArrayList()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): M4mConfigImportBinding =
        M4mConfigImportBinding.inflate(inflater, container, false)

    /**
     * The setup runs inside also, after super has created the view, so binding is usable; the view
     * returned by super is what this method returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable().also {
        appUsageTracker.trackScreen("m4m/import_settings", SettingsImportFragment::class.java.simpleName)
        setTitleText(getString(
            R.string.ekip_screen_title_configuration_import_settings,
            deviceService.settings.deviceName
        ))

        actionBarVisible = true

        // Every section starts hidden, and the file check below decides which one becomes visible.
        binding.importFilesLayout.visibility = View.GONE
        binding.importPagesLayout.visibility = View.GONE
        binding.importLoadingLayout.visibility = View.GONE
        binding.confirmLayout.visibility = View.GONE

        binding.importFilesRecyclerView.adapter = listAdapter
        binding.importPagesRecyclerView.adapter = importAdapter
        binding.importPagesRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))

        binding.startImportButton.setOnClickListener {
            onImportClick(this, it)
        }

        binding.cancelImportButton.setOnClickListener {
            onResetClick(this, it)
        }

        // Stored configuration files are read from the "m4m_configuration" group and copied into
        // an ArrayList for the adapter.
        val files = DeviceFileManager.listDeviceFiles(
            context,
            "m4m_configuration"
        ).toCollection(ArrayList())

        // With at least one file, the file list is shown; with none, only the empty-state layout
        // is visible.
        if (files.isNotEmpty()) {
            binding.noItemsLayout.visibility = View.GONE
            binding.confirmLayout.visibility = View.GONE
            binding.importPagesLayout.visibility = View.GONE
            binding.importFilesLayout.visibility = View.VISIBLE
            listAdapter.updateItems(files)
            listAdapter.notifyDataSetChanged()
        } else {
            binding.noItemsLayout.visibility = View.VISIBLE
            binding.confirmLayout.visibility = View.GONE
            binding.importPagesLayout.visibility = View.GONE
            binding.importFilesLayout.visibility = View.GONE
        }

        // Registered last, once all views and adapters are ready for the callbacks that follow.
        m4mConfigImportExportService.settings = this
    }

    override fun onPagesLoaded(pages: List<DeviceNode>) {
        this.pages = pages
        val pageEntities = ArrayList<EditItem>()

        // Only pages the import service can handle are offered for selection
        for (page in this.pages) {
            // The non-null assertion throws if a page has no identifier; pages that the service
            // does not support get no switch, but they stay in the pages field.
            if (m4mConfigImportExportService.isSupported(page.identifier!!)) {
                val profile = EditItem()
                // The page name is the only link back to the DeviceNode: onImportClick matches on
                // it, so two pages with the same name both resolve to the first.
                profile.serial = page.name
                profile.enabled = true
                profile.channels.add("")
                pageEntities.add(profile)
            }
        }

        // Posting to the main looper applies the adapter update on the UI thread, whatever thread
        // delivers this callback.
        Handler(Looper.getMainLooper()).post { addItems(this, pageEntities) }
    }

    override fun onPageProgress(pageName: String, current: Int, total: Int) {
        // Posted for the same reason; parameters are reordered to match updateProgress(total,
        // current, name).
        Handler(Looper.getMainLooper()).post { updateProgress(this, total, current, pageName) }
    }

    /**
     * Unlike the two callbacks above, this one changes views directly without posting to the main
     * looper.
     */
    override fun onImportResult(result: String) {

        binding.importFilesLayout.visibility = View.VISIBLE

        // Only the exact string "Success" counts as success; any other value takes the error
        // branch.
        if (result == "Success") {
            notificationService.showNotification(
                requireActivity(),
                NotificationHelper.NotificationStyle.SUCCESS,
                R.string.toast_import_settings_success_message,
                NotificationHelper.NotificationDuration.SHORT
            ) {
                // These views are hidden inside the notification's callback, not right away, so
                // the loading layout stays on screen until the notification library invokes it.
                binding.importLoadingLayout.visibility = View.GONE
                binding.importPagesLayout.visibility = View.GONE
                binding.confirmLayout.visibility = View.GONE

            }
        } else {
            notificationService.showNotification(
                requireActivity(),
                NotificationHelper.NotificationStyle.ERROR,
                R.string.toast_import_settings_error_message,
                NotificationHelper.NotificationDuration.SHORT
            ) {
                binding.importLoadingLayout.visibility = View.GONE
                binding.importPagesLayout.visibility = View.GONE
                // On error, the confirm buttons come back so the user can retry with the same page
                // selection.
                binding.confirmLayout.visibility = View.VISIBLE
            }
        }

        // Re-enables the buttons that onImportClick disabled, whatever the outcome.
        binding.startImportButton.isEnabled = true
        binding.cancelImportButton.isEnabled = true
    }

    private inner class FileClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            val file = v.getViewTag() as FileItem

            // The tag on the clicked row is the file item; context!! throws if the fragment is
            // detached. A true result switches to page selection, while false returns to the file
            // list with a device-mismatch message.
            if (m4mConfigImportExportService.restoreBackup(file.file, context!!)) {
                binding.importFilesLayout.visibility = View.GONE
                binding.importPagesLayout.visibility = View.VISIBLE
                binding.confirmLayout.visibility = View.VISIBLE
            }
            else{
                binding.importFilesLayout.visibility = View.VISIBLE
                binding.importPagesLayout.visibility = View.GONE
                binding.confirmLayout.visibility = View.GONE

                notificationService.showNotification(
                    requireActivity(),
                    NotificationHelper.NotificationStyle.ERROR,
                    R.string.toast_import_settings_device_not_match_error_message,
                    NotificationHelper.NotificationDuration.SHORT
                )
            }
        }
    }

    private inner class EditClickListener : View.OnClickListener {

        /**
         * The tagged item object is changed in place, then written at its tagged position into a
         * copy of the adapter's current list, and the copy is pushed back; the position tag must
         * still match the item's index.
         */
        override fun onClick(v: View) {
            val item = v.getViewTag() as EditItem
            var position = v.getPositionTag()

            val items = importAdapter.currentList.toMutableList()

            item.enabled = (v as SwitchMaterial).isChecked
            items[position] = item

            importAdapter.updateItems(items)
        }
    }

    companion object {

        /**
         * Gives the static helpers a typed view of the fragment's binding.
         */
        private fun getBinding(fragment: SettingsImportFragment) = fragment.binding as M4mConfigImportBinding

        private fun getImportAdapterOf(fragment: SettingsImportFragment) = fragment.importAdapter

        private fun getFileClickListenerOf(fragment: SettingsImportFragment) = fragment.fileClickListener

        private fun getEditClickListenerOf(fragment: SettingsImportFragment) = fragment.editClickListener

        private fun updateProgress(fragment: SettingsImportFragment, totalItems: Int, currentItem: Int, pageName: String) =
            getBinding(fragment).apply {
                updateProgressBar.max = totalItems
                // The bar shows finished pages while the text names the page in progress: for
                // current 3 of total 10, the bar sits at 2 of 10 and the text is formatted with 3
                // and 10.
                updateProgressBar.progress = currentItem - 1
                updateLogTextView.text = fragment.getString(R.string.ekip_import_settings_progress_page, pageName)
                updateProgressTextView.text = String.format(
                    fragment.getString(R.string.ekip_import_settings_progress_items),
                    currentItem,
                    totalItems
                )
            }

        private fun addItems(fragment: SettingsImportFragment, items: List<EditItem>) =
            getImportAdapterOf(fragment).apply {
                updateItems(items)
            }

        /**
         * With nothing checked, only an info notice is shown and no state changes.
         */
        private fun onImportClick(fragment: SettingsImportFragment, view: View) {
            if(!getImportAdapterOf(fragment).hasCheckedItems()){
                fragment.notificationService.showNotification(
                    fragment.requireActivity(),
                    NotificationHelper.NotificationStyle.INFO_DISCRETE,
                    R.string.toast_import_settings_page_required_error_message,
                    NotificationHelper.NotificationDuration.SHORT
                )
                return
            }

            // Buttons stay disabled until onImportResult re-enables them, which blocks a second
            // start while a task runs.
            getBinding(fragment).startImportButton.isEnabled = false
            getBinding(fragment).cancelImportButton.isEnabled = false

            getBinding(fragment).importPagesLayout.visibility = View.GONE
            getBinding(fragment).importLoadingLayout.visibility = View.VISIBLE

            // Any earlier task is cancelled before the new one replaces it in deviceInfo.
            fragment.m4mConfigImportExportService.deviceInfo?.cancel(true)

            fragment.m4mConfigImportExportService.deviceInfo = ImportSettingsTask(
                fragment,
                fragment.deviceService,
                fragment.variableFetcherService,
                fragment.m4mConfigImportExportService,
                fragment.m4mConfigDateTimeService,
                fragment.m4mConfigAlarmService
            )

            // Map the checked entries back to the loaded pages by name
            val profiles = getImportAdapterOf(fragment).getCheckedItems()
            val pages = ArrayList<DeviceNode>()
            // Example: loaded pages A, B and C, with switches A and C checked, give [A, C]; a
            // checked name that has no loaded page is skipped.
            for(profile in profiles){
                val page = fragment.pages.firstOrNull { p -> p.name == profile.serial }
                if(page != null) {
                    pages.add(page)
                }
            }

            fragment.m4mConfigImportExportService.deviceInfo?.pages = pages

            // The pages must be set before execute; they are read through deviceInfo and its safe
            // calls.
            fragment.m4mConfigImportExportService.deviceInfo?.execute()
        }

        private fun onResetClick(fragment: SettingsImportFragment, view: View) {
            // Returns to the file list; the loaded pages and switch states are left as they were
            // until another file is restored.
            getBinding(fragment).importFilesLayout.visibility = View.VISIBLE
            getBinding(fragment).importPagesLayout.visibility = View.GONE
            getBinding(fragment).confirmLayout.visibility = View.GONE
        }
    }
}
