package com.zenrevo.ecmobile.ecmobileandroid.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.HomeBinding
import com.zenrevo.ecmobile.ecmobileandroid.views.eam.ABBAbilityFragment
import dagger.hilt.android.AndroidEntryPoint
import device.config.FragmentHelper
import it.abb.ekipconnect.R

/**
 * The home screen that MainActivity shows first: a welcome and one entry per product job, each
 * opening its screen in the main frame.
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<HomeBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): HomeBinding =
        HomeBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.app_name)
        // No device is connected on the home screen; the device screens manage their own.
        binding.connectedDeviceLayout.visibility = View.GONE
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
    }
}
