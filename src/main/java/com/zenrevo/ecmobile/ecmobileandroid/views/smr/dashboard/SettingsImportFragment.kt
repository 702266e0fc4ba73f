/*
 * Lets the user pick a saved settings file and import it into the connected device. When the view
 * is created, it reads the available files and shows either the list or an empty-state layout. A
 * row click stores the chosen file in selectedFile and shows the start button. Pressing that
 * button runs the import, clears the selection, shows a success or error notification, and leaves
 * the screen when the notification completes. The start button is hidden until a row has been
 * clicked, and this is what keeps selectedFile non-null when the import runs.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.FileListAdapter
import app.device3.UpdateFile as FileItem
import dagger.hilt.android.AndroidEntryPoint
import app.device.contract.NotificationHelper
import services.AlarmEventSource
import services.SmrConfigService
import services.SmrDeviceService
import tracking.AppUsageTracker
import app.ui.binding.ImportSettingsBinding
import app.util.getViewTag
import app.util.makeClickable
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint
class SettingsImportFragment : Hilt_SettingsImportFragment<ImportSettingsBinding>() {
    @Inject lateinit var notificationService: NotificationHelper
    @Inject lateinit var smrConfigService: SmrConfigService
    @Inject lateinit var smrConfigImportExportService: AlarmEventSource
    @Inject lateinit var smrDeviceService: SmrDeviceService
    @Inject lateinit var appUsageTracker: AppUsageTracker

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ImportSettingsBinding =
        ImportSettingsBinding.inflate(inflater, container, false)

    /**
     * It has to be lazy: fileClickListener is declared on the next line and is initialized after
     * this property, so an eager adapter would capture it as null. With lazy, it is read on first
     * access in onCreateView.
     */
    private val configAdapter by lazy { FileListAdapter(listener = fileClickListener) }
    private val fileClickListener = FileClickListener()
    /**
     * Replaced each time the view is created with a fresh read of the import files.
     */
    private var importFiles: List<FileItem> = ArrayList()
    /**
     * Null until a row is clicked, and reset to null after each import attempt.
     */
    private var selectedFile: File? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        super.onCreateView(inflater, container, savedInstanceState)!!
            .makeClickable()
            .also {
                appUsageTracker.trackScreen(
                    "smr/import_settings", SettingsImportFragment::class.java.simpleName
                )
                // The string resource's format argument is filled with " device".
                setTitleText(getString(R.string.ekip_screen_title_configuration_import_settings, " device"))
                actionBarVisible = true

                this.binding.importFilesRecyclerView.adapter = configAdapter
                // Hidden at the start, so an import cannot begin before a file has been chosen.
                this.binding.startImportButton.visibility = View.GONE

                // The files are copied into an ArrayList. The emptiness check below then decides
                // between the file list and the no-items layout.
                importFiles = smrConfigImportExportService.readImportFiles(requireContext()).toCollection(
                    ArrayList()
                )

                if (importFiles.isNotEmpty()) {
                    this.binding.noItemsLayout.visibility = View.GONE
                    this.binding.importFilesLayout.visibility = View.VISIBLE
                    ArrayList<FileItem>()
                    configAdapter.updateItems(importFiles)

                    configAdapter.notifyDataSetChanged()
                } else {
                    this.binding.noItemsLayout.visibility = View.VISIBLE
                    this.binding.importFilesLayout.visibility = View.GONE
                }

                // Imports the selected file into the device and leaves the screen once the notification is done
                this.binding.startImportButton.setOnClickListener {
                    // The button is hidden and selectedFile cleared right away, so a second import
                    // needs a new row click. A tap with no selection would fail on the non-null
                    // assertion.
                    this.binding.startImportButton.visibility = View.GONE
                    val imported = smrConfigImportExportService.importSettings(
                        smrDeviceService,
                        smrConfigService,
                        selectedFile!!
                    )
                    selectedFile = null
                    // Both outcomes pop the back stack from the notification's completion
                    // callback. They differ only in style, message and duration: very short for
                    // success, short for an error.
                    if (imported) {
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationHelper.NotificationStyle.SUCCESS,
                            R.string.toast_nfc_configuration_import_success_message,
                            NotificationHelper.NotificationDuration.VERY_SHORT
                        ) {
                            FragmentHelper.popBackStackIfNeeded(activity)
                        }
                    } else {
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationHelper.NotificationStyle.ERROR,
                            R.string.toast_nfc_configuration_import_device_error_message,
                            NotificationHelper.NotificationDuration.SHORT
                        ) {
                            FragmentHelper.popBackStackIfNeeded(activity)
                        }
                    }
                }
            }

    private inner class FileClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Each row view carries its FileItem as a tag, and this reads it back with a cast.
            // Only the underlying java.io.File is kept.
            val file: FileItem = v.getViewTag() as FileItem
            selectedFile = file.file
            // Showing the button here is the only place it becomes visible, which ties the import
            // action to a prior selection.
            binding.startImportButton.visibility = View.VISIBLE
        }
    }
}
