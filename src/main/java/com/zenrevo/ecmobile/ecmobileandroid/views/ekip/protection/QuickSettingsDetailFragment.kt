package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import tracking.AppUsageTracker
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util3.applyChartColors
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.ekip.protections.QuickSettingsDetailViewModel
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EkipProtectionQuicksettingsDetailBinding
import app.device3.ValueType as ProtectionType
import app.util.makeClickable
import app.util.setVisible
import app.services2.DeviceInfoUtils
import device.config.CurveCalculator
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import androidx.appcompat.view.ActionMode
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import javax.inject.Inject
import com.github.mikephil.charting.data.LineData
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import com.github.mikephil.charting.formatter.ValueFormatter
import chart.ChartListener
import app.meter.ValueFormatter as AxisLabelFormatter
import app.meter.ChannelProcessor
import app.meter.MeterController
import modbus.ModbusFunctionCode
import monitor.DisplayValues
import app.device.contract.NotificationHelper

/**
 * Fragment for quick editing of protection settings
 */
@AndroidEntryPoint
class QuickSettingsDetailFragment : Hilt_QuickSettingsDetailFragment<EkipProtectionQuicksettingsDetailBinding>(), ChartListener {

    /**
     * Not injected: onCreateView assigns it from the activity-scoped EkipDeviceViewModel, so this
     * fragment edits the same controller instance that other screens of the activity use, and
     * every member that reads it needs onCreateView to have run first.
     */
    lateinit var ekipProtectionQuickSettingsService: MeterController

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Receives the saved quick settings through ekipProtectionService.updateDeepSettings after a
     * successful write.
     */
    @Inject
    lateinit var ekipProtectionDeepSettingsService: ChannelProcessor

    private val ekipDeviceViewModel: EkipDeviceViewModel by activityViewModels()

    private val quickSettingsViewModel: QuickSettingsDetailViewModel by viewModels()

    /**
     * Posts to the main looper, so CacheUpdateRunnable touches views on the UI thread whatever
     * thread calls onDataUpdated.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Drives the hold repeat. HoldRepeater is posted and removed through this same instance, so
     * both must keep using it.
     */
    private val handler = Handler()
    /**
     * One shared repeater, so only one held button repeats at a time; a long press sets its
     * direction and target before posting it.
     */
    private val holdRepeater = HoldRepeater()

    /**
     * Snapshot of protectionView taken at the end of onCreateView; onDestroyActionMode compares
     * against it to decide whether there are changes to discard.
     */
    private lateinit var quickSettingsInitialCache: DisplayValues

    private var configMenuItem: MenuItem? = null

    private val actionModeCallback = ActionModeCallback()
    /**
     * Guards startEditMode so repeated edits open a single action mode; onDestroyActionMode clears
     * it.
     */
    private var inActionMode = false

    private val thresholdSeekBarListener = ThresholdSeekBarListener()
    private val timeSeekBarListener = TimeSeekBarListener()
    private val buttonClickListener = ButtonClickListener()
    private val buttonLongClickListener = ButtonLongClickListener()
    private val buttonTouchListener = ButtonTouchListener()

