/*
 * Drives a screen where the user picks environmental levels, a preset scenario and an installation
 * date, and passes each choice to a fragment-scoped EkipDianaPredictViewModel. onCreateView builds
 * one empty EnumSpinnerAdapter per spinner, wires listeners, calls loadData and then observes the
 * view model's LiveData lists, which refill those adapters. Spinner listeners write the current
 * selection back into view model fields. Picking a preset moves every level spinner to the
 * preset's values, which fires their own listeners in turn. Loading and hasData only toggle the
 * progress group and the perform button.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diana

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import adapters.EnumSpinnerAdapter
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDianaPredictViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.DianaPredictToolsBinding
import app.util.setVisible
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import app.diana.report.CorrosionLevel
import app.diana.report.DustLevel
import app.diana.report.HumidityLevel
import app.diana.report.PredictionPreset
import app.diana.report.SaltLevel
import app.diana.report.TemperatureLevel
import app.diana.report.ValueMatcher
import app.diana.report.VibrationLevel
import app.diana.report.VoltageLevel
import java.util.Calendar

/**
 * Provides the options for the 'Diana Predict' feature.
 */
@AndroidEntryPoint
class EkipToolsDianaPredictFragment : Hilt_EkipToolsDianaPredictFragment<DianaPredictToolsBinding>() {

    /**
     * Scoped to the host activity, so this instance is shared with other fragments of the same
     * activity.
     */
    private val deviceViewModel: EkipDeviceViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so selections, date and loaded lists outlive view recreation but
     * not the fragment itself.
     */
    private val predictViewModel: EkipDianaPredictViewModel by viewModels()

    /**
     * Assigned in onCreateView before any observer is registered; the observers and the preset
     * listener read these, so they must not run earlier or the lateinit access throws.
     */
    lateinit var adapterLevelCorrosion: EnumSpinnerAdapter<CorrosionLevel>
    lateinit var adapterLevelDust: EnumSpinnerAdapter<DustLevel>
    lateinit var adapterLevelHumidity: EnumSpinnerAdapter<HumidityLevel>
    lateinit var adapterLevelSalt: EnumSpinnerAdapter<SaltLevel>
    lateinit var adapterLevelTemperature: EnumSpinnerAdapter<TemperatureLevel>
    lateinit var adapterLevelVibration: EnumSpinnerAdapter<VibrationLevel>
    lateinit var adapterLevelVoltage: EnumSpinnerAdapter<VoltageLevel>
    lateinit var adpaterPresetScenario: EnumSpinnerAdapter<PredictionPreset>
    /**
     * Held so onDetach can show the same item again after onCreateOptionsMenu hid it.
     */
    private var configurationMenuItem: MenuItem? = null

    /**
     * Listener and observer objects are built once per fragment and reused, so a recreated view is
     * wired to the same instances.
     */
    private val corrosionListener = CorrosionLevelListener()
    private val dustListener = DustLevelListener()
    private val humidityListener = HumidityLevelListener()
    private val saltListener = SaltLevelListener()
    private val temperatureListener = TemperatureLevelListener()
    private val vibrationListener = VibrationLevelListener()
    private val voltageListener = VoltageLevelListener()
    private val presetScenarioListener = PresetScenarioListener()
    private val buttonClickListener = ButtonClickListener()
    private val switchCheckedListener = SwitchCheckedListener()
    private val corrosionLevelsObserver = CorrosionLevelsObserver()
    private val dustLevelsObserver = DustLevelsObserver()
    private val humidityLevelsObserver = HumidityLevelsObserver()
    private val saltLevelsObserver = SaltLevelsObserver()
    private val temperatureLevelsObserver = TemperatureLevelsObserver()
    private val vibrationLevelsObserver = VibrationLevelsObserver()
    private val voltageLevelsObserver = VoltageLevelsObserver()
    private val presetScenariosObserver = PresetScenariosObserver()
    private val operationProgressObserver = OperationProgressObserver()
    private val performEnabledObserver = PerformEnabledObserver()

