/*
 * Shows a form that builds an assistance request step by step. Each spinner choice is written into
 * the activity-shared view model's request and can start a token-authenticated load of the next
 * list. The spinner tag holds a getter for the request's current value, which showChoices reads to
 * restore the selection. Each list observer also calls the spinner's listener by hand, so a new
 * list pushes its selection into the request and can trigger the next load down the chain.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import app.device3.NamedValue
import app.ui.binding.PelveFenCallRequestFormBinding
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import device.config.AuthManager
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.setVisible
import app.ui.widget.ListSpinnerAdapter
import java.util.Calendar

/**
 * ## CallRequestFormFragment
 *
 *
 *
 * Fragment allowing a user to create a request for assistance.
 */
internal class CallRequestFormFragment :
    NavigationFragment<PelveFenCallRequestFormBinding>() {
    /**
     * Scoped to the activity, so the request and the loaded lists outlive this fragment's view and
     * are shared with other fragments of the same activity.
     */
    private val viewModel: PelveFenFormViewModel by activityViewModels()

    /**
     * One adapter per spinner, created on first use in bind and kept for the fragment's whole
     * life.
     */
    private val productTypeAdapter by lazy { ListSpinnerAdapter() }
    private val countryAdapter by lazy { ListSpinnerAdapter() }
    private val deviceAdapter by lazy { ListSpinnerAdapter() }
    private val assistanceTypeAdapter by lazy { ListSpinnerAdapter() }
    private val timeSlotAdapter by lazy { ListSpinnerAdapter() }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        PelveFenCallRequestFormBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.remote_assistance_title)

        // bind must run first: observers can deliver stored lists at once, and showChoices relies
        // on the tag and listener that bindChoice sets.
        bind()
        observe()
        // Starts the chain: product types arrive, the observer selects one, and its listener loads
        // countries and devices.
        request { viewModel.loadProductTypesOrThrow(it) }
    }

    /**
     * Attaches one adapter per spinner, the pickers and the buttons. Choosing a product type loads
     * its countries and devices, a country its assistance types, an assistance type its time slots.
     */
    fun bind() {
        binding.productTypeSpinner.bindChoice(productTypeAdapter, { viewModel.request.productType }) {
            // The listener passes NamedValue.value, so this cast assumes the product-type list
            // holds product types; null means the spinner had no entry at that position.
            viewModel.setProductType(it as app.pelvefen.model.ProductTypes.ProductType?)
            // Both loads run in one coroutine under one token; runCatching wraps the whole lambda,
            // so devices are not loaded if the countries load throws.
            request { token -> viewModel.loadCountriesOrThrow(token); viewModel.loadDevicesOrThrow(token) }
        }
        binding.countrySpinner.bindChoice(countryAdapter, { viewModel.request.country }) {
            viewModel.setCountry(it as app.pelvefen.model.Countries.Country?)
            request { token -> viewModel.loadAssistanceTypesOrThrow(token) }
        }
        binding.devicesSpinner.bindChoice(deviceAdapter, { viewModel.request.device }) {
            viewModel.setDevice(it as app.pelvefen.model.Devices.Device?)
        }
        binding.assistanceTypeSpinner.bindChoice(assistanceTypeAdapter, { viewModel.request.assistanceType }) {
            viewModel.setAssistanceType(it as app.pelvefen.model.AssistanceTypes.AssistanceType?)
            request { token -> viewModel.loadTimeSlotsOrThrow(token) }
        }
        binding.timeSlotSpinner.bindChoice(timeSlotAdapter, { viewModel.request.timeSlot }) {
            viewModel.setTimeSlot(it as app.pelvefen.model.LabelSet.LabelledValue?)
        }
        binding.phoneField.doAfterTextChanged { viewModel.request.phone = it?.toString() }
        binding.dateField.setOnClickListener {
            val now = Calendar.getInstance()
            DatePickerDialog(requireContext(), R.style.DatePickerDialogTheme, { _, year, month, day ->
                viewModel.request.startDate = Calendar.getInstance().apply { set(year, month, day, 0, 0, 0) }.time
                binding.dateField.setText(viewModel.request.formattedStartDate)
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
        }
        binding.timeField.setOnClickListener {
            val now = Calendar.getInstance()
            TimePickerDialog(requireContext(), { _, hour, minute ->
                viewModel.request.endDate = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute) }.time
                binding.timeField.setText(viewModel.request.formattedEndDate)
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show()
        }
        // A complete form goes on to the summary, where the request is confirmed and sent.
        binding.confirmButton.setOnClickListener {
            // An incomplete form does nothing here and shows no message.
            if (viewModel.isFormComplete()) {
                FragmentHelper.showFragment(requireActivity(), CallSummaryFragment().apply { request = viewModel.request }, R.id.contentFrameLayout)
            }
        }
        binding.cancelButton.setOnClickListener {
            FragmentHelper.popBackStackIfNeeded(requireActivity())
        }
    }

    /**
     * Each list fills its spinner, shows its group when it has entries and selects the entry the
     * request holds, or its first entry when the request holds none of them.
     */
    fun observe() {
        // A null loading value counts as not loading.
        viewModel.loading.observe(viewLifecycleOwner) { binding.operationProgressGroup.setVisible(it == true) }
        showChoices(viewModel.productTypes, productTypeAdapter, binding.productTypeGroup, binding.productTypeSpinner)
        showChoices(viewModel.countries, countryAdapter, binding.countryGroup, binding.countrySpinner)
        showChoices(viewModel.devices, deviceAdapter, binding.devicesGroup, binding.devicesSpinner)
        showChoices(viewModel.assistanceTypes, assistanceTypeAdapter, binding.assistanceTypeGroup, binding.assistanceTypeSpinner)
        showChoices(viewModel.timeSlots, timeSlotAdapter, binding.timeSlotGroup, binding.timeSlotSpinner)
    }

    private fun showChoices(list: LiveData<List<NamedValue>>, adapter: ListSpinnerAdapter, group: View, spinner: Spinner) {
        list.observe(viewLifecycleOwner) {
            adapter.setData(it)
            // A null or empty list hides the whole group, though the adapter still receives it.
            group.setVisible(!it.isNullOrEmpty())
            @Suppress("UNCHECKED_CAST")
            val stored = (spinner.tag as? () -> Any?)?.invoke()
            // With entry values A, B and C, a request holding B gives 1; holding D or null gives
            // -1, which is raised to 0, the first entry; an empty list also gives 0.
            val position = it.orEmpty().indexOfFirst { item -> item.value == stored }.coerceAtLeast(0)
            spinner.setSelection(position)
            // setSelection does not report a selection that stays at the same position, so the
            // listener is called directly. The value comparison in bindChoice stops this from
            // repeating a choice the request already holds.
            spinner.onItemSelectedListener?.onItemSelected(spinner, null, position, 0)
        }
    }

    /**
     * A choice made on the spinner, taken only when it differs from the one the request holds.
     */
    private fun Spinner.bindChoice(adapter: ListSpinnerAdapter, current: () -> Any?, choose: (Any?) -> Unit) {
        this.adapter = adapter
        // showChoices reads this getter back to find the entry to select.
        tag = current
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A position past the adapter's end, such as 0 on an empty list, yields null,
                // which clears a choice the request still holds.
                val value = if (position < adapter.count) adapter.getItem(position).value else null
                // Skipping equal values keeps programmatic selections from re-running the setter
                // and its follow-up load.
                if (value != current()) choose(value)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Runs a load with the remote-assistance token. On failure the form gives way to the
     * update-needed message; without a token nothing is sent.
     */
    private fun request(load: suspend (String) -> Unit) {
        // Tied to the view lifecycle, so the work is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The loading flag covers both the token fetch and the load, and is cleared again even
            // when no token comes back.
            viewModel.setLoading(true)
            val authToken = AuthManager.genericSource.fetchToken(requireContext())
            if (!authToken.isNullOrBlank()) {
                // Any exception from the load becomes a failed result instead of ending the
                // coroutine.
                val result = runCatching { load(authToken) }
                // Views are touched only on the main thread. Success shows the form and hides the
                // update-needed group; failure does the reverse.
                withContext(Dispatchers.Main) {
                    binding.scrollView.setVisible(result.isSuccess)
                    binding.updateNeededGroup.setVisible(result.isFailure)
                }
            }
            viewModel.setLoading(false)
        }
    }
}