    /**
     * Carries one onDataUpdated call onto the main thread. The changed flag is stored but only
     * cache, lineData and refreshStatus are read in run.
     */
    private inner class CacheUpdateRunnable(
        private val cache: DisplayValues,
        private val lineData: LineData,
        private val changed: Boolean,
        private val refreshStatus: Boolean,
    ) : Runnable {

        // updateTimeLabels runs first and sets timeLayout from primaryFlag; the per-type branch
        // below can then override that visibility, so the branch has the final say.
        override fun run() {
            updateTimeLabels(cache = cache, shouldRefreshValue = refreshStatus)
            // Axes are configured only after setData succeeded, because configureAxes reads the
            // chart's yMin and yMax from the data just set.
            val hasData = setChartData(lineData)

            if (hasData) {
                configureAxes()
            }

            // With refreshStatus false only the labels step (skipped too) and the chart are
            // touched, and layouts and the switch keep their state.
            if (refreshStatus) {
                // Clears the error-dialog click handler that disableToggle may have installed,
                // since the branches below may enable the protection again.
                binding.enableProtectionSwitch.setOnClickListener(null)
                when (ekipProtectionQuickSettingsService.protectionType) {
                    ProtectionType.TYPE_G -> {
                        if (cache.timingEnabled) {
                            binding.thresholdLayout.visibility = View.VISIBLE
                            if (ekipProtectionQuickSettingsService.protectionView.visible) {
                                binding.timeEnumLayout.visibility = View.VISIBLE
                                binding.timeLayout.visibility = View.GONE
                            }
                            else {
                                binding.timeEnumLayout.visibility = View.GONE
                                binding.timeLayout.visibility = View.VISIBLE
                            }
                            // The switch is disabled while isChecked is set, so the checked-change
                            // listener does not open edit mode for this update; it still forwards
                            // the value to setProtectionEnabled.
                            binding.enableProtectionSwitch.isEnabled = false
                            binding.enableProtectionSwitch.isChecked =
                                if (cache.contactWearText == "-") {
                                    ekipProtectionQuickSettingsService.earthFault.current?.displayValue == "Enabled"
                                } else {
                                    cache.contactWearText == "Enabled"
                                }
                            binding.enableProtectionSwitch.isEnabled = true
                        }
                        else {
                            disableToggle()
                        }
                    }
                    ProtectionType.TYPE_I -> {
                        if (cache.tripEnabled) {
                            binding.thresholdLayout.visibility = View.VISIBLE
                            binding.timeEnumLayout.visibility = View.GONE
                            binding.timeLayout.visibility = View.GONE
                            binding.enableProtectionSwitch.isEnabled = false
                            binding.enableProtectionSwitch.isChecked =
                                if (cache.totalOperationsText == "-") {
                                    ekipProtectionQuickSettingsService.instantaneousOvercurrent.current?.displayValue == "Enabled"
                                } else {
                                    cache.totalOperationsText == "Enabled"
                                }
                            binding.enableProtectionSwitch.isEnabled = true
                        }
                        else {
                            disableToggle()
                        }
                    }
                    // L has no enable condition: its threshold and time rows are always shown and
                    // the switch stays checked and disabled.
                    ProtectionType.TYPE_L -> {
                        binding.timeEnumLayout.visibility = View.GONE
                        binding.thresholdLayout.visibility = View.VISIBLE
                        binding.timeLayout.visibility = View.VISIBLE
                        binding.enableProtectionSwitch.isEnabled = false
                        binding.enableProtectionSwitch.isChecked = true
                    }
                    ProtectionType.TYPE_S -> {
                        if (cache.warningEnabled) {
                            binding.timeEnumLayout.visibility = View.GONE
                            binding.thresholdLayout.visibility = View.VISIBLE
                            binding.timeLayout.visibility = View.VISIBLE
                            binding.enableProtectionSwitch.isEnabled = false
                            binding.enableProtectionSwitch.isChecked =
                                if (cache.statusLabel == "-") {
                                    ekipProtectionQuickSettingsService.timeOvercurrent.current?.displayValue == "Enabled"
                                } else {
                                    cache.statusLabel == "Enabled"
                                }
                            binding.enableProtectionSwitch.isEnabled = true
                        }
                        else {
                            disableToggle()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Hides the configuration entry while this screen is shown; onDetach, the discard path and the
     * save path make it visible again.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        configMenuItem = menu.findItem(R.id.navigation_configuration)
        configMenuItem?.isVisible = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The base class builds the root view (createBinding supplies the layout), and
        // makeClickable is applied to it before it is returned.
        val view = super.onCreateView(inflater, group, savedInstanceState)!!.makeClickable()

        // Takes the shared controller and clears pending settings before anything reads it, so
        // edits left by an earlier visit do not show up here.
        ekipProtectionQuickSettingsService = ekipDeviceViewModel.ekipProtectionQuickSettingsService
        ekipProtectionQuickSettingsService.resetPendingSettings()
        // The fragment must be created with a "PROTECTION" argument holding a ProtectionType; if
        // the argument is absent, the cast throws.
        val type: ProtectionType = arguments?.get("PROTECTION") as ProtectionType

        appUsageTracker.trackScreen(
            screen = "ekip/quick_settings",
            classname = QuickSettingsDetailFragment::class.java.simpleName
        )
        setTitleRes(R.string.ekip_screen_title_protections_quick_settings)
        actionBarVisible = true

        // Registers this fragment as the target of onDataUpdated.
        ekipProtectionQuickSettingsService.chartUpdater = this

        // The four items are added in the order L, S, I, G; the tab setup and TabSelectedListener
        // look items up by tab index, so this order must match the tab order.
        with(quickSettingsViewModel) {
            addProtectionItem(
                valueType = ProtectionType.TYPE_L,
                name = "L",
                tripText = ekipProtectionQuickSettingsService.protectionView.warningText,
                statusText = ekipProtectionQuickSettingsService.protectionView.timingText,
                range = ekipProtectionQuickSettingsService.userSettings.overloadEnabled,
                enabled = true
            )
            addProtectionItem(
                valueType = ProtectionType.TYPE_S,
                name = "S",
                tripText = ekipProtectionQuickSettingsService.protectionView.tripText,
                statusText = ekipProtectionQuickSettingsService.protectionView.timingText2,
                range = ekipProtectionQuickSettingsService.userSettings.shortDelayEnabled,
                enabled = ekipProtectionQuickSettingsService.protectionView.warningEnabled
            )
            addProtectionItem(
                valueType = ProtectionType.TYPE_I,
                name = "I",
                tripText = ekipProtectionQuickSettingsService.protectionView.tripText2,
                statusText = ekipProtectionQuickSettingsService.protectionView.extraText,
                range = ekipProtectionQuickSettingsService.userSettings.instantEnabled,
                enabled = ekipProtectionQuickSettingsService.protectionView.tripEnabled
            )
            addProtectionItem(
                valueType = ProtectionType.TYPE_G,
                name = "G",
                tripText = ekipProtectionQuickSettingsService.protectionView.extraText2,
                statusText = ekipProtectionQuickSettingsService.protectionView.displayText,
                range = ekipProtectionQuickSettingsService.userSettings.earthFaultEnabled,
                enabled = ekipProtectionQuickSettingsService.protectionView.timingEnabled,
            )
        }

        with(binding.tabLayout) {
            listOf("L", "S", "I", "G")
                .forEachIndexed { index, name ->
                    val tab = newTab().setText(name)
                    // Tab index i reads items[i], so the name list here must stay in the
                    // addProtectionItem order.
                    tab.view.isClickable = !quickSettingsViewModel.items[index].visible
                    addTab(tab)
                }
            // Added after the tabs, so the automatic selection of the first added tab does not
            // call onTabSelected.
            addOnTabSelectedListener(TabSelectedListener())
        }

        binding.protectionsSetsChart.visibility = View.VISIBLE
        applyChartColors(binding.protectionsSetsChart, resources, requireContext().theme)

        // Setup spinner selector
        binding.gTimeSpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // The spinner position indexes the controller's labels, which are the same list
            // updateSeekBars loads into the adapter.
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                val value = ekipProtectionQuickSettingsService.labels[position]
                ekipProtectionQuickSettingsService.selectTimeOption(value, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Setup threshold seekbar and buttons
        binding.rangeStepBar.setOnSeekBarChangeListener(thresholdSeekBarListener)
        // Each plus or minus button gets three listeners: a click steps once, a long click starts
        // HoldRepeater, and the touch listener stops it on release.
        with(binding.thresholdMinusButton) {
            setOnClickListener(buttonClickListener)
            setOnLongClickListener(buttonLongClickListener)
            setOnTouchListener(buttonTouchListener)
        }
        with(binding.thresholdPlusButton) {
            setOnClickListener(buttonClickListener)
            setOnLongClickListener(buttonLongClickListener)
            setOnTouchListener(buttonTouchListener)
        }

        // Setup time seekbar and buttons
        binding.timeSeekBar.setOnSeekBarChangeListener(timeSeekBarListener)
        with(binding.timeMinusButton) {
            setOnClickListener(buttonClickListener)
            setOnLongClickListener(buttonLongClickListener)
            setOnTouchListener(buttonTouchListener)
        }
        with(binding.timePlusButton) {
            setOnClickListener(buttonClickListener)
            setOnLongClickListener(buttonLongClickListener)
            setOnTouchListener(buttonTouchListener)
        }

        // Only a change made while the switch is enabled, which in practice means one made by the
        // user, starts edit mode; programmatic changes made while it is disabled still reach
        // setProtectionEnabled.
        binding.enableProtectionSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView?.isEnabled == true) {
                startEditMode()
            }
            ekipProtectionQuickSettingsService.setProtectionEnabled(requireContext(), isChecked)
        }

        // Selects the type in the controller and sets up the seek bars before the tab is selected.
        selectType(requireContext(), type)

        // For TYPE_L, tab 0 is already selected, so select() only fires onTabReselected (a no-op).
        // For the other types, onTabSelected runs selectType again and logs a tab event.
        binding.tabLayout.getTabAt(
            when(type) {
                ProtectionType.TYPE_L -> 0
                ProtectionType.TYPE_S -> 1
                ProtectionType.TYPE_I -> 2
                ProtectionType.TYPE_G -> 3
            },
        )?.select()

        // Taken after the type is selected, so the snapshot holds the values the user starts
        // editing from.
        quickSettingsInitialCache = DisplayValues(ekipProtectionQuickSettingsService.protectionView)

        return view
    }

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?,
    ): EkipProtectionQuicksettingsDetailBinding {
        return EkipProtectionQuicksettingsDetailBinding.inflate(inflater, group, false)
    }

    /**
     * Restores the configuration entry hidden in onCreateOptionsMenu.
     */
    override fun onDetach() {
        super.onDetach()
        configMenuItem?.isVisible = true
    }

    /**
     * Points chartUpdater back at this fragment on every resume, so updates reach it even if the
     * shared controller's chartUpdater was set elsewhere meanwhile.
     */
    override fun onResume() {
        super.onResume()
        ekipProtectionQuickSettingsService.chartUpdater = this
    }

    /**
     * Asks the controller to refresh the chart once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ekipProtectionQuickSettingsService.refreshChart(context)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * inActionMode is set before startTitledActionMode so that a second edit arriving in the
     * meantime does not start another action mode.
     */
    private fun startEditMode() {
        if (!inActionMode) {
            inActionMode = true
            startTitledActionMode(title, actionModeCallback)
        }
    }

    /**
     * Shows the protection as disabled: all value rows are hidden and the switch is unchecked and
     * disabled.
     */
    private fun disableToggle() {
        binding.thresholdLayout.visibility = View.GONE
        binding.timeEnumLayout.visibility = View.GONE
        binding.timeLayout.visibility = View.GONE
        binding.enableProtectionSwitch.isEnabled = false
        binding.enableProtectionSwitch.isChecked = false
        binding.enableProtectionSwitch.setOnClickListener {
            val dialog = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.dialog_protection_enable_error_title))
                .setMessage(getString(R.string.dialog_protection_enable_error_message))
                .setPositiveButton(R.string.button_ok) { _, _ ->
                    configMenuItem?.isVisible = true
                    // Confirming the dialog restores the configuration entry and leaves the screen
                    // through FragmentHelper.
                    FragmentHelper.popBackStackIfNeeded(activity)
                }.create()

            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorGrey70
                    )
                )
            }

