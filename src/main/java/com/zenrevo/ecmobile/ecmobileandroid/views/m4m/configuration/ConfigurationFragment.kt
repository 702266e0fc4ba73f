/*
 * Shows the device configuration menu: a list of sub-screens, a factory reset button, a Bluetooth
 * info entry and the device date and time. onCreateView builds the menu as (label, key) pairs, and
 * the untranslated key picks the fragment that MenuItemClickListener opens. The date and time
 * arrive through the StatusListener callback. onResume passes this fragment to
 * m4mConfigDateTimeService.onUpdated and onPause passes null. Each status is posted to the main
 * thread before updateDateTimeViews switches between the progress bar and the formatted values.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.configuration.binding.M4mConfigAdapter
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import app.device.contract.ResultSource
import app.device.contract.RuleCopier
import app.services3.DeviceEventListener
import tracking.AppUsageTracker
import app.ui.binding.M4mConfigurationBinding
import app.util.getViewTag
import app.util.makeClickable
import app.util.setGone
import app.util.setVisible
import dagger.hilt.android.AndroidEntryPoint
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import listener.StatusListener
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class ConfigurationFragment : Hilt_ConfigurationFragment<M4mConfigurationBinding>(), StatusListener {

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var connectionService: BleHandler

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var accountService: ResultSource

    @Inject
    lateinit var variableFetcherService: RuleCopier

    @Inject
    lateinit var m4mConfigDateTimeService: DeviceEventListener

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private lateinit var configurationAdapter: M4mConfigAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): M4mConfigurationBinding {
        return M4mConfigurationBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.makeClickable().also {
            appUsageTracker.trackScreen("m4m/configuration", ConfigurationFragment::class.java.simpleName)

            // The reset button is shown only when deviceService.accept(accountService) returns
            // true.
            binding.factoryResetButton.setVisible(deviceService.accept(accountService))
            binding.factoryResetButton.setOnClickListener { onFactoryResetClick(it) }

            // Date and time stay hidden behind the progress bar until the first status reaches
            // updateDateTimeViews.
            binding.dateTextView.visibility = View.GONE
            binding.timeTextView.visibility = View.GONE
            binding.dateTimeSyncProgressBar.visibility = View.VISIBLE
            binding.syncTimeTextView.setOnClickListener { onSyncClick(it) }

            // Bluetooth info is hidden when the device settings report Ethernet.
            binding.bluetoothLayout.setGone(deviceService.settings.isEthernet())

            // The first value of each pair is the translated label and the second is the fixed key
            // that MenuItemClickListener matches, so the keys here and there must stay in step.
            val items = mutableListOf<Pair<String, String>>()
            items.add(Pair(getString(R.string.m4m_configuration_installation), "Installation"))
            items.add(Pair(getString(R.string.m4m_configuration_communication), "Communication"))
            // Alarm is added only when deviceService.canEdit(variableFetcherService) is true, so
            // the list has three or four entries.
            if (deviceService.canEdit(variableFetcherService)) items.add(Pair(getString(R.string.m4m_configuration_alarm), "Alarm"))
            items.add(Pair(getString(R.string.m4m_configuration_settings), "Settings"))

            configurationAdapter = M4mConfigAdapter(MenuItemClickListener())
            configurationAdapter.updateItems(items)

            binding.configurationsRecyclerView.adapter = configurationAdapter
            binding.configurationsRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))

            binding.bleInfoButtonLayout.setOnClickListener { onBluetoothClick(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        m4mConfigDateTimeService.onUpdated(this)
        // Registration comes first, so this fragment is already set as listener when onRemoved
        // runs with the current settings.
        m4mConfigDateTimeService.onRemoved(deviceService.settings)
    }

    override fun onPause() {
        super.onPause()
        // Passing null and then calling clear undoes the registration from onResume;
        // onFactoryResetClick also calls clear.
        m4mConfigDateTimeService.onUpdated(null)
        m4mConfigDateTimeService.clear()
    }

    override fun onStatusChanged(response: String, finished: Boolean) {
        // Posting to the main looper lets the callback come from any thread while the views are
        // touched only on the main thread.
        Handler(Looper.getMainLooper()).post {
            updateDateTimeViews(finished, response)
        }
    }

    private fun onFactoryResetClick(v: View) {
        // The order is: clear the date-time service, call containsDevice with the connection
        // service, show the success toast, then clear the back stack; the toast does not depend on
        // the containsDevice result.
        m4mConfigDateTimeService.clear()
        deviceService.containsDevice(connectionService)

        notificationService.showNotification(requireActivity(), NotificationStyle.SUCCESS, R.string.toast_m4m_factory_reset_ok_message, NotificationDuration.SHORT)
        FragmentHelper.clearBackStack(activity)
    }

    private fun onSyncClick(v: View) {
        m4mConfigDateTimeService.onAdded(deviceService.settings)
    }

    private fun onBluetoothClick(v: View?) {
        FragmentHelper.showFragment(requireActivity(), BLEInformationsFragment(), R.id.device_main_layout)
    }

    private inner class MenuItemClickListener: View.OnClickListener {
        override fun onClick(v: View) {
            // The clicked view's tag must be one of the Pair items given to the adapter, since the
            // cast is unchecked and the second value selects the screen; an unknown key does
            // nothing.
            @Suppress("UNCHECKED_CAST")
            val item = v.getViewTag() as Pair<String, String>
            when (item.second) {
                "Installation" -> FragmentHelper.showFragment(requireActivity(), InstallationFragment(), R.id.device_main_layout)
                "Communication" -> FragmentHelper.showFragment(requireActivity(), CommunicationFragment(), R.id.device_main_layout)
                "Alarm" -> FragmentHelper.showFragment(requireActivity(), AlarmFragment(), R.id.device_main_layout)
                "Settings" -> FragmentHelper.showFragment(requireActivity(), SettingsFragment(), R.id.device_main_layout)
            }
        }
    }

    private fun updateDateTimeViews(finished: Boolean, response: String) {
        // A status with finished false shows the values and hides the progress bar; finished true
        // hides them and shows the progress bar again.
        if (!finished) {
            binding.syncTimeTextView.visibility = View.VISIBLE
            binding.dateTextView.visibility = View.VISIBLE
            binding.timeTextView.visibility = View.VISIBLE
            binding.dateTimeSyncProgressBar.visibility = View.GONE

            try {
                // The response must match "dd.MM.yyyy HH:mm:ss"; a time part such as "14:07:09"
                // shows unchanged in timeTextView, while the date part is rewritten as day, full
                // month name and year. On ParseException the views stay visible with their
                // previous text.
                val iso = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT)

                val date = SimpleDateFormat("dd MMMM yyyy", Locale.ROOT)
                val time = SimpleDateFormat("HH:mm:ss", Locale.ROOT)

                binding.dateTextView.text = date.format(iso.parse(response))
                binding.timeTextView.text = time.format(iso.parse(response))
            } catch (e: ParseException) {
                // Nothing to do
            }
        } else {
            binding.syncTimeTextView.visibility = View.GONE
            binding.dateTextView.visibility = View.GONE
            binding.timeTextView.visibility = View.GONE
            binding.dateTimeSyncProgressBar.visibility = View.VISIBLE
        }
    }

    companion object {
        private val TAG = ConfigurationFragment::class.java.canonicalName
    }
}
