/*
 * Shows a searchable, swipe-to-refresh list of data logger files and lets the user share a file by
 * email or delete it after confirmation. The view model owns the file list and the loading flag;
 * onCreateView wires the adapter, refresh listener and search watcher, and onViewCreated
 * subscribes the observers before asking for a reload. Typed text flows to the view model's
 * filter, and the filtered list comes back through FileListObserver into the adapter. Item taps
 * reach ClickListener, which opens a popup menu whose actions call the injected services.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.FileAdapter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.device.contract.NotificationHelper
import app.device.contract.ResultSource
import app.services2.DeviceInfoUtils
import app.ui.binding.FileChooserBinding
import app.util.getViewTag
import app.util.setVisible
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import java.io.File
import java.io.IOException
import javax.inject.Inject
import roles.FeatureFlag
import tracking.AppUsageTracker

/**
 * Hilt fills the injected services, which are read only from ClickListener's menu actions.
 */
class EkipDataViewerFileChooserFragment : Hilt_EkipDataViewerFileChooserFragment<FileChooserBinding>() {
    /**
     * Services
     */
    @Inject
    lateinit var utilityService: DeviceInfoUtils
    /**
     * Shows the error notifications when sharing or deleting a file fails.
     */
    @Inject
    lateinit var notificationService: NotificationHelper
    /**
     * Its result value supplies the user's mail address for sharing and the permission check on
     * report taps; both dereference it with !!, so it must already be set when an item is tapped.
     */
    @Inject
    lateinit var accountService: ResultSource
    /**
     * Records share and delete taps, each under the "datalogger" category with action "tap".
     */
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Private fields
     */
    private val adapter: FileAdapter by lazy { FileAdapter(clickListener) }
    /**
     * Although the lazy adapter is declared above this field, it is first read in onCreateView,
     * after construction, so this listener is already set when FileAdapter receives it.
     */
    private val clickListener = ClickListener()
    private val viewModel: DataLoggerFilesViewModel by viewModels()
    private val searchTextWatcher: SearchTextWatcher = SearchTextWatcher()

