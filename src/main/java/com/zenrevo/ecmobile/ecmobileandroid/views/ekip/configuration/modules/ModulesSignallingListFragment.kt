/*
 * Lists the device's signalling modules and opens a detail screen for the one tapped. onCreateView
 * sets up the title, adapter and click listener, then starts a coroutine tied to the view's
 * lifecycle. That coroutine fetches the modules on the IO dispatcher and fills the list, showing
 * either the list or the empty-state layout. A tap reads the module from the row's view tag and
 * shows its detail fragment in the container captured in onCreateView.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.InfoItemAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ModulesSignallingListBinding
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.device3.AlarmItemData
import app.device3.ParameterItem
import app.device3.ModuleKind
import it.abb.ekipconnect.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import device.config.FragmentHelper
import tracking.AppUsageTracker
import app.util.getViewTag
import app.util.makeClickable
import app.util.setVisible

@AndroidEntryPoint
class ModulesSignallingListFragment : Hilt_ModulesSignallingListFragment<ModulesSignallingListBinding>() {

    private val viewModel: EkipDeviceViewModel by activityViewModels()
    private lateinit var signallingAdapter: InfoItemAdapter
    @Inject
    lateinit var appUsageTracker: AppUsageTracker
    /**
     * Saved in onCreateView so the click listener can use its id; if the fragment was created
     * without a container, the `!!` in onClick throws on tap.
     */
    private var container: ViewGroup? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()
        appUsageTracker.trackScreen("ekip/modules_signalling", ModulesSignallingListFragment::class.java.simpleName)
        this.container = container
        setTitleRes(R.string.modules_signalling_title)
        // Hidden until the fetch finishes, so only the progress bar shows while loading.
        binding.noModulesLayout.visibility = View.GONE
        signallingAdapter = InfoItemAdapter(
            buttonItem = true,
            listener = ModuleClickListener()
        )
        binding.modulesRecyclerView.adapter = signallingAdapter

        // Must run after the adapter is assigned, because the coroutine submits its result to it.
        startRequestModules()

        return view
    }

    private fun startRequestModules() {
        // The view lifecycle scope cancels this coroutine when the view is destroyed, so binding
        // is not touched after teardown.
        viewLifecycleOwner.lifecycleScope.launch {
            // The view model is read on the main thread; the service is then called on IO.
            val moduleService = viewModel.ekipConfigModuleService
            var requestSignallingResult: List<ParameterItem<Any>> = ArrayList()
            // Kick off modules signalling request asynchronously
            val deferredRequestSignalling = async {
                requestSignallingResult = withContext(Dispatchers.IO) {
                    moduleService.getModules(ModuleKind.SIGNALLING)
                }
            }
            // Waiting here guarantees requestSignallingResult holds the fetched list before it is
            // submitted.
            deferredRequestSignalling.await()
            signallingAdapter.submitList(requestSignallingResult as MutableList<ParameterItem<AlarmItemData>>)
            binding.progressBar.visibility = View.GONE

            // Exactly one of the two views is visible: an empty result shows only noModulesLayout.
            setVisible(binding.modulesRecyclerView, requestSignallingResult.isNotEmpty())
            setVisible(binding.noModulesLayout, requestSignallingResult.isEmpty())
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ModulesSignallingListBinding {
        // Passing false leaves attaching the view to the fragment machinery.
        return ModulesSignallingListBinding.inflate(inflater, container, false)
    }

    private inner class ModuleClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Relies on the adapter tagging each row's view with its ParameterItem.
            val selectedModule = v.getViewTag() as ParameterItem<AlarmItemData>
            val updatedDeviceName = "device_" + viewModel.deviceService.settings.typeId
            // A module with a null title is logged as "modules_signalling_unknown".
            appUsageTracker.trackEvent(updatedDeviceName, "tap", "modules_signalling_${selectedModule.title ?: "unknown"}")
            FragmentHelper.showFragment(
                requireActivity(),
                ModulesSignallingFragment(selectedModule),
                container!!.id
            )
        }
    }
}
