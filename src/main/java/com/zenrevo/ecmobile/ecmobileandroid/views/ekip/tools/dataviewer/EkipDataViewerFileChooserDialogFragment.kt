/*
 * Shows a full-screen dialog that lists files, lets the user filter them by typed text and pull to
 * refresh, and hands the picked file back to the host. The list and the busy flag come from a view
 * model shared with the host activity. Observers copy those values into the views. Each row's taps
 * reach one listener, which either reports the file through the callback or opens a menu to delete
 * or email it. Services are injected in onAttach, and the binding is set in onCreateView, so both
 * must exist before any listener or observer runs.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import adapter.FileAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.device.contract.NotificationHelper
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import app.device.contract.ResultSource
import app.graph.GraphUser
import app.services2.DeviceInfoUtils
import app.ui.binding.DialogFileChooserBinding
import app.util.getViewTag
import app.util.setVisible
import dagger.hilt.android.internal.managers.FragmentComponentManager
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import java.io.File
import java.io.IOException
import tracking.AppUsageTracker

class EkipDataViewerFileChooserDialogFragment() : DialogFragment() {

  /**
   * Fragments rebuilt by the system go through the empty primary constructor, so only this
   * constructor sets callback at creation; reading callback while it is unset throws
   * UninitializedPropertyAccessException.
   */
  constructor(callback: EkipDataViewerFileChooserDialogFragment.Callback) : this() {
    this.callback = callback
  }

  /** Handed in when the dialog is shown; the host hands it in again when it rebuilds the dialog. */
  lateinit var callback: EkipDataViewerFileChooserDialogFragment.Callback

  /**
   * All four services are filled by inject in onAttach; touching any of them earlier throws, since
   * they are lateinit.
   */
  lateinit var appUsageTracker: AppUsageTracker
  lateinit var notificationService: NotificationHelper
  lateinit var accountService: ResultSource
  lateinit var utilityService: DeviceInfoUtils

  /**
   * Assigned in onCreateView; every observer and listener below reads it, so they may only run
   * while the view exists.
   */
  private lateinit var binding: DialogFileChooserBinding

  /**
   * Lazy is required: property initializers run top to bottom, and moreMenuClickListener is
   * declared after this one, so an eager FileAdapter would receive null.
   */
  private val adapter: FileAdapter by lazy {
    FileAdapter(moreMenuClickListener)
  }
  private val refreshListener = RefreshListener()
  private val moreMenuClickListener = MoreMenuClickListener()
  private val closeClickListener = CloseClickListener()
  /**
   * Scoped to the activity, so the filter and the loaded list outlive a dismissed or recreated
   * dialog.
   */
  private val viewModel: EkipDataViewerViewModel by activityViewModels()
  private val searchTextWatcher = SearchTextWatcher()
  private val fileListObserver = FileListObserver()
  private val refreshingObserver = RefreshingObserver()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = inflateBinding(inflater, container, savedInstanceState)
    binding.fileListRecyclerView.adapter = adapter
    binding.closeImageView.setOnClickListener(closeClickListener)
    binding.fileListRefreshLayout.setOnRefreshListener(refreshListener)
    binding.searchEditText.addTextChangedListener(searchTextWatcher)
    return binding.root
  }

  private fun inflateBinding(inflater: LayoutInflater,
                             container: ViewGroup?,
                             savedInstanceState: Bundle?): DialogFileChooserBinding {

    return DialogFileChooserBinding.inflate(inflater, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Both observers are tied to viewLifecycleOwner, so they stop before binding's view goes away;
    // the list is then loaded again each time a view is created.
    viewModel.filesLive.observe(viewLifecycleOwner, fileListObserver)
    viewModel.busyLive.observe(viewLifecycleOwner, refreshingObserver)
    viewModel.loadFileList()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The services come from the screen's component, as the Hilt screens get theirs.
    (FragmentComponentManager(this).generatedComponent() as EkipDataViewerFileChooserComponent).inject(this)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Gives the dialog a full-screen theme instead of the default window style.
    return Dialog(requireContext(), R.style.Theme_Dialog_FullScreen)
  }

  private inner class RefreshingObserver : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
      // A null value counts as not busy and hides the spinner.
      binding.fileListRefreshLayout.isRefreshing = value == true
    }
  }

  private inner class RefreshListener : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
      viewModel.loadFileList()
    }
  }

  private inner class FileListObserver : Observer<List<File>> {
    override fun onChanged(value: List<File>?) {
      // The no-files group shows for both a null and an empty list; submitting null also clears
      // the adapter.
      setVisible(binding.grpNoFiles, value.isNullOrEmpty())
      adapter.submitList(value)
    }
  }

  private inner class SearchTextWatcher : TextWatcher {
    override fun afterTextChanged(text: Editable?) {
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Every keystroke sends the whole current text, so the view model does the filtering; a null
     * text is passed on as null.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
      val filter = text?.toString()
      viewModel.setFilter(filter)
    }
  }

  @SuppressLint("RestrictedApi")
  private inner class MoreMenuClickListener : View.OnClickListener {
    override fun onClick(view: View) {
      // Row views carry their File as tag; a clicked view without a File tag makes this cast
      // throw.
      val file = view.getViewTag() as File

      // The clicked child decides the action: the report area picks the file, and the more button
      // opens the context menu.
      when (view.id) {
        R.id.reportLinearLayout -> {
          // The host is told before the dialog dismisses itself.
          callback.onFileSelected(file)
          dismiss()
        }
        R.id.moreImageButton -> {
          val popup = PopupMenu(requireContext(), view)
          popup.menuInflater.inflate(R.menu.menu_context_file, popup.menu)

          popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
              R.id.deleteFileMenuItem -> {
                appUsageTracker.logEvent("datalogger", "tap", "delete")
                DialogHelper.showYesNoDialog(context!!,
                        getString(R.string.dialog_file_settings_delete_title),
                        getString(R.string.dialog_file_settings_delete_message),
                        {
                          // The delete runs only when the user confirms; a false result from
                          // delete, for instance on a missing file, shows the error notice instead
                          // of popping the back stack.
                          val result = file.delete()

                          if (result) {
                            FragmentHelper.popBackStackIfNeeded(requireActivity())
                          } else {
                            notificationService.showNotification(requireActivity(),
                                    NotificationStyle.ERROR,
                                    R.string.toast_file_settings_delete_error,
                                    NotificationDuration.VERY_SHORT)
                          }
                        },
                        null)
              }
              R.id.shareFileMenuItem -> {
                try {
                  // The recipient is the mail of the current account result, which must be a
                  // GraphUser with a non-null mail; a failed cast or !! throws an exception that
                  // the IOException handler does not catch.
                  val emailIntent = utilityService.createEmailIntent(
                          requireContext(),
                          (accountService.result.value!! as GraphUser).mail!!,
                          getString(R.string.file_datalogger_share_email_subject),
                          "",
                          file
                  )
                  appUsageTracker.logEvent("datalogger", "tap", "share")

                  // Reached only if building the intent did not throw, so the share event is
                  // logged just for intents that were created.
                  startActivity(emailIntent)
                } catch (e: IOException) {
                  notificationService.showNotification(requireActivity(),
                          NotificationStyle.ERROR,
                          R.string.toast_file_settings_share_error,
                          NotificationDuration.VERY_SHORT)
                }
              }
            }

            // Every item returns false, so the click is reported to the menu as not consumed.
            false
          }

          // Shown through MenuPopupHelper so that the menu item icons are displayed
          val menuHelper = MenuPopupHelper(context!!, popup.menu as MenuBuilder, view)
          // Forcing icons works only through this restricted helper, which the SuppressLint on the
          // class permits.
          menuHelper.setForceShowIcon(true)
          menuHelper.show()
        }
      }
    }
  }

  private inner class CloseClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
      when (view?.id) {
        R.id.cta_dialog_close -> {
          // Cancel is reported to the host before the dialog closes.
          callback.onCancel()
          dismiss()
        }
      }
    }
  }

  /**
   * The host receives onFileSelected from a row's report area and onCancel from the close control;
   * deleting or sharing a file calls neither.
   */
  interface Callback {
    fun onCancel()
    fun onFileSelected(file: File)
  }
}
