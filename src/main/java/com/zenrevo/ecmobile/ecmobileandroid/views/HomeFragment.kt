package com.zenrevo.ecmobile.ecmobileandroid.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.ui.binding.HomeBinding
import com.zenrevo.ecmobile.ecmobileandroid.views.eam.ABBAbilityFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTARecoverFragment
import dagger.hilt.android.AndroidEntryPoint
import device.config.DeviceMatcher
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject

/**
 * The home screen that MainActivity shows first: the device linked over Bluetooth (its name, image
 * and state, with its own buttons) in place of the welcome, and one entry per product job, each
 * opening its screen in the main frame.
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<HomeBinding>() {

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var connectionService: BleHandler

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): HomeBinding =
        HomeBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.app_name)
        binding.productInstallationButton.setOnClickListener {
            FragmentHelper.showFragment(requireActivity(), ProductInstallationFragment(), R.id.mainFrameLayout)
        }
        binding.productCommissioningButton.setOnClickListener {
            FragmentHelper.showFragment(requireActivity(), ProductCommissioningFragment(), R.id.mainFrameLayout)
        }
        binding.productConfigurationButton.setOnClickListener {
            FragmentHelper.showFragment(requireActivity(), ProductConfigurationFragment(), R.id.mainFrameLayout)
        }
        binding.productAssistanceButton.setOnClickListener {
            FragmentHelper.showFragment(requireActivity(), ProductAssistanceFragment(), R.id.mainFrameLayout)
        }
        binding.abilityButton.setOnClickListener {
            FragmentHelper.showFragment(requireActivity(), ABBAbilityFragment(), R.id.mainFrameLayout)
        }
        // The device's description is read: its screen opens again as the description's hand-off opens it.
        binding.deviceManageButton.setOnClickListener {
            requireContext().sendBroadcast(Intent("XML_DESCRIPTOR_READY").setPackage(requireContext().packageName))
        }
        binding.deviceDisconnectButton.setOnClickListener {
            connectionService.service?.disconnectFromService()
            showLinkedDevice()
        }
        binding.deviceRecoverButton.setOnClickListener {
            val dongle = deviceService.getSession(connectionService)?.isDongle == true
            FragmentHelper.showFragment(requireActivity(), OTARecoverFragment().apply { arguments = bundleOf("dongle" to dongle) }, R.id.mainFrameLayout)
        }
    }

    /** Runs again when the device's screen or a screen of the main frame is left for home. */
    override fun onStart() {
        super.onStart()
        showLinkedDevice()
    }

    private fun showLinkedDevice() {
        val linked = connectionService.service?.isReady == true
        binding.connectedDeviceLayout.isVisible = linked
        binding.welcomeLayout.isVisible = !linked
        val name = deviceService.getSession(connectionService)?.deviceName
        binding.connectedDeviceNameTextView.text = name
        binding.connectedDeviceImageView.setImageResource(DeviceMatcher.getDeviceIconRes(name) ?: R.drawable.product_device_168)
    }
}
