/*
 * Shows a fixed list of four catalogue entries, each a title and description pair taken from
 * string resources, and opens a connection screen for the one tapped. onCreateView builds the view
 * through the base class, records a screen view, fills a CatalogueAdapter and attaches a
 * RecyclerTapListener to the list. The tap handler maps the list position to a product: three
 * positions open BluetoothConnectionFragment with a scan filter argument, and one opens
 * SMRCatalogueFragment. The order in which entries are added must match the positions in the tap
 * handler.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.adapters.CatalogueAdapter
import app.ui.binding.CatalogueConnectionFragmentBinding
import app.util.makeClickable
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue.SMRCatalogueFragment
import dagger.hilt.android.AndroidEntryPoint
import device.config.DeviceMatcher
import device.config.FragmentHelper
import device.config.RecyclerTapListener
import it.abb.ekipconnect.R
import javax.inject.Inject
import tracking.AppUsageTracker

@AndroidEntryPoint
class CatalogueConnectionFragment : Hilt_CatalogueConnectionFragment<CatalogueConnectionFragmentBinding>() {
    private lateinit var guideAdapter: CatalogueAdapter

    /**
     * Hilt fills this field when the fragment attaches, so it is already set when onCreateView
     * reads it.
     */
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The setup block runs after the base onCreateView returns and reads binding, so the
        // binding must exist by then. The view from the base class is returned unchanged by also.
        return super.onCreateView(inflater, container, savedInstanceState)?.makeClickable().also {
            appUsageTracker.trackScreen(
                "select_from_catalogue",
                CatalogueConnectionFragment::class.java.simpleName
            )
            setTitleRes(R.string.connect_catalogue_title)
            // Insertion order defines the list positions 0 to 3 that the tap handler below
            // switches on: ekip, m4m, smr, ekip_up_pro. Adding or reordering an entry means
            // changing the when branches to match.
            val elements = ArrayList<Pair<String, String>>()
            elements.add(
                Pair(
                    getString(R.string.catalogue_ekip_title),
                    getString(R.string.catalogue_ekip_description)
                )
            )
            elements.add(
                Pair(
                    getString(R.string.catalogue_m4m_title),
                    getString(R.string.catalogue_m4m_description)
                )
            )
            elements.add(
                Pair(
                    getString(R.string.catalogue_smr_title),
                    getString(R.string.catalogue_smr_description)
                )
            )
            elements.add(
                Pair(
                    getString(R.string.catalogue_ekip_up_pro_title),
                    getString(R.string.catalogue_ekip_up_pro_description)
                )
            )
            // A new adapter is built on every onCreateView, so when the view is recreated the list
            // is filled again from the resources.
            guideAdapter = CatalogueAdapter()
            guideAdapter.setItems(elements)
            binding.guideRecyclerView.adapter = guideAdapter
            // Taps are caught by a touch listener on the RecyclerView itself rather than on each
            // row, and the callback receives only the tapped position.
            binding.guideRecyclerView.addOnItemTouchListener(
                RecyclerTapListener(
                    activity,
                    object : RecyclerTapListener.OnItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            // Positions outside 0..3 match no branch, so such a tap is ignored.
                            // Each branch logs a tap event whose label names the product before it
                            // navigates.
                            when (position) {
                                0 -> {
                                    appUsageTracker.trackEvent(
                                        "select_from_catalogue",
                                        "tap",
                                        "ekip"
                                    )
                                    val fragment = BluetoothConnectionFragment()
                                    // The filter is passed as an enum ordinal, which is an Int, so
                                    // whoever reads it must map it back through the same
                                    // ScanFilterType declaration order; reordering that enum
                                    // changes which filter a given number selects.
                                    fragment.arguments = bundleOf(
                                        "scanFilter" to DeviceMatcher.ScanFilterType.EKIP.ordinal
                                    )
                                    FragmentHelper.showFragment(
                                        requireActivity(), fragment, R.id.mainFrameLayout
                                    )
                                }
                                1 -> {
                                    appUsageTracker.trackEvent(
                                        "select_from_catalogue",
                                        "tap",
                                        "m4m"
                                    )
                                    val fragment = BluetoothConnectionFragment()
                                    fragment.arguments = bundleOf(
                                        "scanFilter" to DeviceMatcher.ScanFilterType.M4M.ordinal
                                    )
                                    FragmentHelper.showFragment(
                                        requireActivity(), fragment, R.id.mainFrameLayout
                                    )
                                }
                                2 -> {
                                    appUsageTracker.trackEvent(
                                        "select_from_catalogue",
                                        "tap",
                                        "smr"
                                    )
                                    // The SMR entry skips Bluetooth scanning and opens a separate
                                    // catalogue screen with no arguments.
                                    val fragment = SMRCatalogueFragment()
                                    FragmentHelper.showFragment(
                                        requireActivity(), fragment, R.id.mainFrameLayout
                                    )
                                }
                                3 -> {
                                    appUsageTracker.trackEvent(
                                        "select_from_catalogue",
                                        "tap",
                                        "ekip_up_pro"
                                    )
                                    val fragment = BluetoothConnectionFragment()
                                    fragment.arguments = bundleOf(
                                        "scanFilter" to DeviceMatcher.ScanFilterType.EKIP_UP_PRO.ordinal
                                    )
                                    FragmentHelper.showFragment(
                                        requireActivity(), fragment, R.id.mainFrameLayout
                                    )
                                }
                            }
                        }
                    }
                )
            )
        }
    }

    /**
     * Inflates with attachToParent set to false, so the view is not added to container here;
     * attaching it is left to the fragment machinery.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): CatalogueConnectionFragmentBinding {
        return CatalogueConnectionFragmentBinding.inflate(inflater, container, false)
    }
}
