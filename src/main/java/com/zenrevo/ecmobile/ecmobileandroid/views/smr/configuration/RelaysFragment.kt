/*
 * Shows the device relays in a list and opens an editor for the tapped one. The rows always come
 * from smrConfigService.getRelays(smrDeviceService). The shared view model's profile and relay
 * LiveData only trigger a reload, and onResume reloads too. Tapping a row builds a
 * RelaysEditFragment that carries the row position under "RelayIndex" and has FragmentHelper show
 * it in the activity's contentFrameLayout.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import adapter.ListItemDetailAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentSmrConfigurationRelaysBinding
import it.abb.ekipconnect.R
import javax.inject.Inject
import device.config.FragmentHelper
import app.device2.ProfileSetting
import services.SmrConfigService
import services.SmrDeviceService
import app.util.getPositionTag

/**
 * Displays a list of the device relays and gets their values. Clicking on one relay item opens the [RelaysEditFragment] to edit its properties
 */
@AndroidEntryPoint
class RelaysFragment :
    Hilt_RelaysFragment<FragmentSmrConfigurationRelaysBinding>() {

    /**
     * Scoped to the activity, so this fragment shares one ConfigurationViewModel instance with the
     * other fragments of that activity.
     */
    private val configViewModel: ConfigurationFragment.ConfigurationViewModel by activityViewModels()

    @Inject
    lateinit var smrConfigService: SmrConfigService

    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    /**
     * Lazy because editClickListener is declared further down. An eager initializer here would run
     * before that field is assigned.
     */
    private val adapter by lazy {
        ListItemDetailAdapter(clickListener = editClickListener)
    }

    private val editClickListener = RelayEditClickListener()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentSmrConfigurationRelaysBinding {
        return FragmentSmrConfigurationRelaysBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers use the fragment rather than its view as lifecycle owner. Both ignore the
        // emitted value and re-read the relays from the service.
        configViewModel.getProfileSetting().observe(this) { refreshOnDeviceChange(it) }
        configViewModel.getRelays().observe(this) { refreshOnListChange(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            RelaysSpacingDecoration(requireContext())
        )
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, separately from the view model triggers.
        adapter.submitList(smrConfigService.getRelays(smrDeviceService))
    }

    /**
     * Reloads the relay list when the loaded profile changes
     */
    private fun refreshOnDeviceChange(profile: ProfileSetting) {
        adapter.submitList(smrConfigService.getRelays(smrDeviceService))
    }

    /**
     * Reloads the relay list when the relays in the view model change
     */
    private fun refreshOnListChange(profile: List<*>) {
        adapter.submitList(smrConfigService.getRelays(smrDeviceService))
    }

    private inner class RelayEditClickListener : View.OnClickListener {
        /**
         * Reads the tapped row's position from its view tag and passes it to RelaysEditFragment as
         * the "RelayIndex" argument.
         */
        override fun onClick(v: View) {
            val relaysFragment =  RelaysEditFragment().apply {
                arguments = bundleOf(
                    "RelayIndex" to v.getPositionTag()
                )
            }
            FragmentHelper.showFragmentFromRight(requireActivity(), relaysFragment, R.id.contentFrameLayout)
        }
    }
}
