/*
 * Shows a breaker or DU statistics panel as five coloured rows in a list, polling the device for
 * fresh status while the fragment is in the foreground. onCreateView sets the title, attaches the
 * adapter and hides the content. onResume then starts a loop in the fragment's MainScope, and
 * onPause cancels it. Each pass fetches status on the IO dispatcher while holding the
 * application-wide mutex, then hands the result to showStatus, which rebuilds the rows and reveals
 * the content once the data is loaded. The more-info button opens the detailed statistics list in
 * the activity's main layout.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import adapter.InfoItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.device3.AlarmItemData
import app.device3.ParameterItem
import app.meter.UiStatusSource
import app.ui.binding.CbStatisticsBinding
import app.util.setGone
import app.util.setVisible
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import monitor.StatusInfo
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class StatusCBStatisticsFragment : Hilt_StatusCBStatisticsFragment<CbStatisticsBinding>() {
    /**
     * Only this scope's children are cancelled in onPause and the scope itself never is, so each
     * later onResume can launch a new polling loop in it.
     */
    private val scope = MainScope()
    private val viewModel: EkipDeviceViewModel by activityViewModels()
    /**
     * The adapter is a fragment field created on first use, so the same instance is reattached
     * whenever onCreateView runs again.
     */
    private val adapter by lazy {
        InfoItemAdapter(imageItem = true)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): CbStatisticsBinding {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return CbStatisticsBinding.inflate(inflater, container, false)
    }


    /**
     * The list fragment replaces whatever is shown in device_main_layout of the hosting activity.
     */
    private fun onMoreInfoClick(view: View) {
        // Show the statistics list fragment
        FragmentHelper.showFragment(
            requireActivity(),
            StatusCBStatisticsListFragment(),
            R.id.device_main_layout
        )
    }

    /**
     * When the status is not loaded, the adapter keeps its previous rows and only the visibility
     * of the progress bar, button and content follows the loaded flag.
     */
    private fun showStatus(statusInfo: StatusInfo) {
        if (statusInfo.loaded) {
            // device type 168 is a DU
            val isDu = viewModel.deviceService.settings.typeId == 168
            // Prepare data for populating adapter
            val itemArray = ArrayList<ParameterItem<AlarmItemData>>()
            // Rows are added in a fixed order: status, contact wear, operations count, position,
            // tripped.
            itemArray.add(
                ParameterItem<AlarmItemData>().apply {
                    title =
                    // Label
                    getString(
                        if (isDu) {
                            R.string.ekip_status_dustatistics_du_status
                        } else {
                            R.string.ekip_status_cbstatistics_cb_status
                        }
                    )

                    // Data
                    value = statusInfo.status
                    // Each row's step is the colour that colorForStatus derives from that row's
                    // own value.
                    step = UiStatusSource.StatusColors.colorForStatus(statusInfo.status)
                }
            )

            itemArray.add(
                ParameterItem<AlarmItemData>().apply {
                    title = getString(
                        if (isDu) {
                            R.string.ekip_status_dustatistics_contact_wear
                        } else {
                            R.string.ekip_status_cbstatistics_contact_wear
                        }
                    )
                    value = statusInfo.contactWear
                    step = UiStatusSource.StatusColors.colorForStatus(statusInfo.contactWear)
                }
            )
            itemArray.add(
                ParameterItem<AlarmItemData>().apply {
                    title = getString(
                        if (isDu) {
                            R.string.ekip_status_dustatistics_num_operations
                        } else {
                            R.string.ekip_status_cbstatistics_num_operations
                        }
                    )
                    value = statusInfo.totalOperations
                    step = UiStatusSource.StatusColors.colorForStatus(statusInfo.totalOperations)
                }
            )
            itemArray.add(
                ParameterItem<AlarmItemData>().apply {
                    title = getString(
                        if (isDu) {
                            R.string.ekip_status_dustatistics_du_position
                        } else {
                            R.string.ekip_status_cbstatistics_cb_position
                        }
                    )
                    value = statusInfo.cbPosition
                    step = UiStatusSource.StatusColors.colorForStatus(statusInfo.cbPosition)
                }
            )
            itemArray.add(
                ParameterItem<AlarmItemData>().apply {
                    title = getString(
                        if (isDu) {
                            R.string.ekip_status_dustatistics_du_tripped
                        } else {
                            R.string.ekip_status_cbstatistics_cb_tripped
                        }
                    )
                    value = statusInfo.cbTripped
                    step = UiStatusSource.StatusColors.colorForStatus(statusInfo.cbTripped)
                }
            )

            // Each loaded status replaces the whole item list, so every poll redraws all five
            // rows.
            adapter.updateItems(itemArray)
        }

        // Hide progress bar and show content once loaded
        setGone(binding.cbStatisticsProgressBar, statusInfo.loaded)
        setVisible(binding.moreInfoButton, statusInfo.loaded)
        setVisible(binding.cbStatisticsContentLayout, statusInfo.loaded)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // device type 168 is a DU
        val isDu = viewModel.deviceService.settings.typeId == 168
        // Set Title
        binding.measuresTitle.text =
            getString(
                if (isDu) {
                    R.string.ekip_status_dustatistics_title
                } else {
                    R.string.ekip_status_cbstatistics_title
                }

            )
        // set adapter to RecyclerView
        binding.statusRecyclerView.adapter = adapter

        // by default recyclerView is enabled
        // set recyclerView in disable state and set below the divider lines
        binding.statusRecyclerView.isEnabled = false
        binding.statusRecyclerView.addItemDecoration(
            SkipAwareDecoration(
                requireContext(),
                null
            )
        )

        // The content starts hidden so that nothing but the progress bar shows until showStatus
        // receives a loaded status.
        binding.cbStatisticsContentLayout.visibility = View.GONE
        // Hide moreInfo button
        binding.moreInfoButton.visibility = View.GONE

        // Add listener for moreInfo and show fragment above
        binding.moreInfoButton.setOnClickListener {
            onMoreInfoClick(it)
        }

        return view
    }

    /**
     * Cancelling here and launching in onResume keeps at most one polling loop running per visible
     * period.
     */
    override fun onPause() {
        super.onPause()
        scope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()
        startPollingStatus()
    }

    private fun startPollingStatus() {
        scope.launch {
            // The first render uses the service's current status data before any fetch, so cached
            // values can appear at once.
            showStatus(viewModel.ekipDashboardService.getStatusData())
            // poll status until the coroutine is cancelled
            while (isActive) {
                // The application-wide mutex serialises this fetch with any other code that takes
                // the same lock, and the lock stays held until the UI has been updated.
                val useTokenMutex = ApplicationSingleton.mutex
                useTokenMutex.withLock {
                    var statusInfo: StatusInfo? = null
                    // The fetch runs on Dispatchers.IO. The code after await resumes on the main
                    // thread because the scope is a MainScope.
                    val res = async {
                        statusInfo = withContext(Dispatchers.IO) {
                            viewModel.ekipDashboardService.fetchStatusInfo()
                        }
                    }
                    res.await()
                    // statusInfo is assigned inside the async block before await returns, so it is
                    // set whenever execution reaches this line. The next pass starts as soon as
                    // the lock is released.
                    showStatus(statusInfo!!)
                }
            }
        }
    }
}
