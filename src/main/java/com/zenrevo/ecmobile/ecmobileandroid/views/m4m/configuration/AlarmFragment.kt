/*
 * Lists the device's alarms and opens the editor for the one tapped. onCreateView fills an
 * InfoItemAdapter with the result of loadDevices and attaches it to the recycler view together
 * with a SkipAwareDecoration. When a row is tapped, AlarmClickListener reads that row's index tag,
 * logs the tap and shows an AlarmEditFragment in device_main_layout. onPause passes the device
 * settings to onRemoved of the date-time service.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.InfoItemAdapter
import androidx.core.os.bundleOf
import tracking.AppUsageTracker
import device.config.FragmentHelper
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.services3.BleGateway
import app.services3.DeviceEventListener
import app.ui.binding.M4mConfigurationAlarmFragmentBinding
import app.util.getIndexTag
import app.util.makeClickable
import ui.base.SkipAwareDecoration
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject

@AndroidEntryPoint
class AlarmFragment : Hilt_AlarmFragment<M4mConfigurationAlarmFragmentBinding>() {

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var connectionService: BleHandler

    @Inject
    lateinit var m4mConfigAlarmService: BleGateway

    @Inject
    lateinit var m4mConfigDateTimeService: DeviceEventListener

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        M4mConfigurationAlarmFragmentBinding.inflate(inflater, container, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        appUsageTracker.trackScreen("m4m/alarms", AlarmFragment::class.java.simpleName)

        setTitleRes(R.string.m4m_screen_title_alarm)

        // hook-up the listener
        val listener = AlarmClickListener()

        // create a new adapter and the object list
        val adapter =
            InfoItemAdapter(detailItem = true, listener = listener)
        adapter.submitList(m4mConfigAlarmService.loadDevices(context))

        // attach the adapter
        binding.alarmsRecyclerView.adapter = adapter

        // define the decorator
        binding.alarmsRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), null))

        return view
    }

    override fun onPause() {
        super.onPause()
        // Runs each time this screen pauses, after the superclass has handled the pause.
        m4mConfigDateTimeService.onRemoved(deviceService.settings)
    }

    // --- inner classes
    // listener for the selection of the alarm
    private inner class AlarmClickListener : View.OnClickListener {

        override fun onClick(v: View) {

            // The tracked event uses the raw tag while the editor receives the tag plus one, so
            // tag 0 logs alarm_0 and opens the screen titled Alarm 1.
            val index = v.getIndexTag()

            appUsageTracker.trackEvent("alarms", "tap", "alarm_${index}")
                    // navigate to the selected alarm, passing its index as parameter
            val destinationFragment = AlarmEditFragment()
            destinationFragment.arguments = bundleOf("ALARM_INDEX" to (index + 1))
            FragmentHelper.showFragment(requireActivity(), destinationFragment, R.id.device_main_layout)
        }
    }
}
