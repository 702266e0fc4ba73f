/*
 * Shows the communication settings of the connected device as an editable list and lets the user
 * save or discard edits through a toolbar action mode. onCreateView loads the items, either the
 * known devices on Ethernet or a scan otherwise, hands them to the adapter and snapshots them in
 * list. The first valid edit reported by ItemChangeListener opens the action mode, and
 * pendingNavigation keeps it from being started twice. Closing the mode either validates and saves
 * on confirm or, when list no longer equals currentItems, asks whether to discard. Leaving the
 * screen goes through FragmentHelper.popBackStackIfNeeded.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import adapter.EditItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device3.DeviceProfile
import app.services3.DeviceEventListener
import app.services3.DeviceListSource
import tracking.AppUsageTracker
import app.ui.binding.CommunicationConfigBinding
import app.util.makeClickable
import dagger.hilt.android.AndroidEntryPoint
import device.config.DebugLogger
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import java.util.ArrayList
import javax.inject.Inject
import labels2.ConfigStrings

@AndroidEntryPoint
class CommunicationFragment : Hilt_CommunicationFragment<CommunicationConfigBinding>() {

    /**
     * Snapshot taken in onCreateView; it is lateinit, so reading it in onDestroyActionMode before
     * onCreateView has run would throw UninitializedPropertyAccessException.
     */
    lateinit var list: List<DeviceProfile>

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var connectionService: BleHandler

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var configService: RuleVisitor

    @Inject
    lateinit var variableFetcherService: RuleCopier

    @Inject
    lateinit var m4mConfigCommunicationService: DeviceListSource

    @Inject
    lateinit var m4mConfigDateTimeService: DeviceEventListener

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private val actionModeCallback = ActionModeCallback()
    /**
     * True while the edit action mode is open or being reopened, so a series of valid edits starts
     * it only once; onDestroyActionMode resets it.
     */
    private var pendingNavigation = false

    /**
     * Starts empty and is replaced once in onCreateView; the adapter gets this same list, and the
     * same list is validated on save and compared against list on dismiss.
     */
    private var currentItems: List<DeviceProfile> = ArrayList()

    /**
     * Lazy, so it is built at its first use in onCreateView, after currentItems has been loaded
     * and after listeners, which is declared below, has been initialized; an eager initializer
     * here would run before listeners and pass null.
     */
    private val adapter: EditItemAdapter by lazy {
        EditItemAdapter(null, listeners).also {
            it.updateItems(currentItems)
        }
    }

    /**
     * The only listener handed to the adapter, under key 2.
     */
    private val listeners = mapOf(
        2 to ItemChangeListener(),
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): CommunicationConfigBinding {
        return CommunicationConfigBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.makeClickable().also {
            appUsageTracker.trackScreen("m4m/communication", CommunicationFragment::class.java.simpleName)
            setTitleRes(R.string.m4m_configuration_communication)

            // On Ethernet the list comes from getKnownDevices, and an error toast is shown first
            // if isEnabled() is true; otherwise scanDevices supplies it, and null entries are
            // dropped either way.
            currentItems = if (deviceService.settings.isEthernet()) {
                if (m4mConfigCommunicationService.isEnabled()) notificationService.showNotification(requireActivity(), NotificationStyle.ERROR, R.string.toast_m4m_communication_tcpip_error, NotificationDuration.NORMAL)
                m4mConfigCommunicationService.getKnownDevices(context)
            } else {
                m4mConfigCommunicationService.scanDevices(context)
            }.filterNotNull()

            binding.recyclerView.adapter = adapter
            // Keep a copy of the loaded items to detect unsaved changes
            list = currentItems.map { DeviceProfile(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        m4mConfigDateTimeService.onRemoved(deviceService.settings)
    }

    private inner class ActionModeCallback: ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.menu_toolbar_edit, menu)
            return true
        }

        /**
         * Returning false tells the framework the menu was not changed after inflation.
         */
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            // Stored before finish() so onDestroyActionMode can tell a confirm from any other way
            // of closing the mode and skip the discard prompt.
            menuItem = item
            if (item?.itemId == R.id.confirmAction) {
                mode?.finish()
                // The event name depends on the link type, e.g. "communication_tcpip" on Ethernet
                // and "communication_rtu" otherwise.
                appUsageTracker.trackEvent("communication_${if (deviceService.settings.isEthernet()) "tcpip" else "rtu"}", "tap", "save")
                // Validation gets a mutable copy of the items; success and failure show different
                // toasts, but the back stack is popped in both cases.
                if (m4mConfigCommunicationService.isValidList(currentItems.toMutableList())) {
                    notificationService.showNotificationWithText(requireActivity(), NotificationStyle.SUCCESS, "Configuration saved", NotificationDuration.VERY_SHORT)
                } else {
                    notificationService.showNotificationWithText(requireActivity(), NotificationStyle.ERROR, "Error: not all Configurations have been saved", NotificationDuration.VERY_SHORT)
                }
                FragmentHelper.popBackStackIfNeeded(activity)
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            pendingNavigation = false
            // Any close other than confirm, such as the back or close button, lands here; menuItem
            // is null in that case unless another item was tapped.
            if (menuItem?.itemId != R.id.confirmAction) {
                // Uses List equality, so this compares the snapshot and the live items element by
                // element with DeviceProfile.equals.
                if (list != currentItems) {
                    DialogHelper.showYesNoDialog(
                        requireContext(),
                        getString(R.string.dialog_discard_changes_title),
                        getString(R.string.dialog_discard_changes_message),
                        {
                            appUsageTracker.trackEvent("communication_${if (deviceService.settings.isEthernet()) "tcpip" else "rtu"}", "tap", "cancel")
                            FragmentHelper.popBackStackIfNeeded(activity)
                        },
                        {
                            // The second callback keeps the user editing by raising
                            // pendingNavigation again and reopening the action mode with the same
                            // callback.
                            pendingNavigation = true
                            startTitledActionMode(title, actionModeCallback)
                        }
                    )
                } else {
                    FragmentHelper.popBackStackIfNeeded(activity)
                }
            }
            // Cleared so a later close without a click is not taken for the previous one.
            menuItem = null
        }
    }

    private inner class ItemChangeListener: EditItemAdapter.EditValueListener {
        override fun onValueChanged(item: DeviceProfile, inputValid: Boolean) {
            // Only valid input opens the action mode; invalid input still goes through the DHCP
            // check below.
            if (inputValid && !pendingNavigation) {
                pendingNavigation = true
                startTitledActionMode(title, actionModeCallback)
            }

            // Toggling DHCP enables or disables the inputs of the other items
            if (item.title!!.contains(ConfigStrings.dhcp)) {
                DebugLogger.logDebug("CommunicationFragment", "CHANGE DHCP")
                // The payload is ["setEnabled", "false"] when the DHCP item's model contains
                // "Enable" and ["setEnabled", "true"] otherwise; title and model must be non-null
                // or !! throws.
                val payload = mutableListOf<String>()
                payload.add("setEnabled")
                payload.add(
                    if (item.model!!.contains("Enable")) "false"
                    else "true"
                )

                // Starts at 1, so position 0 is not notified; with 4 items positions 1, 2 and 3
                // get the payload, and with one or zero items nothing is sent.
                for (i in 1 until currentItems.size) {
                    adapter.notifyItemChanged(i, payload)
                }
            }
        }
    }

}