            dialog.show()
        }
    }

    /**
     * Can be called from any thread; the work is deferred to the main looper through
     * CacheUpdateRunnable.
     */
    override fun onDataUpdated(cache: DisplayValues, lineData: LineData, changed: Boolean, refreshStatus: Boolean) {
        mainHandler.post(CacheUpdateRunnable(cache, lineData, changed, refreshStatus))
    }

    /**
     * The labels are refreshed only when refreshStatus is set, matching the status update in
     * CacheUpdateRunnable.
     */
    private fun updateTimeLabels(cache: DisplayValues, shouldRefreshValue: Boolean) {
        if (shouldRefreshValue) {
            // The time row shows only for a real value: null, "" and "-" all hide it.
            val shouldShowTimeLayout = !cache.primaryFlag.isNullOrEmpty() && cache.primaryFlag != "-"
            binding.timeLayout.setVisible(shouldShowTimeLayout)

            when(ekipProtectionQuickSettingsService.protectionType) {
                ProtectionType.TYPE_L -> setValueLabels(cache, ekipProtectionQuickSettingsService.overloadProtection, "In", "s")
                ProtectionType.TYPE_S -> setValueLabels(cache, ekipProtectionQuickSettingsService.timeOvercurrent, "In", "s")
                ProtectionType.TYPE_I -> setValueLabels(cache, ekipProtectionQuickSettingsService.instantaneousOvercurrent, "In", "s")
                ProtectionType.TYPE_G -> setValueLabels(cache, ekipProtectionQuickSettingsService.earthFault, "In", "s")
                else -> Unit
            }
        }
    }

    /**
     * The threshold text comes from the snapshot's power and the time text from its frequency,
     * each formatted by the cache and given the unit passed in ("In" or "s").
     */
    private fun setValueLabels(cache: DisplayValues, data: MeterController.MeasurementSnapshot, valueUnit: String, timeUnit: String) {
        val thresholdText = cache.formatPrimaryValue(data.power)
        val timeText = cache.formatDisplayValue(data.frequency)
        binding.thresholdValueTextView.text = DeviceInfoUtils.appendUnit(thresholdText, valueUnit)
        binding.timeValueTextView.text = DeviceInfoUtils.appendUnit(timeText, timeUnit)
    }

    /**
     * Maps a decimal range given as text onto an integer SeekBar. With scale 10, min "0.4", max
     * "1" and value "0.7", the scaled values are 4, 10 and 7, giving max 6 and progress 3.
     */
    private fun setupSeekBar(
        seekBar: SeekBar,
        listener: SeekBar.OnSeekBarChangeListener,
        minTextView: TextView,
        maxTextView: TextView,
        valueTextView: TextView,
        unit: String,
        min: String,
        max: String,
        value: String,
    ): Triple<Int, Int, Int> {
        // decimalScale picks the multiplier that turns min and max into whole numbers for the
        // integer seek bar.
        val scale = quickSettingsViewModel.decimalScale(min, max)
        val minVal = (min.toFloat() * scale).roundToInt()
        val maxVal = (max.toFloat() * scale).roundToInt()
        // roundToInt rounds to the nearest step, so a scaled product just below a whole number
        // keeps that number.
        val valVal = (value.toFloat() * scale).roundToInt()

        // The listener is detached while max and progress are set, so this programmatic change
        // does not send a slider value back into the controller.
        seekBar.setOnSeekBarChangeListener(null)
        // max is set before progress because SeekBar clamps progress to the current max; the other
        // order could clamp a new value against the old range.
        seekBar.max = maxVal - minVal
        seekBar.progress = valVal - minVal
        seekBar.setOnSeekBarChangeListener(listener)

        minTextView.text = min
        maxTextView.text = max
        valueTextView.text = DeviceInfoUtils.appendUnit(value, unit)

        // The caller stores this triple in the view model, which toPrimaryPercent and
        // toSecondaryPercent use to turn raw progress back into a slider value.
        return Triple(scale, minVal, maxVal)
    }

    /**
     * Rebuilds the controls for the current protectionType. Called after a type change and after
     * each step, so the bars always match the controller's values.
     */
    private fun updateSeekBars() {
        when (ekipProtectionQuickSettingsService.protectionType) {
            ProtectionType.TYPE_L -> {
                quickSettingsViewModel.setPrimaryRange(setupSeekBar(binding.rangeStepBar, thresholdSeekBarListener, binding.thresholdMinValueTextView, binding.thresholdMaxValueTextView,
                    binding.thresholdValueTextView, "In", ekipProtectionQuickSettingsService.protectionView.cbPositionText, ekipProtectionQuickSettingsService.protectionView.cbTrippedText,
                    ekipProtectionQuickSettingsService.protectionView.formatPrimaryValue(ekipProtectionQuickSettingsService.overloadProtection.power))
                )
                quickSettingsViewModel.setSecondaryRange(setupSeekBar(binding.timeSeekBar, timeSeekBarListener, binding.timeMinValueTextView, binding.timeMaxValueTextView,
                    binding.timeValueTextView, "s", ekipProtectionQuickSettingsService.protectionView.primaryFlag, ekipProtectionQuickSettingsService.protectionView.alarmText,
                    ekipProtectionQuickSettingsService.protectionView.formatDisplayValue(ekipProtectionQuickSettingsService.overloadProtection.frequency))
                )
            }
            ProtectionType.TYPE_S -> {
                quickSettingsViewModel.setPrimaryRange(setupSeekBar(binding.rangeStepBar, thresholdSeekBarListener, binding.thresholdMinValueTextView, binding.thresholdMaxValueTextView,
                    binding.thresholdValueTextView, "In", ekipProtectionQuickSettingsService.protectionView.cbPositionText, ekipProtectionQuickSettingsService.protectionView.cbTrippedText,
                    ekipProtectionQuickSettingsService.protectionView.formatPrimaryValue(ekipProtectionQuickSettingsService.timeOvercurrent.power))
                )
                quickSettingsViewModel.setSecondaryRange(setupSeekBar(binding.timeSeekBar, timeSeekBarListener, binding.timeMinValueTextView, binding.timeMaxValueTextView,
                    binding.timeValueTextView, "s", ekipProtectionQuickSettingsService.protectionView.primaryFlag, ekipProtectionQuickSettingsService.protectionView.alarmText,
                    ekipProtectionQuickSettingsService.protectionView.formatDisplayValue(ekipProtectionQuickSettingsService.timeOvercurrent.frequency))
                )
            }
            ProtectionType.TYPE_I -> {
                quickSettingsViewModel.setPrimaryRange(setupSeekBar(binding.rangeStepBar, thresholdSeekBarListener, binding.thresholdMinValueTextView, binding.thresholdMaxValueTextView,
                    binding.thresholdValueTextView, "In", ekipProtectionQuickSettingsService.protectionView.cbPositionText, ekipProtectionQuickSettingsService.protectionView.cbTrippedText,
                    ekipProtectionQuickSettingsService.protectionView.formatPrimaryValue(ekipProtectionQuickSettingsService.instantaneousOvercurrent.power))
                )
            }
            // G has a threshold bar and one of two time controls: a spinner of labels when
            // protectionView.visible is set, otherwise the time seek bar.
            ProtectionType.TYPE_G -> {
                // The adapter is rebuilt from the controller's labels on every call, so the
                // spinner reflects the current label list.
                val timeOptionsAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, ArrayList())
                timeOptionsAdapter.addAll(ekipProtectionQuickSettingsService.labels)
                binding.gTimeSpinner.adapter = timeOptionsAdapter

                val gOptionText = ekipProtectionQuickSettingsService.protectionView.formatDisplayValue(ekipProtectionQuickSettingsService.earthFault.frequency)
                if (ekipProtectionQuickSettingsService.protectionView.visible) {
                    // The spinner is positioned by matching the formatted earthFault time text
                    // against the label strings.
                    val idx = timeOptionsAdapter.getPosition(gOptionText)
                    binding.gTimeSpinner.setSelection(idx)
                }
                else {
                    // The secondary range is stored only in the seek-bar case, since the spinner
                    // path does not use toSecondaryPercent.
                    quickSettingsViewModel.setSecondaryRange(setupSeekBar(binding.timeSeekBar, timeSeekBarListener, binding.timeMinValueTextView, binding.timeMaxValueTextView,
                        binding.timeValueTextView, "s", ekipProtectionQuickSettingsService.protectionView.primaryFlag, ekipProtectionQuickSettingsService.protectionView.alarmText,
                        gOptionText)
                    )
                }
                quickSettingsViewModel.setPrimaryRange(setupSeekBar(binding.rangeStepBar, thresholdSeekBarListener, binding.thresholdMinValueTextView, binding.thresholdMaxValueTextView,
                    binding.thresholdValueTextView, "In", ekipProtectionQuickSettingsService.protectionView.cbPositionText, ekipProtectionQuickSettingsService.protectionView.cbTrippedText,
                    ekipProtectionQuickSettingsService.protectionView.formatPrimaryValue(ekipProtectionQuickSettingsService.earthFault.power))
                )
            }
            else -> Unit
        }
    }

    /**
     * The controller must switch protection first, because updateSeekBars reads values for the
     * newly selected type.
     */
    private fun selectType(context: Context, type: ProtectionType) {
        ekipProtectionQuickSettingsService.selectProtection(context, type)
        updateSeekBars()
    }

    /**
     * Returns false for data with no data sets and leaves the chart as it was; the caller then
     * skips configureAxes.
     */
    private fun setChartData(data: LineData): Boolean {
        val chartHasData: Boolean

        if (data.dataSetCount > 0) {
            chartHasData = true
            binding.protectionsSetsChart.apply {
                setDescription(Description().apply { setText("Current") })
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
                // clear runs before setData so that no old entries stay mixed with the new ones,
                // and invalidate redraws the chart.
                clear()
                setData(data)
                invalidate()
            }
        } else {
            chartHasData = false
        }
        return chartHasData
    }

    /**
     * Customize axes
     */
    private fun configureAxes() {
        // The chart's bounds are converted back with fromLog10, fixed up when they are not
        // positive, padded by 5%, and then converted again with toLog10.
        var yMin = CurveCalculator.fromLog10(binding.protectionsSetsChart.yMin)
        var yMax = CurveCalculator.fromLog10(binding.protectionsSetsChart.yMax)
        // Non-positive bounds are repaired. For example, yMin 0 and yMax 50 give yMin 50/1000000 =
        // 0.00005; yMin 2 and yMax 0 give yMax 20; both non-positive set both to 1e-9.
        if (yMax <= 0f && yMin <= 0f) {
            yMin = 1e-9f
            yMax = 1e-9f
        } else if (yMin <= 0f) {
            yMin = yMax / 1000000
        } else if (yMax <= 0f) {
            yMax = 10 * yMin
        }
        // Keep the upper bound above the lower one
        val axisYMax = if (yMax <= yMin) 10 * yMin else yMax

        // The padded bounds are rounded outward to whole numbers after toLog10, so the left axis
        // starts and ends on whole steps that match its granularity of 1f.
        val tmpYmin = floor(CurveCalculator.toLog10(yMin / 1.05f)).toFloat()
        val tmpYmax = ceil(CurveCalculator.toLog10(axisYMax * 1.05f)).toFloat()

        binding.protectionsSetsChart.xAxis.apply {
            setLabelCount(10)
            setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float) = AxisLabelFormatter.formatDelta(value.toDouble())
            })
            setGranularity(1f)
            setAxisMinimum(0.1f)
        }
        binding.protectionsSetsChart.axisLeft.apply {
            setAxisMaximum(tmpYmax)
            setAxisMinimum(tmpYmin)
            setValueFormatter(object : ValueFormatter() {
                // Left-axis labels convert the axis value back with fromLog10 before formatting it
                // with units.
                override fun getFormattedValue(value: Float) = AxisLabelFormatter.formatWithUnits(CurveCalculator.fromLog10(value).toDouble())
            })
            setGranularity(1f)
        }
        binding.protectionsSetsChart.axisRight.apply {
            setDrawGridLines(false)
            setDrawLabels(false)
        }
        binding.protectionsSetsChart.legend.setEnabled(false)
    }

    /**
     * Drives the edit toolbar. onActionItemClicked handles save, and onDestroyActionMode handles
     * every other way of leaving edit mode.
     */
    private inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            val inflater = mode?.menuInflater
            inflater?.inflate(R.menu.menu_toolbar_edit, menu)
            inActionMode = true
            return true
        }

        /**
         * Returning false tells the action mode that the menu did not change.
         */
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            // The clicked item is kept so that onDestroyActionMode, triggered by mode.finish()
            // below, sees the confirm item and skips the discard check.
            menuItem = item
            if (item?.itemId == R.id.confirmAction) {
                mode?.finish()

                val code = ekipProtectionQuickSettingsService.writeChanges()
                // Only result code 3 is treated as a successful write. Any other code shows the
                // error toast and notification and logs the failure.
                if (code.code == 3) {
                    ekipDeviceViewModel.notificationService.showNotificationWithText(
                        requireActivity(),
                        NotificationHelper.NotificationStyle.SUCCESS,
                        getString(R.string.toast_save_success),
                        NotificationHelper.NotificationDuration.VERY_SHORT
                    )

                    // After the write, the saved curve is refreshed and the values are copied into
                    // the deep-settings service. A package-restricted local broadcast then tells
                    // receivers in this app that deep settings changed.
                    ekipProtectionQuickSettingsService.refreshSavedCurve(context, true)
                    ekipDeviceViewModel.ekipProtectionService.updateDeepSettings(
                        ekipProtectionQuickSettingsService,
                        ekipProtectionDeepSettingsService
                    )

                    LocalBroadcastManager.getInstance(requireActivity())
                        .sendBroadcast(Intent("DEEP_SETTING_UPDATING").setPackage(
                            context!!.packageName))

                    appUsageTracker.trackEvent("protection_quick_settings", "tap", "save")
                } else {
                    // Missing parts become empty strings. For example, first null and second 5
                    // give msgId "" and codeId ", code:5", so the event label reads "save_error__,
                    // code:5".
                    val msgId = if (code.first != null) ", ${ModbusFunctionCode.describe(code.first!!)}" else ""
                    val codeId = if (code.second != null) ", code:${code.second}" else ""
                    Toast.makeText(activity,
                        String.format(getString(R.string.toast_protection_quicksettings_set_values_error), msgId, codeId),
                        Toast.LENGTH_SHORT).show()
                    ekipDeviceViewModel.notificationService.showNotificationWithText(
                        requireActivity(),
                        NotificationHelper.NotificationStyle.ERROR,
                        getString(R.string.toast_save_error),
                        NotificationHelper.NotificationDuration.VERY_SHORT
                    )
                    appUsageTracker.trackEvent("device_${ekipDeviceViewModel.deviceService.settings.typeId}", "protection_edit", "save_error_${msgId}_$codeId")
                }

                // Success and failure both restore the configuration entry and leave the screen.
                configMenuItem?.isVisible = true
                FragmentHelper.popBackStackIfNeeded(activity)
            }

            return true
        }

        /**
         * Handles leaving edit mode. Without confirm, nothing is written and the result of
         * resetStatusFields on the initial snapshot decides the next step.
         */
        override fun onDestroyActionMode(mode: ActionMode?) {
            inActionMode = false

            if (menuItem == null || menuItem?.itemId != R.id.confirmAction) {
                // When resetStatusFields returns false, the user is asked whether to discard. Yes
                // discards and leaves the screen, and the trailing lambda passed to
                // showYesNoDialog reopens edit mode. When it returns true, the screen is left
                // straight away.
                if (!quickSettingsInitialCache.resetStatusFields(
                        ekipProtectionQuickSettingsService.protectionView, Triple(
                            ekipProtectionQuickSettingsService.userSettings.shortDelayEnabled,
                            ekipProtectionQuickSettingsService.userSettings.earthFaultEnabled,
                            ekipProtectionQuickSettingsService.userSettings.instantEnabled
                        )
                    )
                ) {
                    DialogHelper.showYesNoDialog(
                        context = requireContext(),
                        title = getString(R.string.dialog_discard_changes_title),
                        message = getString(R.string.dialog_discard_changes_message),
                        onYes = {
                            appUsageTracker.trackEvent("protection_quick_settings", "tap", "cancel")
                            ekipProtectionQuickSettingsService.discardChanges()
                            configMenuItem?.isVisible = true
                            FragmentHelper.popBackStackIfNeeded(activity)
                        },
                    ) {
                        startEditMode()
                    }
                } else {
                    configMenuItem?.isVisible = true
                    FragmentHelper.popBackStackIfNeeded(activity)
                }
            }
            // Cleared so that a later close of a new action mode is not mistaken for a confirm.
            menuItem = null
        }
    }

    /**
     * Only user drags start edit mode, but every progress change reaches the controller;
     * setupSeekBar detaches this listener so its own updates do not.
     */
    private inner class ThresholdSeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                startEditMode()
            }
            // Raw progress is converted through the primary range stored by setupSeekBar before it
            // reaches the controller.
            ekipProtectionQuickSettingsService.onThresholdSliderChanged(requireContext(),
                quickSettingsViewModel.toPrimaryPercent(progress.toFloat())
            )
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

        override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
    }

    private inner class TimeSeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                startEditMode()
            }
            // Same flow as the threshold bar, using the secondary (time) range.
            ekipProtectionQuickSettingsService.onTimeSliderChanged(requireContext(),
                quickSettingsViewModel.toSecondaryPercent(progress.toFloat())
            )
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

        override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
    }

    /**
     * Stops the hold repeat when the finger lifts, the gesture is cancelled or the touch ends
     * outside.
     */
    private inner class ButtonTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // The event is forwarded to the view itself, so click and long-click detection still
            // work even though this listener consumes the event.
            view.onTouchEvent(motionEvent)
            if(motionEvent.action == MotionEvent.ACTION_UP ||
                motionEvent.action == MotionEvent.ACTION_CANCEL ||
                motionEvent.action == MotionEvent.ACTION_OUTSIDE) {
                // removeCallbacks drops every pending run of the shared repeater; without it the
                // value would keep stepping after release.
                handler.removeCallbacks(holdRepeater)
            }
            return true
        }
    }

    /**
     * Sets the direction and target (threshold or time) of the shared repeater and starts it at
     * once. Returning true consumes the long click, so no single click follows on release.
     */
    private inner class ButtonLongClickListener : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            when (view.id) {
                R.id.thresholdMinusButton -> {
                    startEditMode()
                    holdRepeater.run {
                        setIncrease(false)
                        setThreshold(true)
                        handler.post(this)
                    }
                }
                R.id.thresholdPlusButton -> {
                    startEditMode()
                    holdRepeater.run {
                        setIncrease(true)
                        setThreshold(true)
                        handler.post(this)
                    }
                }
                R.id.timeMinusButton -> {
                    startEditMode()
                    holdRepeater.run {
                        setIncrease(false)
                        setThreshold(false)
                        handler.post(this)
                    }
                }
                R.id.timePlusButton -> {
                    startEditMode()
                    holdRepeater.run {
                        setIncrease(true)
                        setThreshold(false)
                        handler.post(this)
                    }
                }
                else -> return false
            }
            return true
        }
    }

    /**
     * One step per tap, followed by updateSeekBars so the bars and labels show the new value.
     */
    private inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.thresholdMinusButton -> {
                    startEditMode()
                    ekipProtectionQuickSettingsService.stepValue(requireContext(), increment = false, isThreshold = true)
                    updateSeekBars()
                }
                R.id.thresholdPlusButton -> {
                    startEditMode()
                    ekipProtectionQuickSettingsService.stepValue(requireContext(), increment = true, isThreshold = true)
                    updateSeekBars()
                }
                R.id.timeMinusButton -> {
                    startEditMode()
                    ekipProtectionQuickSettingsService.stepValue(requireContext(), increment = false, isThreshold = false)
                    updateSeekBars()
                }
                R.id.timePlusButton -> {
                    startEditMode()
                    ekipProtectionQuickSettingsService.stepValue(requireContext(), increment = true, isThreshold = false)
                    updateSeekBars()
                }
            }
        }
    }

    /**
     * Repeats stepValue for as long as it stays posted, with the direction and target set by the
     * long-click listener.
     */
    private inner class HoldRepeater : Runnable {
        private var increase = false
        private var threshold = false

        override fun run() {
            ekipProtectionQuickSettingsService.stepValue(requireContext(), increase, threshold)
            updateSeekBars()
            // Re-posts itself every 40 ms, so a one-second hold gives roughly 25 steps, until
            // ButtonTouchListener removes it.
            handler.postDelayed(this, 40)
        }

        fun setIncrease(value: Boolean) {
            this.increase = value
        }

        fun setThreshold(value: Boolean) {
            this.threshold = value
        }
    }

    /**
     * Only a newly selected tab switches the type; reselecting the current tab does nothing.
     */
    private inner class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) = Unit

        override fun onTabSelected(tab: TabLayout.Tab) {
            val item = quickSettingsViewModel.items[tab.position]
            // The tab position indexes the items in addProtectionItem order. An item without a
            // valueType would make the !! throw.
            selectType(requireContext(), item.valueType!!)
            appUsageTracker.trackEvent("protection_edit", "tap", item.name)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
    }
}
