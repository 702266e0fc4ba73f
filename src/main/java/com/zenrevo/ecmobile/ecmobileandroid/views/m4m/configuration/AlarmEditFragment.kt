/*
 * Edits the settings of one alarm, chosen by the number passed in ALARM_INDEX. onCreateView loads
 * that alarm's items from the BleGateway, keeps a copy of them in list, shows them through an
 * EditItemAdapter and opens an action-mode toolbar. Tapping confirm hands the items to
 * checkSession, shows a success or error notification and leaves the screen. Any other way of
 * closing the toolbar compares list with items and asks before discarding changes. The flag
 * menuAttached is shared by onCreateView, the toolbar callback and the item listener, so the
 * toolbar is not started again while it is flagged as open.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import adapter.EditItemAdapter
import tracking.AppUsageTracker
import androidx.appcompat.view.ActionMode
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import app.device.contract.RuleCopier
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.M4mConfigurationAlarmEditFragmentBinding
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.services3.BleGateway
import app.device3.DeviceProfile
import app.util.makeClickable

@AndroidEntryPoint
class AlarmEditFragment : Hilt_AlarmEditFragment<M4mConfigurationAlarmEditFragmentBinding>() {

    /**
     * Holds copies of the items made before any edit; onDestroyActionMode compares it with items
     * to decide whether there are unsaved changes.
     */
    lateinit var list: List<DeviceProfile>

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var variableFetcherService: RuleCopier

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var m4mConfigAlarmService: BleGateway

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * The alarm number starts at 1: AlarmFragment passes the row index plus one.
     */
    private var alarmIndex: Int = 1

    /**
     * Set to true before each startTitledActionMode call and cleared in onDestroyActionMode, so
     * every start is guarded by this flag.
     */
    private var menuAttached = false
    private val toolbarCallback = ToolbarCallback()

    /**
     * Passed to EditItemAdapter as listenersByType, so items of type 1 and type 2 each get their
     * own AlarmItemListener.
     */
    private val itemListeners = mapOf(
        2 to AlarmItemListener(),
        1 to AlarmItemListener()
    )


    /**
     * The adapter is first read at the recyclerView assignment, after items has been loaded, so
     * updateItems receives the loaded list and not the empty initial one.
     */
    private val adapter: EditItemAdapter by lazy {
        EditItemAdapter(
            listener = null,
            listenersByType = itemListeners
        ).apply {
            updateItems(items)
        }
    }

    private var items: List<DeviceProfile> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when the
        // fragment has no arguments at all.
        alarmIndex = arguments?.getInt("ALARM_INDEX") ?: 1

        // For example, index 3 is tracked as screen m4m/alarm_3.
        appUsageTracker.trackScreen(
            "m4m/alarm_${alarmIndex}",
            AlarmEditFragment::class.java.simpleName
        )

        setTitleText("Alarm ${alarmIndex}")

        // attach the toolbar if not already attached
        if (!menuAttached) {
            menuAttached = true
            startTitledActionMode(title, toolbarCallback)
        }
        // These are the objects the adapter shows and edits, and the list sent to checkSession on
        // confirm.
        items = (m4mConfigAlarmService.findMatching(context, deviceService, variableFetcherService, alarmIndex))
        // Wraps each item in a new DeviceProfile, so list holds separate objects; the later list
        // != items test depends on how DeviceProfile defines equality.
        list = ArrayList<DeviceProfile>().apply {
            items.forEach {
                add(DeviceProfile(it))
            }
        }

        binding.recyclerView.adapter = adapter

        return view
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        M4mConfigurationAlarmEditFragmentBinding.inflate(inflater, container, false)

    // --- inner classes


    private inner class ToolbarCallback : ActionMode.Callback {

        // Runs for confirm as well as for back or close; menuItem tells them apart, and for
        // confirm the save and navigation have already happened in onActionItemClicked.
        override fun onDestroyActionMode(mode: ActionMode?) {
            menuAttached = false

            val menuItem = menuItem
            if (menuItem?.itemId != R.id.confirmAction) {
                // If the user answers No, the flag is set again and the toolbar reopens, so the
                // screen stays in edit mode.
                if (list != items) {
                    DialogHelper.showYesNoDialog(requireContext(),
                        getString(R.string.dialog_discard_changes_title),
                        getString(R.string.dialog_discard_changes_message),
                        onYes = {
                            appUsageTracker.trackEvent("alarm_${alarmIndex}", "tap", "cancel")
                            m4mConfigAlarmService.disconnect(deviceService, variableFetcherService)
                            FragmentHelper.popBackStackIfNeeded(activity)
                        },
                        onNo = {
                            menuAttached = true
                            startTitledActionMode(title, toolbarCallback)
                        })
                }
                else {
                    // nothing to do, can leave this screen
                    FragmentHelper.popBackStackIfNeeded(activity)
                }
            }
            // Cleared so a later close with no tapped item is not taken for confirm.
            this@AlarmEditFragment.menuItem = null
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            // Stored before mode.finish() because finishing the mode calls onDestroyActionMode,
            // which reads this field.
            menuItem = item
            if (item?.itemId == R.id.confirmAction) {
                mode?.finish()

                appUsageTracker.trackEvent("alarm_${alarmIndex}", "tap", "save")

                // Sends checkSession a mutable copy of items together with alarmIndex; its Boolean
                // result picks which notification to show.
                val result = m4mConfigAlarmService.checkSession(deviceService, variableFetcherService, items.toMutableList(), alarmIndex)


                // notify success/error
                if (result){
                    notificationService.showNotification(
                        requireActivity(),
                        NotificationHelper.NotificationStyle.SUCCESS,
                        R.string.toast_save_success,
                        NotificationHelper.NotificationDuration.VERY_SHORT
                    )
                }
                else {
                    notificationService.showNotification(
                        requireActivity(),
                        NotificationHelper.NotificationStyle.ERROR,
                        R.string.toast_save_error,
                        NotificationHelper.NotificationDuration.VERY_SHORT
                    )
                }

                // The screen is left whether the save succeeded or failed.
                FragmentHelper.popBackStackIfNeeded(activity)
            }
            // Returns true, so every click counts as handled, even one on an item other than
            // confirm.
            return true
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.let { mode.menuInflater?.inflate(R.menu.menu_toolbar_edit, menu) }
            return true
        }

        // Returns false because the menu is not changed after it has been inflated.
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }
    }

    private inner class AlarmItemListener : EditItemAdapter.EditValueListener {
        /**
         * Acts only on items whose title passes the check. It stores the item's model, loads the
         * alarm's items again and takes vendor and label from the entry at position 1.
         */
        override fun onValueChanged(item: DeviceProfile, startEditMode: Boolean) {

            if (item.title!!.contains(R.string.m4m_configuration_alarm_parameter.toString())) {
                m4mConfigAlarmService.storeAddress(deviceService, variableFetcherService, item.model!!)
                val digitThresholdItem = m4mConfigAlarmService.findMatching(context, deviceService, variableFetcherService, alarmIndex)[1]
                val vendor = digitThresholdItem.vendor
                val detail = digitThresholdItem.label
                // A marker string followed by vendor and label, passed as the payload so the
                // adapter can update row 1 in place; the !! calls throw if vendor or label is
                // null.
                val changeList: ArrayList<String> = ArrayList<String>().apply {
                    add("SetDigitThreshold")
                    add(vendor!!)
                    add(detail!!)
                }

                adapter.notifyItemChanged(1, changeList)
                // Opens the toolbar on the first edit only when the listener requests edit mode
                // and the flag shows it is not already open.
                if (startEditMode && !menuAttached) {
                    menuAttached = true
                    startTitledActionMode(title, toolbarCallback)
                }
            }
        }
    }
}
