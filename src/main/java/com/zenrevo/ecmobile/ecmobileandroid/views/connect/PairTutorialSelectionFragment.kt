/*
 * Offers a fixed list of device types as buttons so the user can pick which pairing guide to see.
 * A tap sends a name, an address and optionally isNfc back to the target fragment's
 * onActivityResult, then pops this fragment off the back stack. When this fragment was given
 * non-empty arguments, their values take precedence over the tapped entry.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import app.adapters.ButtonAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentPairTutorialSelectionBinding
import ble.device2.DeviceInfo
import it.abb.ekipconnect.R
import app.util.getViewTag
import app.util.makeClickable

@AndroidEntryPoint
class PairTutorialSelectionFragment :
    Hilt_PairTutorialSelectionFragment<FragmentPairTutorialSelectionBinding>() {
    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        // List order is the button order. Several entries share the same code string, so they
        // differ only by display name.
        val dataList: MutableList<DeviceInfo> = ArrayList()

        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_max2), "162"))
        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_tmax_xt2), "139"))
        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_tmax_xt4), "139"))
        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_tmax_xt5), "137"))
        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_tmax_xt7), "138"))
        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_m4m20_ethernet), "286"))
        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_m4m20_rtu), "286"))
        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_m4m30_ethernet), "287"))
        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_m4m30_rtu), "287"))
        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_m4m2x_ethernet), "289"))
        dataList.add(DeviceInfo( getString(R.string.devicesimulator_item_m4m2x_rtu), "289"))

        // onClick reads the tapped entry back from the view's tag, so each button must carry its
        // DeviceInfo as that tag.
        val mAdapter = ButtonAdapter(ItemClickListener())

        mAdapter.submitList(dataList)

        binding.recyclerView.adapter = mAdapter

        return view
    }

    override fun createBinding(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
    ): FragmentPairTutorialSelectionBinding {
        return FragmentPairTutorialSelectionBinding.inflate(inflater, container, false)
    }

    private inner class ItemClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The cast throws if the tag is missing or holds another type.
            val device: DeviceInfo = v.getViewTag() as DeviceInfo
            val resultIntent = Intent().setPackage(requireContext().packageName)

            val existingArgs = getArguments()
            // Argument values win and the tapped device only fills keys that are absent or null.
            // For example, arguments holding deviceName "X" send "X" whichever button is tapped.
            if (existingArgs != null && !existingArgs.isEmpty()) {
                // Preserve NFC args for the tutorial fragment
                resultIntent.putExtra(
                    "deviceName",
                    existingArgs.getString("deviceName", device.deviceName)
                )
                    .putExtra(
                        "deviceAddress",
                        existingArgs.getString("deviceAddress", device.address)
                    )
                    .putExtra(
                        "isNfc",
                        existingArgs.getBoolean("isNfc", false)
                    )
            } else {
                // Without arguments, the tapped entry alone decides the result and no isNfc extra
                // is sent.
                resultIntent.putExtra("deviceName", device.deviceName)
                    .putExtra("deviceAddress", device.address)
            }

            // Calls the target directly with the request code stored by setTargetFragment (1 from
            // PairTutorialFragment). The !! throws if no target was set.
            targetFragment!!.onActivityResult(
                targetRequestCode, Activity.RESULT_FIRST_USER, resultIntent
            )

            // Popping returns the user to the tutorial, which has already rebuilt its pages from
            // the result.
            requireActivity().getSupportFragmentManager().popBackStack()
        }
    }
}
