/*
 * Edits the settings of one module input or output and writes them back to the device.
 * onCreateView loads the profile list for the given module type, title and port direction, keeps
 * copies for comparison, and hands the loaded list to an EditItemAdapter. The first selection
 * opens a confirm action mode. Confirming writes the loaded list. Closing the mode any other way
 * compares the copies with the loaded list and asks before discarding differences.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules

import adapter.EditItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ModuleEditBinding
import app.device.contract.NotificationHelper
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.device3.AlarmItemData
import app.device3.DeviceProfile
import app.device3.ModuleType
import app.device3.ParameterItem
import app.device3.PortDirection
import tracking.AppUsageTracker
import app.util.makeClickable

@AndroidEntryPoint
class ModuleEditFragment(
    private val moduleType: ModuleType,
    private val inOutItem: ParameterItem<AlarmItemData>
) : Hilt_ModuleEditFragment<ModuleEditBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private val viewModel: EkipDeviceViewModel by activityViewModels()
    /**
     * Lazy so that its first use in onCreateView, after originalItems is loaded, passes the loaded
     * list to updateItems rather than the empty initial one.
     */
    private val adapter: EditItemAdapter by lazy {
        EditItemAdapter(null, moduleMap)
            .apply { updateItems(originalItems) }
    }
    /**
     * Keys 1 through 8 all map to one shared listener, so every keyed entry reports to the same
     * dirty check.
     */
    private val moduleMap: Map<Int, ModuleItemClickListener> by lazy {
        val listener = ModuleItemClickListener()
        mapOf(
            1 to listener, 2 to listener, 3 to listener, 4 to listener,
            5 to listener, 6 to listener, 7 to listener, 8 to listener
        )
    }
    private var dirty = false
    private val actionModeCallback = ModuleActionModeCallback()
    private var originalItems: List<DeviceProfile> = ArrayList()

    // Copy of the loaded profiles, compared on exit to detect unsaved edits
    private lateinit var list: List<DeviceProfile>

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ModuleEditBinding = ModuleEditBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        setTitleText(getString(R.string.modules_module_detail_title, inOutItem.title))
        // The !! operators and the cast throw if the item has no title, has no role, or has a role
        // that is not a PortDirection.
        originalItems = viewModel.ekipConfigModuleService.getInOutSettings(
            moduleType,
            inOutItem.title!!,
            inOutItem.role!! as PortDirection
        )
        list = originalItems.map { DeviceProfile(it) }
        binding.recyclerView.adapter = adapter
        return view
    }

    inner class ModuleActionModeCallback : ActionMode.Callback {
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            // Recorded before finish() because finishing leads to onDestroyActionMode, which reads
            // menuItem to skip the discard check after a confirm.
            menuItem = item
            if (item?.itemId == R.id.confirmAction) {
                mode?.finish()
                if (viewModel.ekipConfigModuleService.writeInOut(
                        moduleType,
                        inOutItem.title!!,
                        originalItems
                    )
                ) viewModel.notificationService.showNotification(
                    requireActivity(),
                    NotificationHelper.NotificationStyle.SUCCESS,
                    R.string.toast_save_success,
                    NotificationHelper.NotificationDuration.VERY_SHORT
                )
                else viewModel.notificationService.showNotification(
                    requireActivity(),
                    NotificationHelper.NotificationStyle.ERROR,
                    R.string.toast_save_error,
                    NotificationHelper.NotificationDuration.VERY_SHORT
                )
                // Runs after either notification, so the screen is left whether the write
                // succeeded or not.
                FragmentHelper.popBackStackIfNeeded(activity)
            }
            return true
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.menu_toolbar_edit, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode?) {
            // Reset first so that a later selection can reopen the mode; the dialog's second
            // callback sets it again because it reopens the mode itself.
            dirty = false
            // Skipped when the fragment is detached or when the confirm item closed the mode,
            // since that path already pops the back stack.
            if (context != null) if (menuItem?.itemId != R.id.confirmAction) {
                list.let {
                    // List equality compares size and each element with equals, so a difference in
                    // any profile leads to the discard dialog.
                    if (it != originalItems) {
                        DialogHelper.showYesNoDialog(requireContext(),
                            getString(R.string.dialog_discard_changes_title),
                            getString(R.string.dialog_discard_changes_message),
                            {
                                appUsageTracker.trackEvent(
                                    "module_edit_fragment_",
                                    "tap",
                                    "cancel"
                                )
                                FragmentHelper.popBackStackIfNeeded(
                                    activity
                                )
                            },
                            {
                                // Choosing to keep editing marks the screen dirty again and
                                // restarts the action mode with the current title.
                                dirty = true
                                startTitledActionMode(title, actionModeCallback)
                            })
                    } else {
                        FragmentHelper.popBackStackIfNeeded(activity)
                    }
                }
            }
            // Cleared so the next close of the mode is not taken for a confirm.
            menuItem = null
        }
    }

    private inner class ModuleItemClickListener : EditItemAdapter.EditValueListener {

        override fun onValueChanged(item: DeviceProfile, selected: Boolean) {
            // Deselections never start the mode; while dirty is true, further selections do
            // nothing here.
            if (selected && !dirty) {
                dirty = true
                startTitledActionMode(title, actionModeCallback)
            }
        }
    }
}
