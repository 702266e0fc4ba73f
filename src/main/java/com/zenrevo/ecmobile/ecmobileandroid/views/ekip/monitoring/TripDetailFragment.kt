/*
 * Shows one trip as a fixed list of title and value rows, built once when the view is created. The
 * trip travels in the arguments bundle under "trip", so a copy recreated through the no-argument
 * constructor can still read it. While the fragment is attached, the configuration menu entry is
 * hidden. The item is remembered when the menu is built, and onDetach makes it visible again.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import adapter.InfoItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EkipMonitoringTripDetailFragmentBinding
import ui.base.SkipAwareDecoration
import it.abb.ekipconnect.R
import app.data.field.Trip
import app.device3.AlarmItemData
import app.device3.ParameterItem
import app.util.makeClickable

@AndroidEntryPoint
class TripDetailFragment() :
    Hilt_TripDetailFragment<EkipMonitoringTripDetailFragmentBinding>() {

    /**
     * The trip goes into arguments, not a field, because the framework restores arguments but
     * calls only the empty constructor.
     */
    constructor(trip: Trip) : this() {
        arguments = bundleOf("trip" to trip)
    }

    /**
     * This is read again from the bundle on each access. It throws if arguments are missing, and
     * the cast fails if "trip" is absent.
     */
    private val trip get() = requireArguments().getSerializable("trip") as Trip

    private val viewModel: EkipDeviceViewModel by activityViewModels()

    private val adapter by lazy { InfoItemAdapter() }

    /**
     * This stays null when the menu lacks the configuration item, so the restore in onDetach then
     * does nothing.
     */
    private var configurationMenuItem: MenuItem? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EkipMonitoringTripDetailFragmentBinding =
        EkipMonitoringTripDetailFragmentBinding.inflate(inflater, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Hide the configuration entry while the trip details are shown
        menu.findItem(R.id.navigation_configuration).let {
            // findItem returns null when the item is absent, and the ?. then skips the hide.
            configurationMenuItem = it
            it?.isVisible = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable().also {
            setTitleRes(R.string.ekip_screen_title_monitoring_trip)
            actionBarVisible = true

            binding.recyclerView.adapter = adapter

            binding.recyclerView.addItemDecoration(
                SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))

            // This runs after the adapter is attached, so the rows land in the visible list.
            populateDetails()
        }

    override fun onDetach() {
        super.onDetach()
        // Visibility is restored on detach rather than in onDestroyView.
        configurationMenuItem?.isVisible = true
    }

    /**
     * Seven rows are built in a fixed order: type, time, the three currents, contact wear and
     * notes. Only the type row carries the trip colour in step, and lne is not shown.
     */
    private fun populateDetails() {
        val items = arrayOf(
            ParameterItem<AlarmItemData>().apply {
                title = getString(R.string.ekip_trips_type)
                value = trip.name
                step = trip.color
            },
            ParameterItem<AlarmItemData>().apply {
                title = getString(R.string.ekip_trips_time)
                value = trip.dateTime
            },
            ParameterItem<AlarmItemData>().apply {
                title = getString(R.string.ekip_trips_il1)
                value = trip.l1
            },
            ParameterItem<AlarmItemData>().apply {
                title = getString(R.string.ekip_trips_il2)
                value = trip.l2
            },
            ParameterItem<AlarmItemData>().apply {
                title = getString(R.string.ekip_trips_il3)
                value = trip.l3
            },
            ParameterItem<AlarmItemData>().apply {
                title = getString(R.string.ekip_trips_contactwear)
                value = trip.contactWear
            },
            ParameterItem<AlarmItemData>().apply {
                title = getString(R.string.ekip_trips_notes)
                // Each note goes on its own line, so ["a", "b"] becomes "a\nb".
                value = trip.notes.joinToString(separator = "\n")
            }
        )
        adapter.updateItems(items.toList())
    }

}
