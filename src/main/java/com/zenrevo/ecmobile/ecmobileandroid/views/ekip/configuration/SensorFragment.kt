/*
 * Lets the user pick one entry from the device service's address list in a spinner and confirm it
 * with a set button. onCreateView seeds valueSelected, fills the spinner from listAddresses and
 * preselects the index that countOf returns. The spinner listener then keeps valueSelected in step
 * with the chosen row. On save, hasValue checks that selection against the variable fetcher
 * service, and the result decides both whether the fragment leaves the back stack and which
 * notification is shown.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentEkipSensorsBinding
import app.device.contract.NotificationHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import app.util.makeClickable

@AndroidEntryPoint
class SensorFragment : Hilt_SensorFragment<FragmentEkipSensorsBinding>() {

    private val viewModel: EkipDeviceViewModel by activityViewModels()
    private lateinit var valueSelected: String
    private val spinnerListener by lazy { SpinnerItemListener() }
    private val saveListener by lazy { SaveClickListener() }
    private var adapter: ArrayAdapter<String>? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentEkipSensorsBinding =
        FragmentEkipSensorsBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()
        setTitleText("Sensor")
        // Seeded before the spinner is wired so that a save with no spinner change still has a
        // value; first() throws NoSuchElementException if the list is empty.
        valueSelected =
            viewModel.deviceService.listAddresses().first()
        binding.sensorLayout.visibility = View.VISIBLE
        binding.buttonSet.setOnClickListener(saveListener)
        adapter = ArrayAdapter(
            binding.valuesSpinner.context, android.R.layout.simple_spinner_item,
            viewModel.deviceService.listAddresses()
        )
        adapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.valuesSpinner.adapter = adapter
        // The index comes from countOf and animation is off; with three entries and a count of 2,
        // the third entry appears selected.
        binding.valuesSpinner.setSelection(
            viewModel.deviceService.countOf(viewModel.variableFetcherService),
            false
        )
        // Attached after the preselection; once the spinner is laid out it may still report that
        // position, and that entry then replaces the seeded first one.
        binding.valuesSpinner.onItemSelectedListener = spinnerListener
        return view
    }

    private inner class SpinnerItemListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // Positions index the adapter's list; a null item leaves valueSelected unchanged.
            adapter?.getItem(position)?.let {
                if (it != valueSelected) {
                    valueSelected = it
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    private inner class SaveClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // Only a true result from hasValue counts as success; false leaves the fragment in
            // place with an error notification.
            val result = when (
                viewModel.deviceService
                    .hasValue(
                        viewModel.variableFetcherService,
                        valueSelected
                    )
            ) {
                true -> {
                    FragmentHelper.popBackStackIfNeeded(requireActivity())
                    Pair(NotificationHelper.NotificationStyle.SUCCESS, R.string.toast_save_success)
                }
                else -> Pair(NotificationHelper.NotificationStyle.ERROR, R.string.toast_save_error)
            }
            viewModel.notificationService.showNotification(
                requireActivity(),
                result.first,
                result.second,
                NotificationHelper.NotificationDuration.VERY_SHORT
            )
        }

    }
}
