/*
 * Shows one category of protection settings as a list and opens a detail screen when a row is
 * tapped. The parent sets protectionCategoryType before the view is created, and onCreateView uses
 * it to pick the title and build the adapter. The parent then pushes rows through submitItems. A
 * tap records a usage event and shows DeepSettingsDetailFragment in device_main_layout, passing
 * the category and the row title.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import adapter.InfoItemAdapter
import tracking.AppUsageTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.device3.AlarmItemData
import app.device3.ParameterItem
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ProtectionDeepSettingsBinding
import ui.base.SkipAwareDecoration
import app.util.getViewTag
import app.util.setVisible
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.meter.ChannelProcessor.Quantity

@AndroidEntryPoint
class DeepSettingsProtectionsFragment : Hilt_DeepSettingsProtectionsFragment<ProtectionDeepSettingsBinding>() {
    @Inject
    lateinit var appUsageTracker: AppUsageTracker
    /**
     * Must be assigned before onCreateView, since the title lookup reads it and reading an
     * unassigned lateinit throws; ProtectionFragment sets it right after construction.
     */
    lateinit var protectionCategoryType: Quantity

    private val viewModel by activityViewModels<EkipDeviceViewModel>()
    private lateinit var adapter: InfoItemAdapter

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): ProtectionDeepSettingsBinding {
        return ProtectionDeepSettingsBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The title starts hidden and appears only once submitItems receives a non-empty list.
        binding.titleTextView.visibility = View.GONE
        binding.titleTextView.text = getString(
            when (protectionCategoryType) {
                Quantity.CURRENT -> R.string.ekip_current_protections_settings_title
                Quantity.POWER -> R.string.ekip_power_protections_settings_title
                Quantity.EARTH -> R.string.ekip_earth_protections_settings_title
                Quantity.FREQUENCY -> R.string.ekip_frequency_protections_settings_title
                Quantity.VOLTAGE -> R.string.ekip_voltage_protections_settings_title
            }
        )

        adapter = InfoItemAdapter(
            detailItem = true,
            listener = ProtectionCategoryClickListener()
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate)
        )

        return view
    }

    /**
     * Works only after onCreateView, because binding and adapter are set there; an empty list
     * hides the title and is still passed to the adapter.
     */
    fun submitItems(items: List<ParameterItem<AlarmItemData>>) {
        binding.titleTextView.setVisible(items.isNotEmpty())
        adapter.submitList(items)
    }

    private inner class ProtectionCategoryClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Rows carry their ParameterItem as the view tag; the cast throws if the tag is
            // something else, and title!! throws on a null title.
            val parameterItem = view.getViewTag() as ParameterItem<AlarmItemData>
            appUsageTracker.trackEvent(
                "protection_edit",
                "tap",
                parameterItem.title!!
            )

            // The detail fragment receives the category and the row title under these two keys.
            val args = bundleOf(
                "PROTECTION_CATEGORY_TYPE" to protectionCategoryType,
                "PROTECTION_NAME" to parameterItem.title
            )
            val fragment = DeepSettingsDetailFragment().also {
                it.arguments = args
            }
            FragmentHelper.showFragment(
                requireActivity(),
                fragment,
                R.id.device_main_layout
            )
        }
    }
}
