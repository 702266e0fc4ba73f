/*
 * Lists update files stored on the device in a searchable list with two tabs, configurations and
 * firmwares, and offers delete and e-mail sharing for each file. refreshFiles reads the selected
 * tab, asks filesForTab to collect files from DeviceFileManager, stores them in files and submits
 * them to the adapter. The search field's text watcher filters that stored list and hides the tabs
 * while text is present. FileItemClickListener is handed to the adapter; it reads the UpdateFile
 * from the tapped view's tag and shows a popup whose actions delete the file or build an e-mail
 * intent, reporting failures through notificationService.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import adapter.FileListAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuCompat
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.MaterialKeyboardEditText
import com.google.android.material.tabs.TabLayout
import app.device.contract.NotificationHelper
import app.device.contract.NotificationHelper.NotificationDuration.VERY_SHORT
import app.device.contract.NotificationHelper.NotificationStyle.ERROR
import app.device.contract.ResultSource
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FileManagerBinding
import ui.base.SkipAwareDecoration
import device.config.DeviceFileManager
import device.config.DialogHelper
import it.abb.ekipconnect.R
import java.io.IOException
import javax.inject.Inject
import app.device3.UpdateFile
import app.services2.DeviceInfoUtils
import app.util.getViewTag
import app.util.makeClickable
import app.util.setVisible
import tracking.AppUsageTracker

@AndroidEntryPoint
class FileManagerFragment : Hilt_FileManagerFragment<FileManagerBinding>() {

    @Inject
    lateinit var utilityService: DeviceInfoUtils

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var accountService: ResultSource

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * lazy delays building the adapter until its first use in onCreateView. Property initializers
     * run in order, so an eager adapter would receive fileClickListener before it is assigned,
     * that is null.
     */
    private val adapter by lazy { FileListAdapter(true, fileClickListener) }
    private val fileClickListener = FileItemClickListener()
    /**
     * Holds the last list loaded by refreshFiles or by the focus handler. The text watcher filters
     * this list rather than reloading, so a search covers only what was last loaded.
     */
    private var files: List<UpdateFile> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()
        appUsageTracker.trackPage("file_manager", FileManagerFragment::class.java.simpleName)

        // Title
        setTitleRes(R.string.filemanager_title)

        // Filtering search field
        binding.searchInputEditText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && binding.searchInputEditText.text?.count() != 0) {
                // If text is already present when the field gains focus, the search scope widens
                // to every file from both tabs, shown unfiltered until the next edit.
                files = filesForTab()
                adapter.submitList(files)
            }
        }
        binding.searchInputEditText.listener = object : MaterialKeyboardEditText.KeyPreImeListener {
            override fun onKeyboardDismissed(editText: MaterialKeyboardEditText) {
                binding.searchInputEditText.clearFocus()
                // Closing the keyboard drops focus; an empty field also reloads the selected tab,
                // so the list matches the visible tabs again.
                if (binding.searchInputEditText.text?.count() == 0){
                    refreshFiles()
                }
            }
        }
        binding.searchInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {

            }

            override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                // Any edit that leaves text filters; an edit that empties the field shows the tabs
                // again and reloads the tab list.
                if (!arg0.isNullOrEmpty()) {
                    binding.tabLayout.visibility = View.GONE
                    // The file name and the query lose spaces and punctuation before a
                    // case-insensitive match, e.g. "Ekip cfg-1.xml" becomes "Ekipcfg1xml" and
                    // matches both "cfg1" and "cfg-1".
                    adapter.submitList(files.filter { it.file.name.replace(" ","").replace("[^A-Za-z0-9 ]".toRegex(), "").contains(arg0.toString().replace(" ","").replace("[^A-Za-z0-9 ]".toRegex(), ""), ignoreCase = true) }.toList())
                } else {
                    // refreshFiles also resets files to the tab's list, undoing the wider scope
                    // set by the focus handler.
                    binding.tabLayout.visibility = View.VISIBLE
                    refreshFiles()
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })


        // Tabs definitions
        binding.tabLayout.apply {
            // refreshFiles relies on this tab order, mapping position 0 to configurations and 1 to
            // firmwares; reordering these calls needs the same change there.
            addTab(newTab().setText(R.string.filemanager_tab_configurations))
            addTab(newTab().setText(R.string.filemanager_tab_firmwares))
        }

        // Only a selection reloads the list; unselecting and reselecting do nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                refreshFiles()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })


        binding.filesRecyclerView.adapter = adapter

        binding.filesRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(),
            SkipAwareDecoration.LastItemSkipPredicate
        ))

        // The selection listener was registered after the tabs were added, so this call supplies
        // the first list for whichever tab is selected.
        refreshFiles()

        return rootView
    }

    private fun refreshFiles() {
        // TabLayout reports -1 when no tab is selected, which reaches the else branch and loads
        // every file.
        val tab = binding.tabLayout.selectedTabPosition
        files = when (tab) {
            0 -> filesForTab("Configurations")
            1 -> filesForTab("Firmwares")
            else -> filesForTab()
        }
        adapter.submitList(files)

        // Exactly one of the list and the empty-state layout is visible, chosen from the tab list;
        // search filtering does not update them.
        binding.filesRecyclerView.setVisible(files.isNotEmpty())
        binding.noItemsLayout.setVisible(files.isEmpty())
    }

    /**
     * A null or unknown section returns the firmware sources followed by the configuration
     * sources, in the same order as the two named branches. A new source must therefore be added
     * both to its own branch and to the else branch.
     */
    private fun filesForTab(section: String? = null): List<UpdateFile> {
        return when (section) {
            "Firmwares" -> {
                val integratedFirmwareItems = mutableListOf<UpdateFile>().apply{
                    addAll(DeviceFileManager.listEmbeddedFirmware(context, ".gbl"));
                    addAll(DeviceFileManager.listDeviceFiles(context, "ota_dongle_app"))
                    addAll(DeviceFileManager.listDeviceFiles(context, "ota_dongle_stack"))
                    addAll(DeviceFileManager.listDeviceFiles(context, "ota_integrated_app"))
                    addAll(DeviceFileManager.listDeviceFiles(context, "ota_integrated_stack"))
                }
                integratedFirmwareItems;
            }
            "Configurations" -> {
                val integratedConfigItems = mutableListOf<UpdateFile>().apply{
                    addAll(DeviceFileManager.listDeviceFiles(context, "ekip_configuration"));
                    addAll(DeviceFileManager.listDeviceFiles(context, "m4m_configuration"));
                    addAll(DeviceFileManager.listDeviceFiles(context, "smr_configuration"));
                }
                integratedConfigItems;
            }
            else -> {
                val all = mutableListOf<UpdateFile>().apply{
                    addAll(DeviceFileManager.listEmbeddedFirmware(context, ".gbl"));
                    addAll(DeviceFileManager.listDeviceFiles(context, "ota_dongle_app"))
                    addAll(DeviceFileManager.listDeviceFiles(context, "ota_dongle_stack"))
                    addAll(DeviceFileManager.listDeviceFiles(context, "ota_integrated_app"))
                    addAll(DeviceFileManager.listDeviceFiles(context, "ota_integrated_stack"))

                    addAll(DeviceFileManager.listDeviceFiles(context, "ekip_configuration"));
                    addAll(DeviceFileManager.listDeviceFiles(context, "m4m_configuration"));
                    addAll(DeviceFileManager.listDeviceFiles(context, "smr_configuration"));
                }
                all
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FileManagerBinding {
        return FileManagerBinding.inflate(inflater, container, false)
    }

    @SuppressLint("RestrictedApi")
    private inner class FileItemClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The adapter must tag each row view with its UpdateFile; any other tag makes this
            // cast throw.
            val fileItem = v.getViewTag() as UpdateFile

            val popupMenu = PopupMenu(context!!, v)
            popupMenu.menuInflater.inflate(R.menu.menu_context_file, popupMenu.menu)
            // Group dividers are enabled so that groups in the menu resource are shown separated.
            MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)

            popupMenu.setOnMenuItemClickListener { action ->
                when (action.itemId) {
                    R.id.deleteFileMenuItem -> {
                        // Deletion runs only in the confirm callback. On success refreshFiles
                        // reloads the selected tab, replacing any filtered list; a failed delete
                        // shows a short error notification.
                        DialogHelper.showYesNoDialog(context!!, getString(R.string.dialog_file_settings_delete_title), getString(R.string.dialog_file_settings_delete_message), {
                            if (fileItem.file.delete()) {
                                refreshFiles()
                            } else {
                                notificationService.showNotification(requireActivity(), ERROR, R.string.toast_file_settings_delete_error, VERY_SHORT)
                            }
                        }, null)
                        false
                    }
                    R.id.shareFileMenuItem -> {
                        try {
                            // The item is looked up by name in the current list. A missing match
                            // or missing account mail throws NullPointerException from the !!,
                            // which is reported like any other share error.
                            val sharePath = files.firstOrNull { it.file.name == fileItem.file.name }!!
                            // Only IOException and NullPointerException are caught here; any other
                            // exception from building the intent or from startActivity is not
                            // handled.
                            startActivity(utilityService.createEmailIntent(
                                context!!,
                                accountService.result.value!!.mail!!,
                                getString(R.string.file_settings_share_email_subject),
                                "",
                                sharePath.file
                            ))
                        } catch (e: IOException) {
                            notificationService.showNotification(requireActivity(), ERROR, R.string.toast_file_settings_share_error, VERY_SHORT)
                        } catch (e: NullPointerException) {
                            notificationService.showNotification(requireActivity(), ERROR, R.string.toast_file_settings_share_error, VERY_SHORT)
                        }
                        false
                    }
                    else -> false
                }
            }

            // The popup is shown through MenuPopupHelper instead of PopupMenu.show() so that icons
            // can be forced visible. This uses restricted AppCompat classes, which is why the lint
            // suppression sits on the class.
            val menuHelper = MenuPopupHelper(context!!, (popupMenu.menu as MenuBuilder), v)
            menuHelper.setForceShowIcon(true)
            menuHelper.show()
        }
    }
}
