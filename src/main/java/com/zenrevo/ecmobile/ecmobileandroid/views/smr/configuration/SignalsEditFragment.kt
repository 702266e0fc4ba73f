/*
 * Shows an editable accordion list of device settings for one selected item type: either signals
 * at a signal level, or the settings of a cyclic switching function. The "value" argument picks
 * the type and which of the two paths is used. On view creation the fragment reads that argument,
 * records usage, sets the title and loads the items into the adapter. Item clicks are routed to
 * listeners by item type code; the signal source and cycle/on time listeners save the current
 * list. Saving also pushes the list to the activity-scoped configuration view model, and pausing
 * the fragment saves it as well.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import adapter.AccordionAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.device2.CyclicSwitchingFunction
import app.device2.SignalLevel
import app.device3.DeviceSettings
import app.ui.binding.SmrSignalsEditBinding
import app.util.makeClickable
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject
import services.SmrConfigService
import services.SmrDeviceService
import tracking.AppUsageTracker

@AndroidEntryPoint
class SignalsEditFragment : Hilt_SignalsEditFragment<SmrSignalsEditBinding>() {

    @Inject
    lateinit var smrConfigService: SmrConfigService
    @Inject
    lateinit var smrDeviceService: SmrDeviceService
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private val configurationViewModel: ConfigurationFragment.ConfigurationViewModel by activityViewModels()

    /**
     * The lazy delegate delays construction until onCreateView, after the listeners map declared
     * below has been initialized. Built eagerly here, it would read that field before its
     * initializer had run.
     */
    private val adapter by lazy {
        AccordionAdapter(null, listeners, "")
    }
    /**
     * Chooses between the signal and the settings paths in loadItems and saveItems; set only in
     * onCreateView.
     */
    private var isSignal = false
    /**
     * Must be assigned before loadItems or saveItems runs, otherwise the lateinit access throws.
     */
    private lateinit var selectedItemType: String

    // Item listeners keyed by item type code.
    private val listeners = mutableMapOf<Int, AccordionAdapter.AccordionItemListener>(
            Pair(1, SignalSourceListener()),
            Pair(4, NoOpListener1()),
            Pair(2, SignalValueListener()),
            Pair(3, NoOpListener2()),
            Pair(0, NoOpListener3()),
            Pair(5, NoOpListener4()),
            Pair(6, NoOpListener5())
    )

    /**
     * The same string is parsed as a SignalLevel on the signal path or as a
     * CyclicSwitchingFunction on the settings path.
     */
    private fun loadItems(): List<DeviceSettings> {
        return if (isSignal) {
            smrConfigService.loadSignals(smrDeviceService, SignalLevel.fromString(selectedItemType))
        } else {
            smrConfigService.loadDeviceSettings(smrDeviceService,requireContext(), CyclicSwitchingFunction.fromString(selectedItemType))
        }
    }

    /**
     * Signals are saved under their parsed level, while settings are saved without the type. In
     * both cases the view model then receives the same list.
     */
    private fun saveItems(items: List<DeviceSettings>) {
        if (isSignal){
            smrConfigService.saveSignals(smrDeviceService, SignalLevel.fromString(selectedItemType) , items)
        } else {
            smrConfigService.saveSettings(smrDeviceService, items)
        }
        configurationViewModel.setSignals(items)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable().apply {

            // Recover caller intent object.
            selectedItemType = requireArguments().getString("value")!!
            // The check is a case-sensitive substring test: any value containing "Signal" takes
            // the signal path, and every other value takes the settings path.
            isSignal = selectedItemType.contains("Signal")

            appUsageTracker.track("smr/$selectedItemType", SignalsEditFragment::class.java.simpleName)
            
            // Set title and toolbar button visibility.
            setTitleText(getString(R.string.smr_screen_title_configuration_signal_detail, selectedItemType))
            actionBarVisible = true

            binding.apply {

                // Populate the list with the loaded items.
                adapter.updateItems(loadItems())
                signalList.adapter = adapter
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saving here keeps edits made in the adapter when the user leaves the screen.
        saveItems(adapter.currentList)
        adapter.notifyDataSetChanged()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): SmrSignalsEditBinding {
            return SmrSignalsEditBinding.inflate(inflater, container, false)
    }

    private inner class SignalSourceListener : AccordionAdapter.AccordionItemListener {
        override fun onItemClick(item: DeviceSettings) {
            // Only a label equal to "Signal Source" triggers this. The list is saved first and
            // then reloaded, so that items depending on the new source are shown.
            if ("Signal Source" == item.label) {
                saveItems(adapter.currentList)
                adapter.updateItems(loadItems())
            }
        }
    }

    private inner class SignalValueListener : AccordionAdapter.AccordionItemListener {
        override fun onItemClick(item: DeviceSettings) {
            item.label?.apply {
                // Labels such as "CF1_Cycle_Time" or "CF2_On_Time" match; clicks on any other
                // label are neither clamped nor saved.
                if (this.contains(cycleTimeRegex) || this.contains(onTimeRegex)) {
                    if (this.contains(onTimeRegex)) {
                        // The on time may not exceed the cycle time.
                        val cycleTimeItems = adapter.currentList.filter { i -> (i.label ?: "").contains(cycleTimeRegex) }
                        // Takes the first cycle-time item in the list, whatever its CF digit. If
                        // that value is missing or not numeric, no clamping happens.
                        val cycleTime = cycleTimeItems.firstOrNull()?.value?.toFloatOrNull()
                        if (cycleTime != null) {
                            val onTime = item.value?.toFloatOrNull()
                            if (onTime != null && onTime in item.minValue..item.maxValue) {
                                // Example: with a cycle time of "10" and an on time of "12" inside
                                // the item's range, the on time becomes "10.0", the Float's string
                                // form.
                                if (cycleTime < onTime) {
                                    item.value = cycleTime.toString()
                                    adapter.indexOfItem(item).apply {
                                        // A negative index means the item is not in the adapter's
                                        // list, so no row is refreshed.
                                        if (this >= 0) adapter.notifyItemChanged(this)
                                    }
                                }
                            }
                        }
                    }
                    // Runs for every cycle-time or on-time click, whether or not the value was
                    // clamped.
                    saveItems(adapter.currentList)
                }
            }
        }
    }

    /**
     * These empty listeners fill the codes 4, 3, 0, 5 and 6 in the listeners map.
     */
    private inner class NoOpListener1 : AccordionAdapter.AccordionItemListener {
        override fun onItemClick(item: DeviceSettings) {}
    }
    private inner class NoOpListener2: AccordionAdapter.AccordionItemListener {
        override fun onItemClick(item: DeviceSettings) {}
    }
    private inner class NoOpListener3: AccordionAdapter.AccordionItemListener {
        override fun onItemClick(item: DeviceSettings) {}
    }
    private inner class NoOpListener4: AccordionAdapter.AccordionItemListener {
        override fun onItemClick(item: DeviceSettings) {}
    }
    private inner class NoOpListener5: AccordionAdapter.AccordionItemListener {
        override fun onItemClick(item: DeviceSettings) {}
    }

    companion object{
        /**
         * \d matches a single digit, and contains() finds the pattern anywhere in the label.
         */
        private val cycleTimeRegex = Regex("CF\\d_Cycle_Time")
        private val onTimeRegex = Regex("CF\\d_On_Time")
    }
}
