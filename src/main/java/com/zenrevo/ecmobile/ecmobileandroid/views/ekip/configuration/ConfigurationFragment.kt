/*
 * Acts as the Ekip configuration hub: it shows the device's last date/time sync and opens the
 * communication, signalling, Bluetooth-info, sensor and marketplace screens. While resumed, it is
 * registered as the DisplaySink of the date-time service, and onPause detaches it. updateData
 * posts each update to the main thread, where updateLastSync switches between a progress bar and
 * the parsed date and time. Opening the marketplace needs fine location permission. The request
 * uses code 1000, and onRequestPermissionsResult finishes the flow when every permission is
 * granted.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.display.DisplaySink
import com.zenrevo.ecmobile.ecmobileandroid.MarketplaceActivity
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingListFragment
import app.device.contract.LocationProvider
import app.device.contract.SettingsChecker
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EkipConfigurationBinding
import it.abb.ekipconnect.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import device.config.FragmentHelper
import tracking.AppUsageTracker
import app.util.makeClickable
import app.util.setGone
import app.util.setVisible

@AndroidEntryPoint
class ConfigurationFragment : Hilt_ConfigurationFragment<EkipConfigurationBinding>(), DisplaySink {

    companion object

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    @Inject
    lateinit var marketplaceService: SettingsChecker

    @Inject
    lateinit var locationService: LocationProvider

    private val viewModel: EkipDeviceViewModel by activityViewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = EkipConfigurationBinding.inflate(inflater, container, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This throws if the base class returns no view.
        return super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable().also {
            appUsageTracker.trackScreen("ekip/configuration", ConfigurationFragment::class.java.simpleName)

            // The screen starts in the "sync in progress" state, with the date and time hidden and
            // the spinner shown.
            binding.dateTextView.visibility = View.GONE
            binding.timeTextView.visibility = View.GONE
            binding.dateTimeSyncProgressBar.visibility = View.VISIBLE

            // Tapping the sync time label calls onStop on the date-time service.
            binding.syncTimeTextView.setOnClickListener(View.OnClickListener {
                onDisconnectClick(it)
            })

            // The Bluetooth entry is hidden when the device settings are dongle-only.
            binding.bluetoothLayout.setGone(viewModel.deviceService.settings.isDongleOnly())

            binding.marketplaceLayout.setVisible(true)

            binding.marketplaceButtonLayout.setOnClickListener(View.OnClickListener { v: View? ->
                onMarketplaceClick(v)
            })
            binding.communicationButtonLayout.setOnClickListener(View.OnClickListener { v: View? ->
                openCommunicationModules(v)
            })
            binding.signallingButtonLayout.setOnClickListener(View.OnClickListener { v: View? ->
                openSignallingModules(v)
            })
            binding.bleInfoButtonLayout.setOnClickListener(View.OnClickListener { v: View? ->
                openBleInformation(v)
            })

            when {
                // The sensors entry is shown and made clickable only when the device service
                // reports the variable fetcher as valid.
                viewModel.deviceService.isValid(viewModel.variableFetcherService) -> {
                    binding.sensorsLayout.visibility = View.VISIBLE
                    binding.sensorsLayout.setOnClickListener { v: View? -> openSensors(v) }
                }
                else -> binding.sensorsLayout.visibility = View.GONE
            }

            // completed is true, so the empty string is never parsed and the progress state stays
            // until the service sends data.
            updateData("", true)
        }
    }

    override fun onPause() {
        super.onPause()
        // This detaches the sink before onStart, so later results do not reach this paused
        // fragment.
        viewModel.ekipConfigDateTimeService.onResult(null)
        viewModel.ekipConfigDateTimeService.onStart()
    }

    private fun openCommunicationModules(v: View?) {
        FragmentHelper.showFragment(requireActivity(), ModulesCommunicationListFragment(), R.id.contentFrameLayout)
    }

    private fun openSignallingModules(v: View?) {
        FragmentHelper.showFragment(requireActivity(), ModulesSignallingListFragment(), R.id.contentFrameLayout)
    }

    private fun openBleInformation(v: View?) {
        FragmentHelper.showFragment(requireActivity(), BLEInformationsFragment(), R.id.contentFrameLayout)
    }

    private fun openSensors(v: View?) {
        FragmentHelper.showFragment(requireActivity(), SensorFragment(), R.id.contentFrameLayout)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 1000 is the request code that openMarketplace uses for the location permission.
        if (requestCode == 1000) {
            // The flow goes on only if no result is PERMISSION_DENIED. An empty grantResults array
            // passes this check too.
            if (grantResults
                    .filter { it == PackageManager.PERMISSION_DENIED }
                    .isEmpty()
            ) {
                // A null provider is passed as "Undefined". openMarketplace(false) then launches
                // the activity if the permission is granted, and never requests it again.
                marketplaceService.applyProvider(locationService.provider() ?: "Undefined", locationService)
                openMarketplace(false)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // The sink is registered first, so results triggered by the following calls can reach
        // updateData.
        viewModel.ekipConfigDateTimeService.onResult(this)
        viewModel.connectionService.service?.closeDongle()
        viewModel.ekipConfigDateTimeService.onError()
    }

    private fun onDisconnectClick(v: View?) {
        viewModel.ekipConfigDateTimeService.onStop()
    }

    private fun onMarketplaceClick(v: View?) {
        openMarketplace()
    }

    override fun updateData(data: String, completed: Boolean) {
        // Posting keeps the view changes on the main thread, whatever thread the service calls
        // from.
        Handler(Looper.getMainLooper()).post { updateLastSync(completed, data) }
    }

    private fun updateLastSync(completed: Boolean, data: String) {
        // completed true means "waiting": the text views are hidden and the spinner is shown.
        // false shows the parsed timestamp.
        if (completed) {
            binding.syncTimeTextView.visibility = View.GONE
            binding.dateTextView.visibility = View.GONE
            binding.timeTextView.visibility = View.GONE
            binding.dateTimeSyncProgressBar.visibility = View.VISIBLE
        } else {
            binding.syncTimeTextView.visibility = View.VISIBLE
            binding.dateTextView.visibility = View.VISIBLE
            binding.timeTextView.visibility = View.VISIBLE
            binding.dateTimeSyncProgressBar.visibility = View.GONE
            // data is expected as "dd.MM.yyyy HH:mm:ss". The time part passes through unchanged,
            // for example 14:07:09 stays 14:07:09, and the month number becomes the full month
            // name in the root locale. If parsing fails, the views stay visible with their
            // previous text.
            try {
                val list = SimpleDateFormat( "dd.MM.yyyy HH:mm:ss", Locale.ROOT )
                binding.dateTextView.text =
                    SimpleDateFormat("dd MMMM yyyy", Locale.ROOT).format(list.parse(data))
                binding.timeTextView.text =
                    SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(list.parse(data))
            } catch (ignored: ParseException) {
            }
        }
    }

    private fun openMarketplace(requestPermissionIfDenied: Boolean = true) {
        val context = requireContext()
        // Without permission it either asks for fine location or does nothing. With permission it
        // starts MarketplaceActivity through an intent limited to this app's package.
        if (!locationService.isGranted) {
            if (requestPermissionIfDenied) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1000
                )
            }
        } else {
            startActivity(Intent(context, MarketplaceActivity::class.java).setPackage(context.packageName))
        }
    }
}