    /**
     * Hides the configuration entry while this screen is shown; the item is looked up in the menu
     * passed here, so it stays null if that id is absent.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        configurationMenuItem = menu.findItem(R.id.navigation_configuration)
        configurationMenuItem?.isVisible = false
    }

    /**
     * Restores the configuration entry hidden in onCreateOptionsMenu; does nothing if the menu was
     * never created.
     */
    override fun onDetach() {
        super.onDetach()
        configurationMenuItem?.isVisible = true
    }

    /**
     * Inflated with attachToParent false; the base class is expected to attach the returned root.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): DianaPredictToolsBinding {
        return DianaPredictToolsBinding.inflate(inflater, container, false)
    }

    /**
     * Runs after the base class has created the binding, so binding is usable inside also.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            val context = requireContext()
            // Each spinner starts with an empty adapter; its items arrive only when the matching
            // LiveData observer fires.
            adapterLevelCorrosion = createSpinnerAdapter(context, binding.spnDianaPredictLevelCorrosion, corrosionListener, CorrosionLevel::class.java)
            adapterLevelDust = createSpinnerAdapter(context, binding.spnDianaPredictLevelDust, dustListener, DustLevel::class.java)
            adapterLevelHumidity = createSpinnerAdapter(context, binding.spnDianaPredictLevelHumidity, humidityListener, HumidityLevel::class.java)
            adapterLevelSalt = createSpinnerAdapter(context, binding.spnDianaPredictLevelSalt, saltListener, SaltLevel::class.java)
            adapterLevelTemperature = createSpinnerAdapter(context, binding.spnDianaPredictLevelTemperature, temperatureListener, TemperatureLevel::class.java)
            adapterLevelVibration = createSpinnerAdapter(context, binding.spnDianaPredictLevelVibration, vibrationListener, VibrationLevel::class.java)
            adapterLevelVoltage = createSpinnerAdapter(context, binding.spnDianaPredictLevelVoltage, voltageListener, VoltageLevel::class.java)
            adpaterPresetScenario = createSpinnerAdapter(context, binding.spnDianaPredictPresetScenario, presetScenarioListener, PredictionPreset::class.java)
            // One shared click listener serves both buttons and the date label, telling them apart
            // by view id.
            binding.btnCtaDianaPredictCancel.setOnClickListener(buttonClickListener)
            binding.btnCtaDianaPredictPerform.setOnClickListener(buttonClickListener)
            binding.lblDianaPredictInstallationDateValue.setOnClickListener(buttonClickListener)
            // Both switches share one listener that dispatches on the switch id.
            binding.swtDianaPredictEkip4t.setOnCheckedChangeListener(switchCheckedListener)
            binding.swtDianaPredictWireless.setOnCheckedChangeListener(switchCheckedListener)
            // Called before observing; LiveData hands its latest value to an observer once it
            // becomes active, so values set during loading are still delivered.
            predictViewModel.loadData()
            // Bound to the view lifecycle, so updates stop when the view is destroyed even if the
            // fragment survives.
            val ownerViewLifecycle = viewLifecycleOwner
            predictViewModel.corrosionLevels.observe(ownerViewLifecycle, corrosionLevelsObserver)
            predictViewModel.dustLevels.observe(ownerViewLifecycle, dustLevelsObserver)
            predictViewModel.humidityLevels.observe(ownerViewLifecycle, humidityLevelsObserver)
            predictViewModel.saltLevels.observe(ownerViewLifecycle, saltLevelsObserver)
            predictViewModel.temperatureLevels.observe(ownerViewLifecycle, temperatureLevelsObserver)
            predictViewModel.vibrationLevels.observe(ownerViewLifecycle, vibrationLevelsObserver)
            predictViewModel.voltageLevels.observe(ownerViewLifecycle, voltageLevelsObserver)
            predictViewModel.presetScenarios.observe(ownerViewLifecycle, presetScenariosObserver)
            predictViewModel.loading.observe(ownerViewLifecycle, operationProgressObserver)
            predictViewModel.hasData.observe(ownerViewLifecycle, performEnabledObserver)
        }
    }

    /**
     * Detaches every observer registered in onCreateView from the view owner.
     */
    override fun onDestroyView() {
        // Read before super.onDestroyView so the owner is the one belonging to the view being torn
        // down.
        val ownerViewLifecycle = viewLifecycleOwner
        predictViewModel.corrosionLevels.removeObservers(ownerViewLifecycle)
        predictViewModel.dustLevels.removeObservers(ownerViewLifecycle)
        predictViewModel.humidityLevels.removeObservers(ownerViewLifecycle)
        predictViewModel.saltLevels.removeObservers(ownerViewLifecycle)
        predictViewModel.temperatureLevels.removeObservers(ownerViewLifecycle)
        predictViewModel.vibrationLevels.removeObservers(ownerViewLifecycle)
        predictViewModel.voltageLevels.removeObservers(ownerViewLifecycle)
        predictViewModel.presetScenarios.removeObservers(ownerViewLifecycle)
        predictViewModel.loading.removeObservers(ownerViewLifecycle)
        predictViewModel.hasData.removeObservers(ownerViewLifecycle)
        super.onDestroyView()
    }

