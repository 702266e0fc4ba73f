/*
 * Lists the report files kept in the "reports" folder, lets the user filter them by name, and
 * opens a popup menu per row for sharing by email or deleting. The `files` list is the one shared
 * cache: `loadFiles` refills it from disk, and the search filter and the share lookup both read
 * it. `updateVisibility` reloads that cache, pushes it to the adapter, and switches between the
 * list and the empty-state layout. It runs on first display, after a confirmed delete, when the
 * search text is cleared, and when a local "REPORT_DELETED" broadcast arrives. The receiver for
 * that broadcast is registered in `onCreateView` and unregistered in `onDestroyView`, so each
 * created view registers it once.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.report

import adapter.FileAdapter
import tracking.AppUsageTracker
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.device.contract.NotificationHelper
import app.device.contract.ResultSource
import app.graph.GraphUser
import app.services2.DeviceInfoUtils
import app.ui.binding.ReportsBinding
import app.util.getViewTag
import app.util.makeClickable
import app.util.setVisible
import device.config.DeviceFileManager
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import java.io.File
import java.io.IOException
import javax.inject.Inject
import ui.base.SkipAwareDecoration

class ReportsFragment : Hilt_ReportsFragment<ReportsBinding>() {

    @Inject
    lateinit var utilityService: DeviceInfoUtils

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var accountService: ResultSource

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Holds the files as of the last reload only. Files created or removed on disk since then are
     * not seen until `loadFiles` runs again.
     */
    private var files = mutableListOf<File>()

    private val clickListener: View.OnClickListener = FileItemClickListener()

    /**
     * Lazy, so the adapter is built on first use from the already initialised `clickListener`.
     */
    private val fileAdapter: FileAdapter by lazy { FileAdapter(clickListener) }

    /**
     * Set in `onCreateView`. Its id is where the detail fragment is shown, so a tap on a row
     * throws if the fragment was created without a parent container.
     */
    private var container: ViewGroup? = null

    /**
     * Refreshes the list and the empty state whenever a local broadcast with action
     * "REPORT_DELETED" reaches this fragment while its view exists.
     */
    private val deleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "REPORT_DELETED") {
                updateVisibility() // Chiama la tua funzione per aggiornare la visibilità
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private inner class FileItemClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            // Every clickable row view must carry its `File` as the view tag; the cast throws
            // otherwise.
            val file = view.getViewTag() as File

            when (view.id) {
                R.id.moreImageButton -> {
                    PopupMenu(context!!, view).apply {
                        menuInflater.inflate(
                            R.menu.menu_context_file,
                            menu
                        )
                        setOnMenuItemClickListener { menuItem ->
                            when (menuItem.itemId) {
                                R.id.shareFileMenuItem -> {
                                    try {
                                        // Finds the cached entry with the same file name as the
                                        // tapped row, so the attachment comes from the last loaded
                                        // listing.
                                        val fileToSend =
                                            files.firstOrNull { it.name == file.name }!!
                                        // The recipient is the signed-in user's own mail address,
                                        // so `accountService.result` must hold a `GraphUser` whose
                                        // `mail` is set.
                                        val intent = utilityService.createEmailIntent(
                                            requireContext(),
                                            (accountService.result.value as GraphUser).mail!!,
                                            getString(R.string.file_settings_share_email_subject),
                                            "",
                                            fileToSend
                                        )
                                        appUsageTracker.logEvent(
                                            "report_list",
                                            "tap",
                                            "share"
                                        )
                                        startActivity(intent)
                                    } catch (fileNotFoundException: IOException) {
                                        notificationService.showNotification(
                                            requireActivity(),
                                            NotificationHelper.NotificationStyle.ERROR,
                                            R.string.toast_file_settings_share_error,
                                            NotificationHelper.NotificationDuration.VERY_SHORT
                                        )
                                    }
                                }

                                R.id.deleteFileMenuItem -> {
                                    // The delete tap is logged before confirmation, so it is
                                    // recorded even if the user answers no.
                                    appUsageTracker.logEvent(
                                        "report_list",
                                        "tap",
                                        "delete"
                                    )
                                    DialogHelper.showYesNoDialog(
                                        context!!,
                                        getString(R.string.dialog_file_settings_delete_title),
                                        getString(R.string.dialog_file_settings_delete_message),
                                        {
                                            // A successful delete reloads the folder and refreshes
                                            // visibility; a failed delete leaves the list
                                            // unchanged and shows an error.
                                            if (file.delete()) {
                                                updateVisibility()
                                            } else {
                                                notificationService.showNotification(
                                                    requireActivity(),
                                                    NotificationHelper.NotificationStyle.ERROR,
                                                    R.string.toast_file_settings_delete_error,
                                                    NotificationHelper.NotificationDuration.VERY_SHORT
                                                )
                                            }
                                        },
                                        null
                                    )
                                }

                                else -> {
                                    // Nothing to do
                                }
                            }
                            // Returning false reports the menu item click as not consumed.
                            false
                        }
                        (menu as MenuBuilder).apply {
                            MenuPopupHelper(
                                this@ReportsFragment.context!!,
                                this,
                                view
                            ).apply {
                                setForceShowIcon(true)
                                show()
                            }
                        }
                    }
                }

                R.id.reportLinearLayout -> {
                    val reportDetailFragment =
                        ReportsDetailFragment()
                            .also {
                                // The `File` travels under the key "FILE" and is stored as a
                                // Serializable argument.
                                it.arguments = bundleOf("FILE" to file)
                            }
                    FragmentHelper.showFragment(
                        requireActivity(),
                        reportDetailFragment,
                        container!!.id
                    )
                }
            }
        }
    }

    /**
     * Clears and refills the same list instance and returns it, so `files = loadFiles()` leaves
     * `files` pointing at that same list.
     */
    private fun loadFiles(): MutableList<File> {
        files.clear()

        files.addAll(
            DeviceFileManager.listFileArray(
                requireContext(),
                PARENT
            )
        )
        return files
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)!!
            .makeClickable()
            .also {
                // Captured before the listeners below are set up, because row taps read it later.
                this.container = container
                appUsageTracker.logScreen(
                    "report_list",
                    ReportsFragment::class.java.simpleName
                )
            }
            .also {
                // Initialization

                setTitleRes(R.string.reports_title)

                (binding as ReportsBinding).searchInput.setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        // Focusing the search box rereads the folder, so a filter always starts
                        // from the current disk contents.
                        files = loadFiles()
                        fileAdapter.updateItems(files)
                    }
                }

                (binding as ReportsBinding).searchInput.addTextChangedListener(object :
                    TextWatcher {
                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                        val query = p0.toString()
                        // p3 is the number of newly inserted characters; only insertions are
                        // logged. Any remaining text filters the list, and an empty field
                        // restores the full list.
                        if (query.isNotEmpty()) {
                            if (p3 > 0) appUsageTracker.logEvent(
                                "report_list",
                                "search",
                                query
                            )
                            // The file name and the query are normalised the same way, so
                            // "Report 01.pdf" matches both "01pdf" and "01.pdf".
                            val filteredFolders = files.filter {
                                // If the query has no letters or digits, for example "...", it
                                // normalises to an empty string. `contains("")` is then true, so
                                // every file stays listed.
                                it.name
                                    .replace(" ", "")
                                    .replace("[^A-Za-z0-9 ]".toRegex(), "")
                                    .contains(
                                        query.replace(" ", "")
                                            .replace("[^A-Za-z0-9 ]".toRegex(), ""),
                                        ignoreCase = true
                                    )
                            }
                            fileAdapter.updateItems(filteredFolders.toMutableList())
                        } else {
                            // An empty field means the text was fully cleared. The list is
                            // reloaded from disk, not restored from the earlier cache.
                            updateVisibility()
                        }
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                        //ignore
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        // ignore
                    }
                })

                (binding as ReportsBinding).filesRecyclerView.let {
                    it.adapter = fileAdapter
                    // The decoration is told which rows to skip by `LastItemSkipPredicate`.
                    it.addItemDecoration(
                        SkipAwareDecoration(
                            requireContext(),
                            SkipAwareDecoration.LastItemSkipPredicate
                        )
                    )
                }

                // Fills the list once at creation. This needs the binding, so it runs after the
                // base class has inflated the view.
                updateVisibility()

                // Registered on each view creation; the matching unregister is in `onDestroyView`.
                LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                    deleteReceiver,
                    IntentFilter("REPORT_DELETED")
                )
            }
    }

    /**
     * Reloading here also replaces any filtered list with the full one. An example is a delete
     * made while a search is active. The search field and list are visible only with at least one
     * file; the empty-state layout shows only with none.
     */
    private fun updateVisibility() {
        fileAdapter.updateItems(loadFiles())
        (binding as ReportsBinding).searchTextInputLayout.setVisible(files.isNotEmpty())
        (binding as ReportsBinding).filesRecyclerView.setVisible(files.isNotEmpty())
        (binding as ReportsBinding).noItemsLayout.setVisible(files.isEmpty())
    }

    /**
     * Called by the base class to inflate the layout without attaching it, since the base returns
     * the root to the fragment framework.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ReportsBinding.inflate(inflater, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDestroyView() {
        // Unregistered while the context is still available, before the base class tears the view
        // down.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(deleteReceiver)
        super.onDestroyView()
    }


    companion object {

        /**
         * Folder name passed to `DeviceFileManager.listFileArray` for every reload.
         */
        private const val PARENT = "reports"
    }
}
