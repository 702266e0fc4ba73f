/*
 * Shows and edits the deep settings of one protection, chosen by the category and name passed in
 * the fragment arguments. The items come from the view model's deep settings service, and a
 * snapshot of them is kept for later comparison. The first edit made by the user opens an edit
 * action mode. Changing the FUNCTION item refills the threshold and time items from the service.
 * Confirming writes all items back through the service, while leaving by any other route asks
 * whether to discard changes if the items differ from the snapshot.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import adapter.EditItemAdapter
import tracking.AppUsageTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.activityViewModels
import app.device3.DeviceProfile
import app.device.contract.NotificationHelper
import app.ui.binding.ProtectionDeepSettingsBinding
import app.meter.ChannelProcessor
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import dagger.hilt.android.AndroidEntryPoint
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import modbus.ModbusFunctionCode
import app.data.field.FieldDefinition

@AndroidEntryPoint
class DeepSettingsDetailFragment : Hilt_DeepSettingsDetailFragment<ProtectionDeepSettingsBinding>() {

    private val viewModel: EkipDeviceViewModel by activityViewModels()
    /**
     * True while the edit action mode is open, so the item listeners start it only once.
     */
    private var editing = false
    private val actionModeCallback = ActionModeCallback()
    private var items: MutableList<DeviceProfile> = mutableListOf()
    private lateinit var originalItems: List<DeviceProfile>
    private var configurationMenuItem: MenuItem? = null
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Maps adapter item types to listeners: type 2 goes to the threshold listener and type 4 to
     * the toggle listener.
     */
    private val itemListeners = mapOf<Int, EditItemAdapter.EditValueListener>(2 to ThresholdItemListener(), 4 to ToggleItemListener())

    /**
     * Built lazily on its first use in onCreateView, which comes after items is loaded, so
     * updateItems shows the loaded list.
     */
    private val adapter: EditItemAdapter by lazy {
        EditItemAdapter(null, listenersByType = itemListeners ).apply { updateItems(items) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Hides the configuration entry while this screen is shown; onDetach makes it visible
        // again.
        configurationMenuItem = menu.findItem(R.id.navigation_configuration)?.apply { isVisible = false }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Both arguments are required, and a missing one makes the cast throw.
        val protectionType = arguments?.getSerializable("PROTECTION_CATEGORY_TYPE") as ChannelProcessor.Quantity
        val protectionName = arguments?.getString("PROTECTION_NAME") as String
        // Spaces become underscores in the screen name, so a name of "A B" is tracked as
        // "ekip/A_B".
        appUsageTracker.trackScreen("ekip/" + protectionName.replace(" ", "_"), DeepSettingsDetailFragment::class.java.simpleName)
        setTitleText(
            getString(
                R.string.ekip_screen_title_protections_deep_settings,
                protectionName
            )
        )
        items = viewModel.ekipProtectionDeepSettingsService.getSectionItems(protectionName, protectionType).toMutableList()
        // Snapshot built through DeviceProfile(it). onDestroyActionMode compares it with items to
        // decide whether to ask about discarding changes.
        originalItems = items.map { DeviceProfile(it) }
        setTitleRes(R.string.ekip_deep_settings_title)
        binding.recyclerView.adapter = adapter


        return view
    }

    override fun onDetach() {
        super.onDetach()
        configurationMenuItem?.isVisible = true
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ProtectionDeepSettingsBinding.inflate(inflater, container, false)

    private inner class ToggleItemListener: EditItemAdapter.EditValueListener {
        override fun onValueChanged(profile: DeviceProfile, isUserInteraction: Boolean) {
            // Only user changes start the action mode. Changes reported with isUserInteraction
            // false, such as those during a refresh, do not.
            if(isUserInteraction && !editing){
                editing = true
                startTitledActionMode(title, actionModeCallback)
            }
        }
    }
    private inner class ThresholdItemListener:  EditItemAdapter.EditValueListener{
        override fun onValueChanged(profile: DeviceProfile, isUserInteraction: Boolean) {
            //internal recalculation for thresholds
            if(isUserInteraction && !editing){
                editing = true
                startTitledActionMode(title, actionModeCallback)
            }
            // Only a change to the FUNCTION item triggers the recalculation. The service derives
            // the new threshold and time definitions from that item's model value.
            if (profile.title.equals("FUNCTION")){

                val pair:Pair<FieldDefinition?,FieldDefinition?> =viewModel.ekipProtectionDeepSettingsService.buildFunctionNodes(profile.model.toString())
                val threshold=pair.first
                val time=pair.second
                if (threshold!=null){
                    val indice=items.firstOrNull { it.title!!.contains("THRESHOLD") }.let {
                        items.indexOf(it)
                    }
                    // The first item whose title contains THRESHOLD takes the range max as label,
                    // the range min as vendor, the scale as ratio and the display value as model.
                    items[indice].label=threshold.rangeMax.toString()
                    items[indice].vendor=threshold.rangeMin.toString()
                    items[indice].ratio=threshold.scale
                    items[indice].model=threshold.displayValue
                }
                if(time!=null){
                    val indice=items.firstOrNull { it.title!!.contains("TIME") }.let {
                        items.indexOf(it)
                    }
                    // The first item whose title contains TIME is filled the same way from the
                    // time definition.
                    items[indice].label=time.rangeMax.toString()
                    items[indice].vendor=time.rangeMin.toString()
                    items[indice].ratio=time.scale
                    items[indice].model=time.displayValue
                }
                // Pushes the changed items back to the adapter so the new ranges and values
                // appear.
                adapter.updateItems(items)
            }

        }
    }

    private inner class ActionModeCallback: ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.menu_toolbar_edit,menu)
            return true
        }

        /**
         * Returns false because the menu never changes after it is created.
         */
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            // Remembers the tapped item so onDestroyActionMode can tell a confirm from a cancel.
            menuItem = item

            when (item?.itemId) {
                R.id.confirmAction -> {
                    appUsageTracker.trackEvent("protection_$title","tap","save")
                    // The mode is finished before the write. Because menuItem already holds the
                    // confirm item, onDestroyActionMode shows no discard dialog.
                    mode?.finish()
                    val r=viewModel.ekipProtectionDeepSettingsService.writeValues(items)
                    // Only a result code of 3 counts as success, which shows a success notice and
                    // leaves the screen.
                    if (r.code==3){
                        viewModel.notificationService.showNotification(requireActivity(), NotificationHelper.NotificationStyle.SUCCESS, R.string.toast_save_success, NotificationHelper.NotificationDuration.VERY_SHORT)
                        FragmentHelper.popBackStackIfNeeded(requireActivity())
                    }else{
                        viewModel.notificationService.showNotification(requireActivity(), NotificationHelper.NotificationStyle.ERROR,
                            R.string.toast_save_error, NotificationHelper.NotificationDuration.VERY_SHORT)
                        // Adds the described function code and the result code to the message,
                        // each only when it is not null.
                        Toast.makeText(activity, "Impossible set this values"+( if (r.first!=null) ", "+ModbusFunctionCode.describe(r.first!!) else "")+( if (r.second!=null) ", code:"+r.second else ""), Toast.LENGTH_SHORT).show()
                        // On failure the service resets the items, and the user stays on the
                        // screen.
                        viewModel.ekipProtectionDeepSettingsService.resetValues(items)
                    }

                }
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            // Cleared so that the next user change opens the action mode again.
            editing = false
            if (!isDetached) {
                // Any exit other than confirm, such as the back arrow, is treated as a cancel.
                if (!(menuItem?.itemId == R.id.confirmAction)) {
                    // If the items differ from the snapshot, the user is asked: yes leaves the
                    // screen, and no reopens the action mode with editing set again. Unchanged
                    // items simply leave.
                    if (originalItems != items) {
                        DialogHelper.showYesNoDialog(requireContext(),
                            getString(R.string.dialog_discard_changes_title),
                            getString(R.string.dialog_discard_changes_message),
                            onYes = { appUsageTracker.trackEvent("protection_$title","tap","cancel")
                                FragmentHelper.popBackStackIfNeeded(activity) },
                            onNo = { editing = true
                                startTitledActionMode(title, actionModeCallback) })

                    } else {
                        FragmentHelper.popBackStackIfNeeded(activity)
                    }
                }
            }

            // Reset so that a later action mode does not see a stale confirm.
            menuItem = null
        }
    }
}
