/*
 * Shows one module's detail screen, with a read-only list of information items and a list of
 * editable settings for the module of infoItem. On view creation, two coroutines on the view
 * lifecycle scope fetch each list from the view model's module service on the IO dispatcher, then
 * fill their adapters on the main thread. The settings request also builds list, a baseline that
 * editedList is compared against later. The first reported edit opens an action mode. Confirming
 * validates editedList through the service, shows a success or error notification and pops back;
 * dismissing asks about discarding when the lists differ.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import adapter.EditItemAdapter
import adapter.InfoItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import app.ui.binding.EkipModulesCommunicationBinding
import ui.base.SkipAwareDecoration
import device.config.DialogHelper
import device.config.FragmentHelper
import device.config.ModuleIconMapper
import it.abb.ekipconnect.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device3.AlarmItemData
import app.device3.DeviceProfile
import app.device3.ParameterItem
import app.device.contract.NotificationHelper
import tracking.AppUsageTracker
import app.util.makeClickable
import app.util.setVisible
import dagger.hilt.android.AndroidEntryPoint

/**
 * The screen name, title, icon and both requests all come from the infoItem passed to the
 * constructor.
 */
@AndroidEntryPoint
class ModulesCommunicationFragment(
    private val infoItem: ParameterItem<Any>
) : Hilt_ModulesCommunicationFragment<EkipModulesCommunicationBinding>() {

    /**
     * Hilt fills this field when the fragment attaches, before onCreateView uses it for screen
     * tracking.
     */
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Scoped to the hosting activity, so the module and notification services are shared with the
     * activity's other screens.
     */
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    /**
     * Assigned in onCreateView before startRequestInfo runs, which submits to it.
     */
    private lateinit var infosAdapter: InfoItemAdapter
    /**
     * Created on first access in onCreateView, when editedList is still empty; the loaded settings
     * are submitted later by startRequestDetails.
     */
    private val parametersAdapter: EditItemAdapter by lazy { EditItemAdapter(null, itemListeners).apply { submitList(editedList) } }

    // The same listener serves every editable view type (1 to 8)
    private val itemListeners by lazy {
        // The map keys are the adapter's editable view types, all routed to this one listener.
        val listener = ItemSelectionListener()
        mapOf(
            1 to listener,
            2 to listener,
            3 to listener,
            4 to listener,
            5 to listener,
            6 to listener,
            7 to listener,
            8 to listener
        )
    }

    /**
     * Replaced as a whole once the settings load; edits land in the DeviceProfile objects it
     * holds, and this list is what validateModule receives.
     */
    var editedList: MutableList<DeviceProfile> = ArrayList()

    // Untouched copies of the loaded parameters, used to detect unsaved edits
    lateinit var list: List<DeviceProfile>
    /**
     * True while the edit action mode is open, so further changes don't start it again;
     * onDestroyActionMode clears it.
     */
    private var navigationPending = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EkipModulesCommunicationBinding {
        return EkipModulesCommunicationBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val returnView = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        appUsageTracker.trackScreen(
            "ekip/modules_communication_${infoItem.title}",
            ModulesCommunicationFragment::class.java.simpleName
        )

        setTitleText(resources.getString(R.string.modules_signalling_detail_title, infoItem.title))

        // The icon is shown only when the mapper returns a resource for this module; otherwise the
        // layout's visibility stays.
        ModuleIconMapper.iconFor(infoItem.module)?.let {
            binding.moduleImage.visibility = View.VISIBLE
            binding.moduleImage.setImageResource(it)
        }

        infosAdapter = InfoItemAdapter(true)
        binding.infosRecyclerView.adapter = infosAdapter
        binding.infosRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))

        binding.parametersRecyclerView.adapter = parametersAdapter

        // The two requests run independently; only the details request hides the progress bar.
        startRequestInfo()
        startRequestDetails()

        return returnView
    }

    private fun startRequestInfo() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The view model is read on the main thread; the service is then called on IO.
            val moduleService = viewModel.ekipConfigModuleService
            var infos: List<ParameterItem<Any>> = ArrayList()
            val res = async {
                infos = withContext(Dispatchers.IO) { moduleService.getInformation(infoItem.module) }
            }
            // Awaiting at once means the lines below run only after infos holds the service
            // result.
            res.await()

            infosAdapter.submitList(infos as MutableList<ParameterItem<AlarmItemData>>)

            // The information list is hidden when the module reports no items.
            binding.infosRecyclerView.setVisible(infos.isNotEmpty())
        }
    }

    private fun startRequestDetails() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The view model is read on the main thread; the service is then called on IO.
            val moduleService = viewModel.ekipConfigModuleService
            val res = async {
                editedList = withContext(Dispatchers.IO) { moduleService.getModuleSettings(infoItem.module).toMutableList() }
            }
            res.await()

            parametersAdapter.submitList(editedList)
            // A DeviceProfile is built from each loaded item, with no suspension after the submit,
            // so no user edit can happen before this baseline is taken.
            list = editedList.map { DeviceProfile(it) }

            binding.progressBar.visibility = View.GONE

            binding.parametersRecyclerView.setVisible(editedList.isNotEmpty())
        }
    }

    private inner class ItemSelectionListener : EditItemAdapter.EditValueListener {
        override fun onValueChanged(item: DeviceProfile, changed: Boolean) {
            // Reports with changed false are ignored, and only the first change opens the action
            // mode.
            if (changed && !navigationPending) {
                navigationPending = true
                startTitledActionMode(title, menuCallback)
            }
        }
    }

    private val menuCallback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.menu_toolbar_edit, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // Returning false tells the action mode the menu was not updated.
            return false
        }

        // Runs both after the confirm click finishes the mode and when the user dismisses it;
        // menuItem tells the two apart.
        override fun onDestroyActionMode(mode: ActionMode?) {
            navigationPending = false
            if (menuItem?.itemId != R.id.confirmAction) {
                // For example, after one edit and a dismissal the lists differ, so a dialog opens:
                // No leaves the screen, and Yes reopens the action mode to keep editing.
                if (list != editedList) {
                    DialogHelper.showYesNoDialog(
                        context = requireContext(),
                        title = getString(R.string.dialog_discard_changes_title),
                        message = getString(R.string.dialog_discard_changes_message),
                        onNo = {
                            appUsageTracker.trackEvent("Module_communication_fragemnt_", "tap", "cancel")
                            FragmentHelper.popBackStackIfNeeded(activity)
                        },
                        onYes = {
                            navigationPending = true
                            startTitledActionMode(title, menuCallback)
                        }
                    )
                } else {
                    // With nothing changed the screen is left at once.
                    FragmentHelper.popBackStackIfNeeded(activity)
                }
            }
            // Reset so the next destroy is not treated as a confirm.
            menuItem = null
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            // Stored before finish() so onDestroyActionMode, which finish triggers, sees the
            // confirm and skips the discard check.
            menuItem = item

            if (item?.itemId == R.id.confirmAction) {
                mode?.finish()

                val module = infoItem.module
                // With no module the save counts as failed and the error notification is shown.
                val saved = module?.let {
                    viewModel.ekipConfigModuleService.validateModule(it, editedList)
                } ?: false

                with(viewModel.notificationService) {
                    if (saved) {
                        showNotification(requireActivity(), NotificationHelper.NotificationStyle.SUCCESS, R.string.toast_save_success, NotificationHelper.NotificationDuration.VERY_SHORT)
                    } else {
                        showNotification(requireActivity(), NotificationHelper.NotificationStyle.ERROR, R.string.toast_save_error, NotificationHelper.NotificationDuration.VERY_SHORT)
                    }
                }

                // The screen is left after either notification.
                FragmentHelper.popBackStackIfNeeded(activity)
            }
            // Every clicked item is reported as handled.
            return true
        }
    }
}
