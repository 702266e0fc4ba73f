/*
 * Shows the communication modules of the connected device as a clickable list, or an empty-state
 * layout when there are none. On view creation the fragment builds the adapter, then starts a
 * coroutine that asks the shared view model's module service for communication modules on the IO
 * dispatcher and updates the views. Tapping a row logs a tracking event and opens a
 * ModulesCommunicationFragment for that item in the container that hosts this list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules

import adapter.InfoItemAdapter
import tracking.AppUsageTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import app.ui.binding.ModulesCommunicationListBinding
import app.device3.AlarmItemData
import app.device3.ModuleKind
import app.device3.ParameterItem
import app.util.getViewTag
import app.util.makeClickable
import app.util.setVisible
import it.abb.ekipconnect.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import device.config.FragmentHelper

@AndroidEntryPoint
class ModulesCommunicationListFragment : Hilt_ModulesCommunicationListFragment<ModulesCommunicationListBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Scoped to the activity, so this fragment shares the view model instance with other fragments
     * of the same activity.
     */
    private val viewModelHolder: EkipDeviceViewModel by viewModels(
        ownerProducer = { this.requireActivity() },
        factoryProducer = { this.requireActivity().defaultViewModelProviderFactory }
    )
    private val viewModel: EkipDeviceViewModel
        get() = viewModelHolder

    /**
     * Saved in onCreateView; its id is where the click handler opens the detail fragment.
     */
    private var container: ViewGroup? = null

    private lateinit var adapter: InfoItemAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        appUsageTracker.trackScreen("ekip/modules_communication", javaClass.simpleName)
        this.container = container
        setTitleRes(R.string.modules_communication_title)
        // Hidden until loading finishes, so the empty state does not appear while the request is
        // running.
        binding.noModulesLayout.visibility = View.GONE
        // Must be assigned before startRequestModules, because the coroutine submits its result to
        // this adapter.
        adapter = InfoItemAdapter(
            buttonItem = true,
            listener = ModuleClickListener()
        )
        binding.modulesRecyclerView.adapter = adapter
        startRequestModules()
        return rootView
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ModulesCommunicationListBinding.inflate(inflater, parent, false)

    private fun startRequestModules() {
        // Tied to the view lifecycle, so the coroutine is cancelled when the view is destroyed and
        // does not touch the binding afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            // The view model is read on the main thread; the service is then called on IO.
            val moduleService = viewModel.ekipConfigModuleService
            var modulesParameters: List<ParameterItem<Any>> = arrayListOf()
            // The coroutine suspends at await until the IO call returns, so the list is filled
            // before the views below are updated.
            async {
                modulesParameters = withContext(Dispatchers.IO) {
                    moduleService.getModules(ModuleKind.COMMUNICATION)
                }
            }.await()
            @Suppress("UNCHECKED_CAST")
            adapter.submitList(modulesParameters as MutableList<ParameterItem<AlarmItemData>>)
            binding.progressBar.visibility = View.GONE
            // Exactly one of the list and the empty layout is shown; with zero modules only
            // noModulesLayout is visible.
            binding.modulesRecyclerView.setVisible(modulesParameters.isNotEmpty())
            binding.noModulesLayout.setVisible(modulesParameters.isEmpty())
        }
    }

    private inner class ModuleClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            @Suppress("UNCHECKED_CAST")
            val item = v.getViewTag() as ParameterItem<Any>
            val deviceId = viewModel.deviceService.settings.typeId
            // With typeId 5 and a null title, this logs category "device_5" and label
            // "modules_communication_unknown".
            appUsageTracker.trackEvent("device_$deviceId", "tap", "modules_communication_${item.title ?: "unknown"}")
            FragmentHelper.showFragment(requireActivity(), ModulesCommunicationFragment(item), container!!.id)
        }
    }
}
