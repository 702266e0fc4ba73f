/*
 * Lists simulated devices and, when one is tapped, sets up the app's device services as if that
 * device were connected. onCreateView builds a fixed list of DeviceInfo entries and hands it to a
 * ButtonAdapter along with a DeviceItemClickListener. The listener reads the DeviceInfo back from
 * the tapped view's tag and takes one of two paths: entries whose second value is NFC select an
 * SMR device, apply a profile and start SMRDeviceActivity, and the rest set the device status, run
 * an import with the resulting settings and clear the back stack.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapters.ButtonAdapter
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.ImportHandler
import app.device2.ProfileSetting
import app.ui.binding.DemoDeviceFragmentBinding
import app.util.getViewTag
import app.util.makeClickable
import ble.device2.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.SMRDeviceActivity
import dagger.hilt.android.AndroidEntryPoint
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import java.util.Locale
import javax.inject.Inject
import services.SmrConfigService
import services.SmrDeviceService
import tracking.AppUsageTracker

@AndroidEntryPoint
class DeviceSimulatorFragment : Hilt_DeviceSimulatorFragment<DemoDeviceFragmentBinding>() {

    /**
     * Hilt injects all six fields when the fragment attaches, so they are set before onCreateView
     * and before any click.
     */
    @Inject lateinit var deviceService: DeviceManager

    @Inject lateinit var connectionService: BleHandler

    @Inject lateinit var smrDeviceService: SmrDeviceService

    @Inject lateinit var smrConfigService: SmrConfigService

    @Inject lateinit var xmlService: ImportHandler

    @Inject lateinit var appUsageTracker: AppUsageTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.makeClickable().also {
            appUsageTracker.trackScreen("device_simulator_list", DeviceSimulatorFragment::class.java.simpleName)
            setTitleRes(R.string.devicesimulator_title)

            // There are two kinds of entries. Those with a numeric second value go to the import
            // path in the click handler, which parses that value with toInt. Those with NFC go to
            // the SMR path. A non-numeric value other than NFC would make toInt throw.
            val devicesList = ArrayList<DeviceInfo>()
            devicesList.add(
                DeviceInfo(getString(R.string.devicesimulator_item_max2), "162")
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_tmax_xt2), "139"
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_tmax_xt4), "139"
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_tmax_xt5), "137"
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_tmax_xt7), "138"
                )
            )
            // Several entries share the second value 286 and differ only in the trailing number,
            // so that number is what separates them once they reach the click handler.
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_m4m20_ethernet),
                    "286",
                    2
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_m4m_m_20_ethernet),
                    "286",
                    14
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_m4m20_rtu),
                    "286",
                    1
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_m4m_m_20_rtu),
                    "286",
                    13
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_m4m30_ethernet),
                    "287",
                    8
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_m4m_m_30_ethernet),
                    "287",
                    28
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_m4m30_rtu),
                    "287",
                    7
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_m4m_m_30_rtu),
                    "287",
                    27
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_m4m2x_ethernet),
                    "289",
                    21
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_m4m2x_rtu),
                    "289",
                    15
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_cm_tcn_011), "NFC"
                )
            )
            devicesList.add(
                DeviceInfo(
                    getString(R.string.devicesimulator_item_cm_tcn_012), "NFC"
                )
            )
            // One listener instance serves every row, and it learns which device was tapped only
            // from the clicked view's tag, not from a position.
            val adapter = ButtonAdapter(DeviceItemClickListener())
            adapter.submitList(devicesList)
            binding.demoDeviceRecyclerView.adapter = adapter
        }
    }

    private inner class DeviceItemClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The cast throws ClassCastException if the tag is not a DeviceInfo, so whatever
            // builds the rows must set that tag.
            val deviceInfo = v.getViewTag() as DeviceInfo
            val devName = deviceInfo.deviceName
            val slaveId = deviceInfo.slaveId
            val channel = deviceInfo.channel

            // NFC entries are SMR devices and open their own activity
            if (slaveId?.lowercase(Locale.ROOT) == "nfc") {
                // devName must be non-null here; a null name throws before any service is touched.
                // The profile is applied only after the device is selected, and it uses the same
                // smrDeviceService instance.
                smrDeviceService.selectDevice(devName!!)
                smrConfigService.applyProfile(smrDeviceService, ProfileSetting.PRE_SETTING_1, true)

                FragmentHelper.clearBackStack(requireActivity())
                // setPackage keeps the intent inside this app. FLAG_ACTIVITY_REORDER_TO_FRONT
                // brings an existing SMRDeviceActivity in the task to the front instead of
                // creating a second one.
                val appIntent = Intent(context, SMRDeviceActivity::class.java)
                    .setPackage(requireContext().packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                val hostActivity = requireActivity()
                FragmentHelper.clearBackStack(hostActivity)
                hostActivity.startActivity(appIntent)
            } else {
                // Worked example: the m4m20 RTU entry calls setStatus with its name, the string
                // 286 parsed to the Int 286, and 1. The settings object is fetched after this
                // call, and its typeId is passed separately to processImport along with both the
                // device and connection services.
                deviceService.setStatus(devName, slaveId!!.toInt(), channel)
                val settings = deviceService.settings
                xmlService.processImport(
                    deviceService, connectionService, settings, settings.typeId, true
                )
                // No activity is started on this path; the back stack is cleared only after
                // processImport returns.
                FragmentHelper.clearBackStack(requireActivity())
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DemoDeviceFragmentBinding {
        // Inflated without attaching to container, which is the usual contract for a fragment's
        // view.
        return DemoDeviceFragmentBinding.inflate(inflater, container, false)
    }
}
