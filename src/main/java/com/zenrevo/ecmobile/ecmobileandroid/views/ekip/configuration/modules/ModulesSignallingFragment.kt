package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import adapter.InfoItemAdapter
import tracking.AppUsageTracker
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ModulesSignallingBinding
import app.device3.AlarmItemData
import app.device3.ModuleType
import app.device3.ParameterItem
import app.device3.PortDirection
import device.config.FragmentHelper
import device.config.ModuleIconMapper
import app.status.SingleIconAdapter
import it.abb.ekipconnect.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.getViewTag
import app.util.makeClickable

@AndroidEntryPoint
class ModulesSignallingFragment() : Hilt_ModulesSignallingFragment<ModulesSignallingBinding>() {

    constructor(infoItem: ParameterItem<AlarmItemData>) : this() {
        arguments = bundleOf("title" to infoItem.title, "module" to infoItem.module)
    }

    // Only the title and the module of the chosen row are read, so they are what the arguments keep.
    private val infoItem by lazy {
        ParameterItem<AlarmItemData>().apply {
            title = requireArguments().getString("title")
            module = requireArguments().getSerializable("module") as ModuleType?
        }
    }

    @Inject
    lateinit var appUsageTracker : AppUsageTracker

    // shared with the hosting activity
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    // root adapter
    private lateinit var adapter: ConcatAdapter

    // adapter for the module image
    private lateinit var adapterImage: SingleIconAdapter
    private lateinit var adapterInfo: InfoItemAdapter              // information
    private lateinit var adapterStatus: InfoItemAdapter            // status
    private lateinit var adapterInOut: InfoItemAdapter             // entry/Exit items
    private lateinit var adapterEditableSettings: InfoItemAdapter  // editable item module

    private var container: ViewGroup? = null

    // number of requests still running; the progress bar is hidden when it reaches zero
    private var pendingRequests = 0

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ModulesSignallingBinding {
        return ModulesSignallingBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()

        setTitleText(getString(R.string.modules_communication_detail_title, infoItem.title))

        // The screen name includes the module title, so each module is tracked separately.
        appUsageTracker.trackScreen("ekip/modules_signalling_${infoItem.title}", ModulesSignallingFragment::class.java.simpleName)

        // Kept so the edit listener can show the edit fragment in this same container; onClick
        // requires it to be non-null.
        this.container = container

        val moduleEditClickListener = ModuleEditClickListener()

        adapterImage = SingleIconAdapter()
        adapterImage.setIcon(ModuleIconMapper.iconFor(infoItem.module))

        adapterInfo = InfoItemAdapter()
        adapterInfo.setBackgroundResId(R.color.colorGrey10)
        adapterInfo.setPaddingResId(R.dimen.horizontalDefaultPadding)

        adapterStatus = InfoItemAdapter()
        adapterStatus.setPaddingResId(R.dimen.horizontalDefaultPadding)

        // Only the in/out section is editable and reacts to clicks.
        adapterInOut = InfoItemAdapter(detailItem = true, titleItem = true, listener = moduleEditClickListener)
        adapterInOut.setPaddingResId(R.dimen.horizontalDefaultPadding)

        adapterEditableSettings = InfoItemAdapter()
        adapterEditableSettings.setPaddingResId(R.dimen.horizontalDefaultPadding)

        // The order of adapters here sets the on-screen section order: icon, information, status,
        // in/out, editable settings.
        adapter = ConcatAdapter(adapterImage, adapterInfo, adapterStatus, adapterInOut, adapterEditableSettings)

        binding.rvModulesSignalling.adapter = adapter

        // The three requests run concurrently on separate coroutines and can finish in any order;
        // each fills only its own adapter.
        pendingRequests = 3
        startRequestInOutStatus()
        startRequestModuleInformations()
        startRequestModuleStatus()
        return view
    }

    private fun startRequestInOutStatus() {
        // get module in/out items
        viewLifecycleOwner.lifecycleScope.launch {
            // The view model is read on the main thread; the service is then called on IO.
            val moduleService = viewModel.ekipConfigModuleService
            var result: List<ParameterItem<PortDirection>> = ArrayList()
            val res = async {
                result = withContext(Dispatchers.IO) {
                    // Requires infoItem.module to be non-null; otherwise this throws inside the
                    // coroutine.
                    moduleService.getInOuts(infoItem.module!!).orEmpty()
                }
            }

            // Waiting here guarantees that result has been assigned before it is grouped below.
            res.await()

            // build data in the right group
            val list = mutableListOf<ParameterItem<PortDirection>>()
            var lastRole: PortDirection? = null

            for (item in result) {
                // Items must arrive already ordered by role: a header row is inserted each time
                // the role differs from the previous item. For INPUT, INPUT, OUTPUT the list
                // becomes header, two items, header, one item; interleaved roles would produce
                // repeated headers.
                if (lastRole == null || item.role != lastRole) {      // new group role?
                    lastRole = item.role
                    list.add(ParameterItem<PortDirection>().apply {
                        this.title = when (lastRole) {
                            PortDirection.INPUT -> getString(R.string.modules_signalling_input)
                            PortDirection.OUTPUT -> getString(R.string.modules_signalling_output)
                            else -> "aaa"
                        }
                    })

                }

                // add it
                list.add(item)
            }

            adapterInOut.submitList(list as MutableList<ParameterItem<AlarmItemData>>)

            if (--pendingRequests == 0) binding.progressBar.setVisibility(View.GONE)
        }
    }

    private fun startRequestModuleInformations() {
        // get module informations
        viewLifecycleOwner.lifecycleScope.launch {
            // The view model is read on the main thread; the service is then called on IO.
            val moduleService = viewModel.ekipConfigModuleService
            var result: List<ParameterItem<Any>> = ArrayList()
            val res = async {
                result = withContext(Dispatchers.IO) {
                    moduleService.getModuleData(infoItem.module!!)
                }
            }

            res.await()

            adapterInfo.submitList(result as MutableList<ParameterItem<AlarmItemData>>)
            if (--pendingRequests == 0) binding.progressBar.setVisibility(View.GONE)
        }
    }

    private fun startRequestModuleStatus() {
        // get module status
        viewLifecycleOwner.lifecycleScope.launch {
            // The view model is read on the main thread; the service is then called on IO.
            val moduleService = viewModel.ekipConfigModuleService
            var result: List<ParameterItem<Any>> = ArrayList()
            val res = async {
                result = withContext(Dispatchers.IO) {
                    moduleService.getEquipmentData(infoItem.module!!)
                }
            }

            res.await()

            adapterStatus.submitList(result as MutableList<ParameterItem<AlarmItemData>>)
            // The progress bar is hidden only when the last of the three requests finishes.
            if (--pendingRequests == 0) binding.progressBar.setVisibility(View.GONE)
        }
    }

    // listener to allow editing of an in/out item
    private inner class ModuleEditClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The clicked row's tag must hold the in/out item to edit.
            val inOutElement = v.getViewTag() as ParameterItem<AlarmItemData>      // the in/out item to edit

            FragmentHelper.showFragment(requireActivity(), ModuleEditFragment(infoItem.module!!, inOutElement), container!!.id)
        }
    }
}