    /**
     * Attaches a new empty adapter and the given selection listener to the spinner and returns the
     * adapter for later filling.
     */
    private fun <T : ValueMatcher> createSpinnerAdapter(
        context: Context,
        spinner: AppCompatSpinner,
        listener: AdapterView.OnItemSelectedListener,
        type: Class<T>
    ): EnumSpinnerAdapter<T> {
        return EnumSpinnerAdapter<T>(context).also {
            spinner.adapter = it
            spinner.onItemSelectedListener = listener
        }
    }

    /**
     * Mirrors the corrosion spinner choice into the view model; the other level listeners below
     * follow the same pattern for their own fields.
     */
    private inner class CorrosionLevelListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // A null parent or adapter yields null through the safe calls and the nullable cast.
            predictViewModel.selectedCorrosion = parent?.adapter?.getItem(position) as CorrosionLevel?
        }

        /**
         * Clears the stored value only when the spinner has no items, for example after its
         * observer received a null or empty list; otherwise the last selection is kept.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {
            if (parent == null || parent.adapter.isEmpty) {
                predictViewModel.selectedCorrosion = null
            }
        }
    }

    private inner class DustLevelListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            predictViewModel.selectedDust = parent?.adapter?.getItem(position) as DustLevel?
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            if (parent == null || parent.adapter.isEmpty) {
                predictViewModel.selectedDust = null
            }
        }
    }

    private inner class HumidityLevelListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            predictViewModel.selectedHumidity = parent?.adapter?.getItem(position) as HumidityLevel?
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            if (parent == null || parent.adapter.isEmpty) {
                predictViewModel.selectedHumidity = null
            }
        }
    }

    private inner class SaltLevelListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            predictViewModel.selectedSalt = parent?.adapter?.getItem(position) as SaltLevel?
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            if (parent == null || parent.adapter.isEmpty) {
                predictViewModel.selectedSalt = null
            }
        }
    }

    private inner class TemperatureLevelListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            predictViewModel.selectedTemperature = parent?.adapter?.getItem(position) as TemperatureLevel?
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            if (parent == null || parent.adapter.isEmpty) {
                predictViewModel.selectedTemperature = null
            }
        }
    }

    private inner class VibrationLevelListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            predictViewModel.selectedVibration = parent?.adapter?.getItem(position) as VibrationLevel?
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            if (parent == null || parent.adapter.isEmpty) {
                predictViewModel.selectedVibration = null
            }
        }
    }

    private inner class VoltageLevelListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            predictViewModel.selectedVoltage = parent?.adapter?.getItem(position) as VoltageLevel?
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            if (parent == null || parent.adapter.isEmpty) {
                predictViewModel.selectedVoltage = null
            }
        }
    }

    /**
     * Stores the chosen preset and copies its levels into the level spinners.
     */
    private inner class PresetScenarioListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The scenario is stored first so the level spinners below read from the new preset.
            predictViewModel.scenario = parent?.adapter?.getItem(position) as PredictionPreset?
            predictViewModel.scenario?.let {
                // setSelection triggers each level spinner's own listener, so the view model's
                // selected levels follow the preset without being set here; a preset field that is
                // null passes null to positionOf.
                binding.spnDianaPredictLevelCorrosion.setSelection(adapterLevelCorrosion.positionOf(it.sO2Corrosion?.value))
                binding.spnDianaPredictLevelDust.setSelection(adapterLevelDust.positionOf(it.dust?.value))
                binding.spnDianaPredictLevelHumidity.setSelection(adapterLevelHumidity.positionOf(it.humidity?.value))
                binding.spnDianaPredictLevelSalt.setSelection(adapterLevelSalt.positionOf(it.salt?.value))
                binding.spnDianaPredictLevelTemperature.setSelection(adapterLevelTemperature.positionOf(it.averageYearlyTemperature?.value))
                binding.spnDianaPredictLevelVibration.setSelection(adapterLevelVibration.positionOf(it.vibration?.value))
                binding.spnDianaPredictLevelVoltage.setSelection(adapterLevelVoltage.positionOf(it.voltage?.value))
            }
        }

        /**
         * Like the level listeners, the scenario is cleared only when the spinner has no items.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {
            if (parent == null || parent.adapter.isEmpty) {
                predictViewModel.scenario = null
            }
        }
    }

    /**
     * Dispatches clicks by view id; clicks from any other view fall through the when and do
     * nothing.
     */
    private inner class ButtonClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            when (view?.id) {
                // The confirmation dialog cannot be dismissed by tapping outside or back; the user
                // must press one of its two buttons.
                R.id.btn_cta_diana_predict_cancel -> {
                    AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
                        .setTitle(R.string.ekip_diana_predict_cancel_title)
                        .setMessage(R.string.ekip_diana_predict_cancel_message)
                        .setCancelable(false)
                        .setNegativeButton(R.string.button_abort) { dialog, _ ->
                            dialog?.dismiss()
                            // Only the negative button also hides the soft keyboard; the positive
                            // button just dismisses.
                            FragmentHelper.hideKeyboard(requireActivity())
                        }
                        .setPositiveButton(R.string.button_cancel) { dialog, _ -> dialog?.dismiss() }
                        .show()
                }
                R.id.btn_cta_diana_predict_perform -> {
                    AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
                            .setMessage("To be implemented")
                            .setCancelable(false)
                            .setPositiveButton(R.string.button_ok) { dialog, _ -> dialog?.dismiss() }
                            .show()
                }
                // Opens a date picker and stores the chosen day both as label text and as a
                // Calendar in the view model.
                R.id.lbl_diana_predict_installation_date_value -> {
                    // The picker opens on the previously chosen date, or on today when none is
                    // stored yet.
                    val currentCalendar = predictViewModel.date ?: Calendar.getInstance()

                    DatePickerDialog(requireContext(),
                        R.style.DatePickerDialogTheme,
                        { _, year, month, dayOfMonth ->
                            val dayMonthYear = "${dayOfMonth.toString().padStart(2, '0')}/" +
                                    "${(month + 1).toString().padStart(2, '0')}/$year"

                            // Calendar months are zero-based, so the callback's month gets 1 added
                            // for display: day 5 with month index 2 becomes "05/03/" followed by
                            // the year.
                            binding.lblDianaPredictInstallationDateValue.text = dayMonthYear

                            // Time of day and milliseconds are zeroed, so the stored value is
                            // midnight of the chosen day and two picks of the same day compare
                            // equal.
                            predictViewModel.date = Calendar.getInstance().apply {
                                set(Calendar.MILLISECOND, 0)
                                set(year, month, dayOfMonth, 0, 0, 0)
                            }
                        },
                        currentCalendar.get(Calendar.YEAR),
                        currentCalendar.get(Calendar.MONTH),
                        currentCalendar.get(Calendar.DAY_OF_MONTH)
                    ).show()
                }
            }
        }
    }

    /**
     * Copies each switch's checked state into a view model flag chosen by the switch id; switches
     * with other ids are ignored.
     */
    private inner class SwitchCheckedListener : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            when (buttonView?.id) {
                R.id.swt_diana_predict_ekip4t -> predictViewModel.scenarioChanged = isChecked
                R.id.swt_diana_predict_wireless -> predictViewModel.dateChanged = isChecked
            }
        }
    }

    /**
     * Replaces the corrosion adapter's items with the latest list; the other level observers below
     * do the same for their adapters.
     */
    private inner class CorrosionLevelsObserver : Observer<List<CorrosionLevel>> {

        override fun onChanged(t: List<CorrosionLevel>?) {
            // Clearing first means a null list leaves the spinner empty, which in turn lets the
            // listener's onNothingSelected clear the stored selection.
            adapterLevelCorrosion.clear()
            t?.run { adapterLevelCorrosion.addAll(this) }
        }
    }

    private inner class DustLevelsObserver : Observer<List<DustLevel>> {

        override fun onChanged(t: List<DustLevel>?) {
            adapterLevelDust.clear()
            t?.run { adapterLevelDust.addAll(this) }
        }
    }

    private inner class HumidityLevelsObserver : Observer<List<HumidityLevel>> {

        override fun onChanged(t: List<HumidityLevel>?) {
            adapterLevelHumidity.clear()
            t?.run { adapterLevelHumidity.addAll(this) }
        }
    }

    private inner class SaltLevelsObserver : Observer<List<SaltLevel>> {

        override fun onChanged(t: List<SaltLevel>?) {
            adapterLevelSalt.clear()
            t?.run { adapterLevelSalt.addAll(this) }
        }
    }

    private inner class TemperatureLevelsObserver : Observer<List<TemperatureLevel>> {

        override fun onChanged(t: List<TemperatureLevel>?) {
            adapterLevelTemperature.clear()
            t?.run { adapterLevelTemperature.addAll(this) }
        }
    }

    private inner class VibrationLevelsObserver : Observer<List<VibrationLevel>> {

        override fun onChanged(t: List<VibrationLevel>?) {
            adapterLevelVibration.clear()
            t?.run { adapterLevelVibration.addAll(this) }
        }
    }

    private inner class VoltageLevelsObserver : Observer<List<VoltageLevel>> {

        override fun onChanged(t: List<VoltageLevel>?) {
            adapterLevelVoltage.clear()
            t?.run { adapterLevelVoltage.addAll(this) }
        }
    }

    /**
     * Refills the preset spinner; a newly selected first item runs PresetScenarioListener, which
     * pushes that preset's levels into the level spinners.
     */
    private inner class PresetScenariosObserver : Observer<List<PredictionPreset>> {

        override fun onChanged(t: List<PredictionPreset>?) {
            adpaterPresetScenario.clear()
            t?.run { adpaterPresetScenario.addAll(this) }
        }
    }

    /**
     * Shows the progress group only while loading is true; false or null hides it.
     */
    private inner class OperationProgressObserver : Observer<Boolean> {

        override fun onChanged(t: Boolean?) {
            binding.grpOperationProgress.setVisible(t == true)
        }
    }

    /**
     * Enables the perform button only when hasData is exactly true, so a null value leaves it
     * disabled.
     */
    private inner class PerformEnabledObserver : Observer<Boolean?> {

        override fun onChanged(t: Boolean?) {
            binding.btnCtaDianaPredictPerform.isEnabled = t == true
        }
    }
}
