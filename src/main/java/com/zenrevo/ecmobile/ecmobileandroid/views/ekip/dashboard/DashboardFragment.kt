/*
 * Shows the Ekip dashboard: a plant-info panel with a map and a device-info panel, both filled
 * from the activity-scoped EkipDeviceViewModel. onCreateView wires click listeners and LiveData
 * observers, each observer pushing one view-model value into one property of one of the two
 * panels. onViewCreated hides both panels and skips the refresh when the device is not supported.
 * The fragment's lifecycle callbacks are forwarded one by one to the plant-info view's map
 * methods, so the map follows the fragment's create, start, resume, pause, stop and destroy order,
 * and pausing also disconnects the device.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePrediction
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentEkipDashboardBinding
import app.devicedata.DeviceInfo
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.ekip.model.DevicePlantInfo
import app.diana.report.DianaDeviceRemainingLife
import app.diana.report.ReportSection
import app.device.contract.LocationProvider
import app.device.contract.SettingsChecker
import tracking.AppUsageTracker
import app.util.makeClickable
import app.util.setVisible

/**
 * @brief Dashboard that shows ekip plant information and the view for cloud-based device info
 *  such as circuitbreaker
 */
@AndroidEntryPoint
class DashboardFragment : Hilt_DashboardFragment<FragmentEkipDashboardBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Resolves the provider name into the address opened when the user taps the not-purchased
     * button.
     */
    @Inject
    lateinit var marketplaceService: SettingsChecker

    /**
     * Supplies the provider name passed to marketplaceService; a null provider becomes
     * "Undefined".
     */
    @Inject
    lateinit var locationService: LocationProvider

    /**
     * Scoped to the activity, so the same view-model instance is shared with other fragments of
     * that activity.
     */
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    /**
     * Listener and observer objects are created once per fragment and reused each time the view is
     * recreated.
     */
    private val deviceInfoClickListener = DeviceInfoClickListener()
    private val plantRefreshClickListener = PlantRefreshClickListener()

    private val deviceDetailObserver = DeviceDetailObserver()
    private val circuitBreakerObserver = CircuitBreakerObserver()
    private val maintenanceObserver = MaintenanceObserver()
    private val remainingLifeObserver = RemainingLifeObserver()
    private val plantInfoObserver = PlantInfoObserver()

    private val plantRefreshingObserver = PlantRefreshingObserver()
    private val deviceInfoRefreshingObserver = DeviceInfoRefreshingObserver()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the binding through createBinding, so binding is usable from
        // here on.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        appUsageTracker.trackScreen("ekip/dashboard",
            DashboardFragment::class.java.simpleName)

        // set click listeners
        binding.viewEkipDianaDeviceInfo.setOnClickListener(deviceInfoClickListener)
        binding.viewEkipDevicePlantInfo.setOnClickListener(plantRefreshClickListener)

        // set data observers
        viewModel.isDeviceInfoLoading.observe(viewLifecycleOwner, plantRefreshingObserver)
        // Each loading flag drives the refreshing indicator of the panel it belongs to:
        // device-info loading goes to the device-info view, plant-info loading to the plant-info
        // view.
        viewModel.isPlantInfoLoading.observe(viewLifecycleOwner, deviceInfoRefreshingObserver)
        viewModel.eamDetail.observe(viewLifecycleOwner, deviceDetailObserver)
        viewModel.circuitBreakerSummary.observe(viewLifecycleOwner, circuitBreakerObserver)
        viewModel.maintenancePrediction.observe(viewLifecycleOwner, maintenanceObserver)
        viewModel.remainingLifeData.observe(viewLifecycleOwner, remainingLifeObserver)
        // Observers are tied to viewLifecycleOwner, so they stop receiving updates once the view
        // is destroyed, even if the fragment lives on.
        viewModel.plantInfo.observe(viewLifecycleOwner, plantInfoObserver)

        // pass savedInstanceState so that the map can recover its previous state
        binding.viewEkipDevicePlantInfo.onMapCreate(savedInstanceState)

        return rootView
    }

    /**
     * Observers and map callbacks are released before super.onDestroyView, while
     * viewLifecycleOwner and the binding are still available.
     */
    override fun onDestroyView() {
        // remove data observers
        viewModel.isDeviceInfoLoading.removeObservers(viewLifecycleOwner)
        viewModel.isPlantInfoLoading.removeObservers(viewLifecycleOwner)
        viewModel.circuitBreakerSummary.removeObservers(viewLifecycleOwner)
        viewModel.maintenancePrediction.removeObservers(viewLifecycleOwner)
        viewModel.remainingLifeData.removeObservers(viewLifecycleOwner)
        viewModel.plantInfo.removeObservers(viewLifecycleOwner)

        // remove map callbacks
        binding.viewEkipDevicePlantInfo.onMapDestroy()

        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.viewEkipDevicePlantInfo.onMapLowMemory()
    }

    override fun onPause() {
        super.onPause()
        // The device is disconnected on every pause, and nothing in this fragment reconnects it on
        // resume.
        viewModel.ekipDashboardService.disconnectDevice()
        // notify the map that the view is paused
        binding.viewEkipDevicePlantInfo.onMapPause()
    }

    override fun onResume() {
        super.onResume()
        // notify the map that the view has resume
        binding.viewEkipDevicePlantInfo.onMapResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // save current position of the map
        binding.viewEkipDevicePlantInfo.onMapSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // notify the view that the map has been started
        binding.viewEkipDevicePlantInfo.onMapStart()
    }

    override fun onStop() {
        // notify the view that the map has been stopped
        binding.viewEkipDevicePlantInfo.onMapStop()

        // The map is stopped before the fragment's own onStop runs, mirroring onStart, which
        // starts it after super.
        return super.onStop()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentEkipDashboardBinding {
        // attachToRoot is false because the fragment returns the root view itself rather than
        // adding it to the container.
        return FragmentEkipDashboardBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same flag sets both panels' visibility, so they are always shown or hidden together.
        val supported = viewModel.isSupportedDevice()
        binding.viewEkipDevicePlantInfo.setVisible(supported)
        binding.viewEkipDianaDeviceInfo.setVisible(supported)

        if (supported) {
            // Refresh is only requested for supported devices; unsupported ones keep both panels
            // hidden and fetch nothing.
            viewModel.refreshDianaDevice()
        }
    }

    /**
     * One listener serves the whole device-info view and dispatches on the clicked view's id; any
     * other id is ignored.
     */
    private inner class DeviceInfoClickListener() : View.OnClickListener {
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.btn_ekip_diana_device_info_refresh -> viewModel.refreshDianaDevice()
                R.id.btn_ekip_diana_device_info_not_purchased -> {
                    val context = requireContext()
                    // A null provider is replaced with the literal "Undefined" before the name is
                    // resolved.
                    val provider = locationService.provider() ?: "Undefined"
                    val resolvedName = marketplaceService.resolveName(provider, locationService)
                    // The resolved string is parsed as a URI and opened in a Custom Tab rather
                    // than in the app.
                    CustomTabsIntent.Builder()
                        .build()
                        .launchUrl(context, Uri.parse(resolvedName))
                }
            }
        }
    }

    private inner class PlantRefreshClickListener() : View.OnClickListener {
        override fun onClick(view: View?) {
            when (view?.id) {
                // Only the plant refresh button reacts, and it triggers the same refresh as the
                // device-info refresh button.
                R.id.btn_ekip_device_plant_refresh -> viewModel.refreshDianaDevice()
            }
        }
    }

    private inner class DeviceDetailObserver() : Observer<DeviceInfo?> {
        override fun onChanged(deviceInfo: DeviceInfo?) {
            // Tracking gets "true" when device details arrived and "false" when the value is null.
            val status = if (deviceInfo != null) "true" else "false"
            // Category is built from the device type id, for example typeId 7 gives "device_7".
            val category = "device_${viewModel.deviceService.settings.typeId}"

            // track whether the report views are shown
            appUsageTracker.trackEvent(category, "view_plantinfo", status)
            appUsageTracker.trackEvent(category, "view_healthindex", status)

            // The view receives null as well, so a missing detail is passed through rather than
            // keeping the last value.
            binding.viewEkipDianaDeviceInfo.deviceDetail = deviceInfo
        }
    }

    private inner class CircuitBreakerObserver() : Observer<ReportSection?> {
        override fun onChanged(reportSection: ReportSection?) {
            binding.viewEkipDianaDeviceInfo.circuitBreaker = reportSection
        }
    }

    private inner class MaintenanceObserver() : Observer<DianaDeviceMaintenancePrediction?> {
        override fun onChanged(prediction: DianaDeviceMaintenancePrediction?) {
            binding.viewEkipDianaDeviceInfo.maintenance = prediction
        }
    }

    private inner class RemainingLifeObserver() : Observer<DianaDeviceRemainingLife?> {
        override fun onChanged(remainingLife: DianaDeviceRemainingLife?) {
            binding.viewEkipDianaDeviceInfo.remainingLife = remainingLife
        }
    }

    private inner class PlantInfoObserver : Observer<DevicePlantInfo?> {
        override fun onChanged(plantInfo: DevicePlantInfo?) {
            binding.viewEkipDevicePlantInfo.setPlantInfo(plantInfo)
        }
    }

    private inner class PlantRefreshingObserver : Observer<Boolean?> {
        override fun onChanged(isRefreshing: Boolean?) {
            // A null loading flag counts as not refreshing.
            binding.viewEkipDianaDeviceInfo.isRefreshing = isRefreshing ?: false
        }
    }

    private inner class DeviceInfoRefreshingObserver : Observer<Boolean?> {
        override fun onChanged(isRefreshing: Boolean?) {
            binding.viewEkipDevicePlantInfo.setIsRefreshing(isRefreshing ?: false)
        }
    }
}
