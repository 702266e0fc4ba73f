/*
 * Edits one SMR relay: its contact type (normally open or normally closed), its reset mode and a
 * switchable list of entries for that relay. onCreateView picks the relay from the RelayIndex
 * argument, and onResume loads that relay's settings from SmrConfigService into the radio buttons
 * and the switch list. Radio-button changes go to the service at once through
 * RelayCheckedChangeListener. Switch toggles only edit the adapter's list, which onPause writes to
 * the service and to the activity-scoped ConfigurationViewModel.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import adapter.SwitchListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.switchmaterial.SwitchMaterial
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SmrConfigurationRelaysEditBinding
import app.device3.DeviceProfile
import app.util.getPositionTag
import app.util.getViewTag
import app.util.makeClickable
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.device2.RelayId
import services.SmrConfigService
import services.SmrDeviceService
import app.sensors.ResetMode
import tracking.AppUsageTracker

@AndroidEntryPoint
class RelaysEditFragment : Hilt_RelaysEditFragment<SmrConfigurationRelaysEditBinding>() {

    @Inject lateinit var smrConfigService: SmrConfigService
    @Inject lateinit var smrDeviceService: SmrDeviceService
    @Inject lateinit var appUsageTracker: AppUsageTracker

    private val viewModel: ConfigurationFragment.ConfigurationViewModel by activityViewModels()
    /**
     * lazy defers building the adapter until its first use in onCreateView, after
     * switchClickListener below is set; an eager initializer here would read that field before it
     * is assigned.
     */
    private val adapter by lazy { SwitchListAdapter(switchClickListener) }
    private val relayCheckListener = RelayCheckedChangeListener()
    private val switchClickListener = RelaySwitchClickListener()
    /**
     * Set in onCreateView and read by onPause, onResume and both listeners, so none of them may
     * run before the view is created.
     */
    private lateinit var selectedRelay: RelayId

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SmrConfigurationRelaysEditBinding = SmrConfigurationRelaysEditBinding.inflate(inflater, container!!, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()
        val relayIndex = arguments?.getInt("RelayIndex", 0) ?: 0

        // A missing argument reads as index 0, and any index for which RelayId.fromIndex returns
        // null falls back to RELAY_1.
        selectedRelay = RelayId.fromIndex(relayIndex) ?: RelayId.RELAY_1

        appUsageTracker.trackScreen(
            "smr/" + selectedRelay,
            RelaysEditFragment::class.java.simpleName,
        )

        setTitleText(getString(R.string.smr_screen_title_configuration_relay_detail, selectedRelay.toString()))
        actionBarVisible = true

        // One listener serves all four buttons and tells them apart by view id; it is attached
        // here, before onResume sets the initial checked states.
        binding.normallyClosedRadioButton.setOnCheckedChangeListener(relayCheckListener)
        binding.normallyOpenRadioButton.setOnCheckedChangeListener(relayCheckListener)
        binding.autoResetRadioButton.setOnCheckedChangeListener(relayCheckListener)
        binding.manualRemoteResetRadioButton.setOnCheckedChangeListener(relayCheckListener)

        binding.relaysRecyclerView.adapter = adapter
        binding.relaysRecyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        return view
    }

    override fun onPause() {
        // Saving before super.onPause stores the switch states edited since onResume, taken from
        // the adapter's current list.
        smrConfigService.saveRelays(smrDeviceService, selectedRelay, adapter.currentList)
        viewModel.setRelays(adapter.currentList)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Only the strings NO and NC select a button, and any other value leaves both unchecked.
        // Because the listener is already attached, checking a button here also runs
        // RelayCheckedChangeListener, which passes that contact type to the service.
        val contactType = smrConfigService.getContactType(smrDeviceService, selectedRelay)
        if (contactType == "NO") {
            binding.normallyOpenRadioButton.isChecked = true
            binding.normallyClosedRadioButton.isChecked = false
        } else if (contactType == "NC") {
            binding.normallyOpenRadioButton.isChecked = false
            binding.normallyClosedRadioButton.isChecked = true
        } else {
            binding.normallyOpenRadioButton.isChecked = false
            binding.normallyClosedRadioButton.isChecked = false
        }

        val resetMode = smrConfigService.getResetMode(smrDeviceService, selectedRelay)
        // The reset mode is matched against the enum values, and an unknown mode clears both
        // buttons; checking a button here likewise triggers the listener, which sends the enum
        // name to the service.
        if (resetMode == ResetMode.ResetModeType.AutoReset.value) {
            binding.autoResetRadioButton.isChecked = true
            binding.manualRemoteResetRadioButton.isChecked = false
        } else if (resetMode == ResetMode.ResetModeType.ManualRemoteReset.value) {
            binding.autoResetRadioButton.isChecked = false
            binding.manualRemoteResetRadioButton.isChecked = true
        } else {
            binding.autoResetRadioButton.isChecked = false
            binding.manualRemoteResetRadioButton.isChecked = false
        }

        // Reloaded on every resume, so the list shows what the service holds, including what
        // onPause last saved.
        val profiles = smrConfigService.getRelayDetails(smrDeviceService, selectedRelay)
        adapter.submitList(profiles)
    }

    private inner class RelayCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Only a button becoming checked writes to the service; unchecking does nothing, and a
            // null view matches no branch.
            if (isChecked) {
                when (buttonView?.id) {
                    R.id.normallyClosedRadioButton ->
                        smrConfigService.setContactType(
                            smrDeviceService,
                            selectedRelay,
                            "NC"
                        )
                    R.id.normallyOpenRadioButton ->
                        smrConfigService.setContactType(
                            smrDeviceService,
                            selectedRelay,
                            "NO"
                        )
                    // Reset mode is written as the enum constant's name.
                    R.id.autoResetRadioButton ->
                        smrConfigService.setResetMode(
                            smrDeviceService,
                            selectedRelay,
                            ResetMode.ResetModeType.AutoReset.name
                        )
                    R.id.manualRemoteResetRadioButton ->
                        smrConfigService.setResetMode(
                            smrDeviceService,
                            selectedRelay,
                            ResetMode.ResetModeType.ManualRemoteReset.name
                        )
                }
            }
        }
    }

    private inner class RelaySwitchClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            val profile = v.getViewTag() as DeviceProfile
            val position = v.getPositionTag()
            // The click edits a copy of the current list and submits it; nothing reaches the
            // service until onPause saves this list.
            val list = adapter.currentList.toMutableList()
            (v as SwitchMaterial)
            // The tagged profile is changed in place and then put back at its tagged position.
            profile.enabled = v.isChecked
            list[position] = profile
            adapter.submitList(list)
        }
    }
}