    /**
     * This class binds query text inputs to the search filter in order to filter the list shown
     * while the user is typing.
     */
    private inner class SearchTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // A null text is passed on as a null query.
            viewModel.setFilterQuery(text?.toString())
        }
    }

    private inner class FileListObserver : Observer<List<File>?>{
        override fun onChanged(files: List<File>?){
            // The empty-state group shows for both null and an empty list, so a missing result and
            // zero matching files look the same.
            binding.grpNoFiles.setVisible(files == null || files.isEmpty())
            adapter.updateItems(files)
        }
    }

    private inner class RefreshObserver : Observer<Boolean?>{
        override fun onChanged(isRefreshing: Boolean?){
            // A null loading value counts as not refreshing.
            binding.refreshLayout.isRefreshing = isRefreshing == true
        }
    }

    private inner class RefreshListener : SwipeRefreshLayout.OnRefreshListener{
        override fun onRefresh() {
            viewModel.reloadFiles()
        }
    }

    /**
     * Private onClick classes
     */
    @SuppressLint("RestrictedApi")
    private inner class ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Every view routed here must carry its File as its tag; any other tag makes this cast
            // throw.
            val file: File = view.getViewTag() as File

            when (view.id) {
                R.id.moreImageButton -> {
                    val popup = PopupMenu(requireContext(), view)
                    popup.menuInflater.inflate(R.menu.menu_context_file, popup.menu)
                    popup.setOnMenuItemClickListener{ menuItem ->
                        when (menuItem.itemId) {
                            R.id.shareFileMenuItem -> {
                                try {
                                    // The email goes to the account's address with an empty body
                                    // and the tapped file as payload; an IOException while
                                    // building it skips tracking and startActivity and shows an
                                    // error instead.
                                    val email = utilityService.createEmailIntent(
                                        requireContext(),
                                        this@EkipDataViewerFileChooserFragment.accountService.result.value!!.mail!!,
                                        getString(R.string.file_datalogger_share_email_subject),
                                        "",
                                        file
                                    )

                                    appUsageTracker.trackEvent("datalogger", "tap", "share")
                                    startActivity(email)
                                } catch (e: IOException) {
                                    notificationService.showNotification(
                                        requireActivity(),
                                        NotificationHelper.NotificationStyle.ERROR,
                                        R.string.toast_file_settings_share_error,
                                        NotificationHelper.NotificationDuration.VERY_SHORT
                                    )
                                }
                            }
                            // The tap is tracked before the dialog, so it is recorded even when
                            // the user answers no.
                            R.id.deleteFileMenuItem -> {
                                appUsageTracker.trackEvent("datalogger", "tap", "delete")
                                DialogHelper.showYesNoDialog(
                                    requireContext(),
                                    getString(R.string.dialog_file_settings_delete_title),
                                    getString(R.string.dialog_file_settings_delete_message) ,
                                    {
                                        // Runs only on the yes answer; a successful delete leaves
                                        // the screen via the back stack helper, while a false
                                        // return from delete shows an error and stays.
                                        if (file.delete()) {
                                            FragmentHelper.popBackStackIfNeeded(requireActivity())
                                        } else {
                                            notificationService.showNotification(
                                                requireActivity(),
                                                NotificationHelper.NotificationStyle.ERROR,
                                                R.string.toast_file_settings_delete_error,
                                                NotificationHelper.NotificationDuration.VERY_SHORT
                                            )
                                        }
                                    },
                                    null)
                            }
                            else -> return@setOnMenuItemClickListener false
                        }
                        // Returning true marks the share or delete item as handled; other item ids
                        // fall through to false.
                        true
                    }

                    // The popup's menu is cast to MenuBuilder so MenuPopupHelper can force icons
                    // to show, which is why the RestrictedApi lint is suppressed.
                    val optionsMenu = MenuPopupHelper(requireContext(), popup.menu as MenuBuilder, view)
                    optionsMenu.setForceShowIcon(true)
                    optionsMenu.show()
                }
                R.id.reportLinearLayout -> {
                    if(accountService.result.value!!.hasPermission(FeatureFlag.DATA_VIEWER_ALLOW)){

                    }
                }
                else -> return
            }
        }
    }
    /**
     * These are plain vals, so they are created during construction and are ready for onCreateView
     * and onViewCreated.
     */
    private val refreshListener : RefreshListener = RefreshListener()
    private val fileListObserver : FileListObserver = FileListObserver()
    private val refreshObserver : RefreshObserver = RefreshObserver()

    /**
     * Inflates the view binding of this fragment.
     */
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): FileChooserBinding {
        // Passing false leaves attaching the inflated root to the fragment framework.
        return FileChooserBinding.inflate(inflater, container, false)
    }

    /**
     * Override the create view method in order to attach listeners.
     * @param inflater The inflater to create a view.
     * @param container The view group which will contain the view.
     * @param savedInstanceState Any saved state.
     * @return Returns the created view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The steps below read binding, so they must come after the super call.
        super.onCreateView(inflater, container, savedInstanceState)

        binding.fileList.adapter = adapter
        binding.refreshLayout.setOnRefreshListener(refreshListener)
        binding.searchInput.addTextChangedListener(searchTextWatcher)

        return binding.root
    }

    /**
     * After the view has been created, we observe the file list and the loading state
     * and load the files.
     *
     * @param view the root view of this fragment.
     * @param savedInstanceState Any saved view state bundle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to the view lifecycle, so they stop receiving updates when the view
        // is destroyed and are added again on recreation.
        viewModel.getFilteredFiles().observe(viewLifecycleOwner, fileListObserver)
        viewModel.getLoading().observe(viewLifecycleOwner, refreshObserver)
        // The reload comes after both observe calls so the loading flag and the new list reach
        // observers that are already registered.
        viewModel.reloadFiles()
    }
}
