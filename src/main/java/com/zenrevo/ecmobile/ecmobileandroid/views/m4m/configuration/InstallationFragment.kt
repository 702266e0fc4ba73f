/*
 * Shows the installation device profiles from the DeviceStore in an editable list and manages an
 * action mode for saving or discarding edits. onCreateView loads the devices into
 * installationItems, builds a second list from them in `list`, and binds the adapter. The first
 * edit that ItemSelectionListener receives starts the action mode through ActionModeCallback.
 * Confirming passes installationItems to removeDevices, shows a success or error notification and
 * navigates back. Ending the mode any other way compares `list` with installationItems and shows a
 * discard prompt when they differ. discardConfirmed is shared by the listener and the callback so
 * that only one action mode is started per editing session.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import adapter.EditItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import app.device3.DeviceProfile
import app.services3.DeviceEventListener
import app.services3.DeviceStore
import app.ui.binding.InstallationBinding
import app.util.makeClickable
import dagger.hilt.android.AndroidEntryPoint
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import androidx.appcompat.view.ActionMode
import javax.inject.Inject
import tracking.AppUsageTracker

@AndroidEntryPoint
class InstallationFragment : Hilt_InstallationFragment<InstallationBinding>() {
    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var communicationService: BleHandler

    /**
     * Set to true when an edit starts the action mode, or when the dialog's second callback
     * restarts it, so later value changes don't start another mode; onDestroyActionMode resets it.
     */
    private var discardConfirmed = false
    private val actionModeCallback = ActionModeCallback()
    /**
     * Devices as returned by the store; it is also the list handed to the adapter and the list
     * passed to removeDevices on save.
     */
    var installationItems: List<DeviceProfile> = ArrayList()
        private set

    /**
     * Lazy, so it is first built when onCreateView assigns it, after installationItems has been
     * loaded; building it earlier would hand updateItems the initial empty list.
     */
    private val adapter: EditItemAdapter by lazy {
        EditItemAdapter(null, itemMap).apply {
            updateItems(installationItems)
        }
    }

    /**
     * Keys 1 through 8 all map to the same listener instance, so every edit type the adapter
     * reports goes to one ItemSelectionListener.
     */
    private val itemMap: Map<Int, ItemSelectionListener> by lazy {
        val selectionListener = ItemSelectionListener()
        mutableMapOf<Int, ItemSelectionListener>().apply {
            (1..8).forEach { put(it, selectionListener) }
        }
    }

    /**
     * Assigned in onCreateView; onDestroyActionMode reads it, so an action mode ending before the
     * view is created would throw UninitializedPropertyAccessException.
     */
    lateinit var list: List<DeviceProfile>

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var m4mConfigInstallationService: DeviceStore

    @Inject
    lateinit var m4mConfigDateTimeService: DeviceEventListener

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): InstallationBinding = InstallationBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable().apply {
        appUsageTracker.trackScreen("m4m/installation", InstallationFragment::class.java.simpleName)

        setTitleRes(R.string.m4m_configuration_installation)

        // Reloaded on every onCreateView, so returning to this screen replaces any earlier edits
        // with the store's current devices.
        installationItems = m4mConfigInstallationService.getDevices()
        // editable copies, compared with the originals when editing ends
        val l = ArrayList<DeviceProfile>()
        for (d in installationItems) {
            // Each loaded profile is passed to the DeviceProfile constructor, and the result goes
            // into the reference list that is compared when the mode ends.
            l.add(DeviceProfile(d))
        }
        list = l
        // Assigned last so the lazy adapter is created with the loaded items.
        binding.recyclerView.adapter = adapter
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when the fragment is left through the back navigation
        // below.
        m4mConfigDateTimeService.onRemoved(deviceService.settings)
    }

    inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(
            mode: ActionMode?,
            menu: Menu?,
        ): Boolean {
            if (mode != null) {
                val inflater = mode.menuInflater
                // A null mode skips menu inflation, but true is still returned so the mode is
                // created.
                inflater?.inflate(R.menu.menu_toolbar_edit, menu)
            }
            return true
        }

        /**
         * Returning false tells the framework the menu was not changed on prepare.
         */
        override fun onPrepareActionMode(
            mode: ActionMode?,
            menu: Menu?,
        ): Boolean = false

        override fun onActionItemClicked(
            mode: ActionMode?,
            item: MenuItem?,
        ): Boolean {
            // Stored before mode?.finish() so that onDestroyActionMode, however it is reached, can see that the confirm
            // item ended editing and skip the discard prompt.
            menuItem = item
            val itemId = item?.itemId
            if (itemId != null) {
                // Only the confirm item acts; any other item is consumed by returning true without
                // doing anything.
                if (itemId == R.id.confirmAction) {
                    // Finishing first makes onDestroyActionMode run while menuItem still holds the
                    // confirm item, so it skips the discard prompt.
                    mode?.finish()
                    appUsageTracker.trackEvent(
                        "installation",
                        "tap",
                        "save",
                    )

                    // The boolean result of the store call picks the notification: true gives the
                    // success toast, false the error toast.
                    if (m4mConfigInstallationService.removeDevices(installationItems)) {
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationHelper.NotificationStyle.SUCCESS,
                            R.string.toast_save_success,
                            NotificationHelper.NotificationDuration.VERY_SHORT,
                        )
                    } else {
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationHelper.NotificationStyle.ERROR,
                            R.string.toast_save_error,
                            NotificationHelper.NotificationDuration.VERY_SHORT,
                        )
                    }

                    // Navigation back happens whether the save succeeded or not.
                    FragmentHelper.popBackStackIfNeeded(activity)
                }
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            // Reset first so the next edit can start a new action mode.
            discardConfirmed = false

            // Without a context no dialog can be shown, so neither the prompt nor the back
            // navigation happens; menuItem is still cleared.
            if (context != null) {
                // A null menuItem means the mode ended without a menu tap (for example the close
                // button), so saveClicked becomes false.
                val itemId = menuItem?.itemId
                // check if save has been pressed
                val saveClicked =
                    if (itemId != null) itemId == R.id.confirmAction else false

                if (!saveClicked) {
                    // Kotlin list inequality compares sizes and then elements pairwise with
                    // DeviceProfile.equals.
                    if (list != installationItems) {
                        DialogHelper.showYesNoDialog(
                            requireContext(),
                            getString(R.string.dialog_discard_changes_title),
                            getString(R.string.dialog_discard_changes_message),
                            {
                                appUsageTracker.trackEvent(
                                    "installation",
                                    "tap",
                                    "cancel",
                                )
                                FragmentHelper.popBackStackIfNeeded(activity)
                            },
                        ) {
                            discardConfirmed = true
                            // Restarts editing with this same callback; discardConfirmed is
                            // already true, so further edits don't start a second mode.
                            startTitledActionMode(title, this@ActionModeCallback)
                        }
                    } else {
                        // Nothing differs, so the screen is left without a prompt.
                        FragmentHelper.popBackStackIfNeeded(activity)
                    }
                }
            }
            // Cleared so a later mode's end is not mistaken for a save.
            menuItem = null
        }
    }

    private inner class ItemSelectionListener : EditItemAdapter.EditValueListener {
        override fun onValueChanged(
            item: DeviceProfile,
            isEditMode: Boolean,
        ) {
            // Example: the first edit in edit mode finds the flag false, sets it and starts the
            // mode; the second edit finds it true and does nothing.
            if (isEditMode && !discardConfirmed) {
                discardConfirmed = true
                startTitledActionMode(title, actionModeCallback)
            }
        }
    }
}
