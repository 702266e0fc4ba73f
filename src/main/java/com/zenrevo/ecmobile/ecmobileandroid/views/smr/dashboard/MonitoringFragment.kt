/*
 * Shows live monitoring values for the connected device as one list: a header of parameters and
 * alarms, followed by state rows, joined by a ConcatAdapter. The fragment registers itself as the
 * service's DataListener while resumed, so the service can call refreshData, and it clears the
 * listener on pause. refreshData rebuilds both parts each time from ConnectionEventSource queries
 * against smrDeviceService. An info button opens a dialog explaining the last reading.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ConcatAdapter
import app.device3.AlarmItemData
import app.device3.ParameterItem
import dagger.hilt.android.AndroidEntryPoint
import listeners.DataListener
import services.ConnectionEventSource
import services.SmrDeviceService
import app.services2.DeviceInfoUtils
import app.ui.binding.FragmentSmrDashboardMonitoringBinding
import app.util.setGone
import adapter.InfoItemAdapter
import adapter.ModbusStateAdapter
import it.abb.ekipconnect.R
import ui.base.SkipAwareDecoration
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class MonitoringFragment : Hilt_MonitoringFragment<FragmentSmrDashboardMonitoringBinding>(), DataListener {
    @Inject lateinit var smrDashboardService: ConnectionEventSource
    @Inject lateinit var smrDeviceService: SmrDeviceService

    /**
     * Header rows hold parameters first, then alarms; the content adapter holds the states. Both
     * are lazy, so they are built when onCreateView first attaches them.
     */
    private val headerAdapter by lazy { InfoItemAdapter() }
    private val contentAdapter by lazy { ModbusStateAdapter() }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentSmrDashboardMonitoringBinding =
        FragmentSmrDashboardMonitoringBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val recyclerView = this.binding.recyclerView
        // ConcatAdapter shows the header items and then the content items as one scrolling list.
        recyclerView.adapter = ConcatAdapter(headerAdapter, contentAdapter)
        // The decoration is given the last-item skip predicate and sees the concatenated list as a
        // single sequence.
        recyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), skipPredicate = SkipAwareDecoration.LastItemSkipPredicate))

        // The dialog's only button cancels it, so the tap has no other effect.
        this.binding.infoButtonImageView.setOnClickListener {
            AlertDialog.Builder(
                requireContext(),
                R.style.AlertDialogTheme
            )
                .setTitle(R.string.notification_nfc_read_last_readind_title)
                .setMessage(R.string.notification_nfc_read_last_readind_description)
                .setPositiveButton(R.string.button_ok, { dialog: DialogInterface, _ -> dialog.cancel() }).show()
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Registering before the direct refreshData call means the screen is filled at once,
        // without waiting for the first data event.
        smrDeviceService.addDataListener(this)
        refreshData()
    }

    override fun onPause() {
        // The listener is cleared before super.onPause, so no data callback reaches the fragment
        // once it is paused.
        smrDeviceService.setDataListener(null)
        super.onPause()
    }

    override fun refreshData() {
        // HEADER
        val headerData = ArrayList<ParameterItem<AlarmItemData>>()

        // The returned items are changed in place below, because their value is rewritten before
        // they are added to the header.
        val parameters = smrDashboardService.getParameters(smrDeviceService)
        // Append the localized channel name, looked up by the lower-cased unit without spaces
        for (parameter in parameters) {
            // For example, a unit of "Channel A" gives the key "smr_monitoring_channel_channela",
            // and the value becomes the old value, a newline, then the resolved text. A null unit
            // gives the bare key "smr_monitoring_channel_".
            parameter.value =
                parameter.value + "\n" + DeviceInfoUtils.resolveString(
                    requireContext(), "smr_monitoring_channel_" + (parameter.unit
                        ?.lowercase(Locale.ROOT)
                        ?.replace(" ", "") ?: ""))
        }

        // Parameters are added before alarms, which sets their order in the header.
        headerData.addAll(parameters);
        headerData.addAll(smrDashboardService.getAlarms(smrDeviceService));

        headerAdapter.updateItems(headerData)

        // CONTENT
        contentAdapter.updateItems(smrDashboardService.getStates(smrDeviceService))

        // view is null once the view is destroyed, so the visibility step is skipped then.
        // Otherwise the root view and the device's parametersLoaded flag are passed to setGone.
        view?.let {
            setGone(it, smrDeviceService.device.parametersLoaded)
        }
    }
}
