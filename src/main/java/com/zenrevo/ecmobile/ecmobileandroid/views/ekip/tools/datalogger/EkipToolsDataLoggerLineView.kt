/*
 * Shows one data logger line as a card whose chart, range slider, trigger spinner and session
 * buttons mirror an ObservableBounds assigned through dataLoggerLine. Model changes arrive in
 * DataLoggerLineObserver, which picks the apply method for each property id and redraws the
 * chart's sampling and post-trigger fills. User input flows the other way: slider drags and value
 * changes go to normalizeBounds, and spinner picks are written to mode. The slider works in
 * hundredths of the model's values, so each crossing scales by 100 in one direction or the other.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import app.chart.AxisTransformer
import app.datalogger.DataloggerTrigger
import app.datalogger.ObservableBounds
import app.format.NumberLabelFormatter
import app.util.setGone
import app.util.setVisible
import app.util3.applyChartColors
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.RangeSlider
import it.abb.ekipconnect.R
import kotlin.math.sin
import ui.base.LabeledSpinnerAdapter

/**
 * Views are bound and the chart is built in init, so every lateinit field is ready before any
 * observer or listener can run.
 */
@Suppress("unused")
class EkipToolsDataLoggerLineView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = R.style.BoxContainerDefault
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

	private lateinit var vBtnSessionStop: MaterialButton
	private lateinit var vBtnSessionStart: MaterialButton
	private lateinit var vBtnSessionDownload: MaterialButton
	private lateinit var vGuidelineVertical: Guideline
	private lateinit var vLblTitle: TextView
	private lateinit var vLblTrigger: TextView
	private lateinit var vSpnTrigger: AppCompatSpinner
	private lateinit var vLblStopDelay: TextView
	private lateinit var vLblStopDelayValue: TextView
	private lateinit var vSeparator: View
	private lateinit var vLblMaxAcquisition: TextView
	private lateinit var vLblMaxAcquisitionValue: TextView
	private lateinit var vChartLine: LineChart
	private lateinit var vLblTriggerLabel: TextView
	private lateinit var vLblSamplingStart: TextView
	private lateinit var vLblSamplingStop: TextView
	private lateinit var vRangeIntervals: RangeSlider

	/**
	 * Assigning a new line detaches the observer from the old one and attaches it to the new one,
	 * so only one model drives the view at a time.
	 */
	var dataLoggerLine: ObservableBounds? = null
		set(value) {
			field?.removeOnPropertyChangedCallback(dataLoggerObserver)
			field = value
			value?.let {
				it.addOnPropertyChangedCallback(dataLoggerObserver)
				// Property id 0 takes the observer's branch that applies every section, so the
				// view matches the new model at once instead of waiting for its first change.
				dataLoggerObserver.onPropertyChanged(it, 0)
			}
		}

	/**
	 * The list of trigger supported items.
	 */
	var listTrigger: List<DataloggerTrigger> = DataloggerTrigger.values().toList()
		set(value) {
			field = value
			// Keeps the spinner's items in step with the list.
			triggerAdapter.setItems(value)
		}

	private val triggerAdapter = LabeledSpinnerAdapter<DataloggerTrigger>(emptyList())
	private val dataLoggerObserver = DataLoggerLineObserver()
	private val axisTransformer = AxisTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
	/**
	 * Each data set is created on first use in setupChart and then reused, so later updates change
	 * the entries of the same objects that the chart already holds.
	 */
	private val lazyPostTriggerLine = lazy { createLineDataSet(sampling = false) }
	private val lazySamplingLine = lazy { createLineDataSet(sampling = true) }
	private val lazySinusoidLine = lazy { createSinusoidDataSet() }
	private val lazyTriggerLine = lazy { createTriggerDataSet() }
	private val rangeDragListener = RangeDragListener()
	private val rangeValueListener = RangeValueListener()
	private val triggerSpinnerListener = TriggerSpinnerListener()

	init {
		LayoutInflater.from(context).inflate(R.layout.view_ekip_tools_data_logger_line, this)
		bindViews()
		setupChart()

		triggerAdapter.setItems(listTrigger)
		vSpnTrigger.adapter = triggerAdapter
		vRangeIntervals.setValues(-0f, 0f)
		vSpnTrigger.onItemSelectedListener = triggerSpinnerListener

		// dataLoggerLine is still null while init runs, so this sets a separation of 0 until
		// applyMaxAcquisition sets the real one.
		vRangeIntervals.setMinSeparationValue(((dataLoggerLine?.range?.times(100)) ?: 0.0).toFloat())
		vRangeIntervals.setLabelFormatter(NumberLabelFormatter)
		vRangeIntervals.addOnSliderTouchListener(rangeDragListener)
		vRangeIntervals.addOnChangeListener(rangeValueListener)
	}

	/**
	 * A grey sine wave used as background decoration: x runs from -12 to 12 in steps of 0.25,
	 * giving 97 points whose y stays within ±1, inside the ±1.5 y-axis.
	 */
	private fun createSinusoidDataSet() = com.github.mikephil.charting.data.LineDataSet(mutableListOf<com.github.mikephil.charting.data.Entry>().apply {
		val intervalValue = generateSequence(-12.0) { it + 0.25 }.takeWhile { it <= 12.0 }
		intervalValue.forEach { x -> add(com.github.mikephil.charting.data.Entry(x.toFloat(), sin(x).toFloat())) }
	}, "").apply {
		setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
		setColor(ContextCompat.getColor(context, R.color.colorGrey30))
		setDrawCircleHole(false)
		setDrawCircles(false)
		setDrawValues(false)
	}

	/**
	 * The marker at the trigger point: x takes -0.01, 0.0 and 0.01, with y = 2 only at 0 and -2 on
	 * both sides, so the line goes steeply up to x = 0 and back down.
	 */
	private fun createTriggerDataSet() = com.github.mikephil.charting.data.LineDataSet(mutableListOf<com.github.mikephil.charting.data.Entry>().apply {
		val intervalValue = generateSequence(-0.01) {
			it + 0.01
		}.takeWhile { it <= 0.01 }
		intervalValue.forEach { x -> add(com.github.mikephil.charting.data.Entry(x.toFloat(), if (x == 0.0) 2f else -2f)) }
	}, "").apply {
		setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
		setColor(ContextCompat.getColor(context, R.color.colorBlue60))
		setDrawCircleHole(false)
		setDrawCircles(false)
		setDrawValues(false)
	}

	/**
	 * Builds flat points at y = 2 every 0.01 from start up to end. For example, start -0.03 and
	 * end 0.02 give x = -0.03, -0.02, -0.01, 0.0, 0.01, 0.02, subject to floating-point drift in
	 * the running sum.
	 */
	private fun createSamplingPoints(start: Double, end: Double) = mutableListOf<com.github.mikephil.charting.data.Entry>().apply {
		val intervalValue = generateSequence(start) {
			it + 0.01
		}.takeWhile { it <= end }
		intervalValue.forEach { x -> add(com.github.mikephil.charting.data.Entry(x.toFloat(), 2f)) }
	}

	/**
	 * Starts as a flat line from -12 to 12 at y = 0, which updateSamplingLines later replaces. The
	 * sampling window is filled in grey at alpha 64, and the post-trigger part is filled in blue
	 * at alpha 32, so it tints over the grey.
	 */
	private fun createLineDataSet(sampling: Boolean) = com.github.mikephil.charting.data.LineDataSet(mutableListOf(com.github.mikephil.charting.data.Entry(-12f, 0f), com.github.mikephil.charting.data.Entry(12f, 0f)), "")
		.apply {
			setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
			setFillFormatter(axisTransformer)
			setDrawCircleHole(false)
			setDrawCircles(false)
			setDrawValues(false)
			setDrawFilled(true)
			if (sampling) {
				setColor(ContextCompat.getColor(context, R.color.colorGrey30))
				setFillColor(ContextCompat.getColor(context, R.color.colorGrey30))
				setFillAlpha(64)
			} else {
				setColor(ContextCompat.getColor(context, R.color.colorBlue60))
				setFillColor(ContextCompat.getColor(context, R.color.colorBlue60))
				setFillAlpha(32)
			}
		}

	private fun bindViews() {
		vBtnSessionStop = requireViewById(R.id.btn_ekip_datalogger_session_stop)
		vBtnSessionStart = requireViewById(R.id.btn_ekip_datalogger_session_start)
		vBtnSessionDownload = requireViewById(R.id.btn_ekip_datalogger_session_download)
		vGuidelineVertical = requireViewById(R.id.gdl_v_75p)
		vLblTitle = requireViewById(R.id.lbl_ekip_datalogger_title)
		vLblTrigger = requireViewById(R.id.lbl_ekip_datalogger_trigger)
		vSpnTrigger = requireViewById(R.id.spn_ekip_datalogger_trigger)
		vLblStopDelay = requireViewById(R.id.lbl_ekip_datalogger_stop_delay)
		vLblStopDelayValue = requireViewById(R.id.lbl_ekip_datalogger_stop_delay_value)
		vSeparator = requireViewById(R.id.view_separator)
		vLblMaxAcquisition = requireViewById(R.id.lbl_ekip_datalogger_max_acquisition)
		vLblMaxAcquisitionValue = requireViewById(R.id.lbl_ekip_datalogger_max_acquisition_value)
		vChartLine = requireViewById(R.id.chart_ekip_datalogger)
		vLblTriggerLabel = requireViewById(R.id.lbl_ekip_datalogger_trigger_label)
		vLblSamplingStart = requireViewById(R.id.lbl_ekip_datalogger_sampling_start)
		vLblSamplingStop = requireViewById(R.id.lbl_ekip_datalogger_sampling_stop)
		vRangeIntervals = requireViewById(R.id.range_ekip_datalogger_intervals)
	}

	/**
	 * Layout must already be inflated and bound, because vChartLine is used here.
	 */
	private fun setupChart() {
		applyChartColors(vChartLine, resources, context.theme)
		vChartLine.description.setText("")
		vChartLine.setPinchZoom(false)
		vChartLine.legend.setEnabled(false)

		vChartLine.xAxis.setLabelCount(25)

		vChartLine.axisLeft.apply { setupChartYAxis(this) }
		vChartLine.axisRight.apply {
			setupChartYAxis(this)
		}

		// Data sets are added in this order, so each one is drawn over the ones before it and the
		// post-trigger fill ends up on top.
		vChartLine.data = com.github.mikephil.charting.data.LineData().apply {
			addDataSet(lazySinusoidLine.value)
			addDataSet(lazyTriggerLine.value)
			addDataSet(lazySamplingLine.value)
			addDataSet(lazyPostTriggerLine.value)
		}
	}

	/**
	 * Redraws both fills for a window. With start -0.3 and end 0.5, grey covers -0.3 to 0.5 and
	 * blue covers 0 to 0.5. If end ≤ 0, the whole window comes before the trigger, so the blue set
	 * is emptied.
	 */
	private fun updateSamplingLines(start: Double, end: Double) {
		lazySamplingLine.value.setValues(createSamplingPoints(start, end))
		if (end > 0) lazyPostTriggerLine.value.setValues(createSamplingPoints(0.0, end))
		else lazyPostTriggerLine.value.clear()
		vChartLine.invalidate()
	}

	/**
	 * Both axes get the same fixed ±1.5 range with nothing drawn, so the data sets line up on one
	 * scale without axis clutter.
	 */
	private fun setupChartYAxis(axis: com.github.mikephil.charting.components.YAxis) {
		axis.setDrawAxisLine(false)
		axis.setDrawGridLines(false)
		axis.setAxisMinimum(-1.5f)
		axis.setAxisMaximum(1.5f)
		axis.setDrawLabels(false)
	}

	/**
	 * Shows a warning icon at the start of the max-acquisition label when the window is longer
	 * than the allowed range; resource 0 removes the icon.
	 */
	private fun updateMaxAcquisitionWarning(requested: Double, maximum: Double) {
		val warning = if (requested > maximum) R.drawable.ic_warning_circle_1 else 0
		vLblMaxAcquisitionValue.setCompoundDrawablesRelativeWithIntrinsicBounds(warning, 0, 0, 0)
	}

	/**
	 * Shows a warning when the window ends at or before 0, which means no time is recorded after
	 * the trigger.
	 */
	private fun updateStopDelayWarning(delay: Double) {
		val warning = if (delay <= 0.0) R.drawable.ic_warning_circle_1 else 0
		vLblStopDelayValue.setCompoundDrawablesRelativeWithIntrinsicBounds(warning, 0, 0, 0)
	}

	/**
	 * Sends clicks to the three session buttons rather than the container, so one listener must
	 * tell them apart by view.
	 */
	override fun setOnClickListener(l: OnClickListener?) {
		vBtnSessionDownload.setOnClickListener(l)
		vBtnSessionStart.setOnClickListener(l)
		vBtnSessionStop.setOnClickListener(l)
	}

	override fun isInEditMode(): Boolean = super.isInEditMode()

	/**
	 * Decides which thumb was dragged by comparing the start thumb before and after the touch,
	 * then keeps the window length equal to the model's range.
	 */
	private inner class RangeDragListener : RangeSlider.OnSliderTouchListener {

		// Holds the start value in model units only between touch start and touch stop.
		private var lastStartValue: Double? = null

		override fun onStartTrackingTouch(rangeSlider: RangeSlider) {
			recordDragStart(rangeSlider)
		}

		override fun onStopTrackingTouch(rangeSlider: RangeSlider) {
			commitDrag(rangeSlider)
		}

		private fun recordDragStart(rangeSlider: RangeSlider) {
			lastStartValue = rangeSlider.values[0] / 100.0
		}

		private fun commitDrag(rangeSlider: RangeSlider) {
			dataLoggerLine?.let {
				val requested = it.range
				val startValue: Double
				val endValue: Double

				// If the start thumb moved, it stays where it was put and the end follows it.
				// Otherwise the end thumb moved and the start follows. With range 0.5 and the
				// start thumb dragged to -20, the result is start -0.2 and end 0.3.
				if (rangeSlider.values[0] / 100.0 != lastStartValue) {
					startValue = (rangeSlider.values[0] / 100.0)
					endValue = startValue.plus(requested)
				} else {
					endValue = (rangeSlider.values[1] / 100.0)
					startValue = endValue.minus(requested)
				}

				it.normalizeBounds(startValue, endValue)
				lastStartValue = null
			}
		}
	}

	/**
	 * Sends every value change to the model, whether or not it came from the user, including the
	 * setValues call in applyIntervals.
	 */
	private inner class RangeValueListener : RangeSlider.OnChangeListener {

		override fun onValueChange(rangeSlider: RangeSlider, value: Float, fromUser: Boolean) {
			onValueChanged(rangeSlider, value, fromUser)
		}

		private fun onValueChanged(rangeSlider: RangeSlider, value: Float, fromUser: Boolean) {
			dataLoggerLine?.let {
				with(rangeSlider.values) {
					it.normalizeBounds(this[0] / 100.0, this[1] / 100.0)
				}
			}
		}
	}

	/**
	 * Receives model changes and sends each property id to its apply method; ids without a branch
	 * are ignored.
	 */
	private inner class DataLoggerLineObserver : androidx.databinding.Observable.OnPropertyChangedCallback() {
		override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
			(sender as ObservableBounds?)?.let {
				when (propertyId) {
					// 0 means that all properties changed
					0 -> {
						// All sections are applied, in this order, when the id is 0.
						applyVisibility(it)
						applyMaxAcquisition(it)
						applyIntervals(it)
						applyTitle(it)
						applyTrigger(it)
						applyButtonsState(it)
						applyDownloadButton(it)
					}
					// Each id listed here refreshes only its own section; 12 and 13 both redraw
					// the interval.
					19 -> applyTitle(it)
					3 -> applyButtonsState(it)
					101 -> applyDownloadButton(it)
					121 -> applyTrigger(it)
					2 -> applyMaxAcquisition(it)
					112 -> applyVisibility(it)
					12, 13 -> applyIntervals(it)
				}
			}
		}

		private fun applyVisibility(observable: ObservableBounds) {
			this@EkipToolsDataLoggerLineView setVisible observable.enabled
		}

		private fun applyMaxAcquisition(observable: ObservableBounds) {
			// Range is given in model units, so 0.8 becomes a minimum thumb gap of 80. The end is
			// then moved so the window matches the range.
			vRangeIntervals.setMinSeparationValue((observable.range * 100).toInt().toFloat())
			vLblMaxAcquisitionValue.text = NumberLabelFormatter.format("%1\$ss", observable.range)
			observable.upperBound = observable.lowerBound + observable.range
		}

		private fun applyIntervals(observable: ObservableBounds) {
			// Bounds outside minimum..maximum are not applied, which keeps slider values inside
			// the slider's limits.
			if (observable.lowerBound >= observable.minimum && observable.upperBound <= observable.maximum) {
				// Values are truncated toward zero, so a lower bound of 1.257 becomes 125f.
				val start = (observable.lowerBound * 100).toInt().toFloat()
				val stop = (observable.upperBound * 100).toInt().toFloat()
				vRangeIntervals.setValues(start, stop)
				updateSamplingLines(observable.lowerBound, observable.upperBound)
				vLblStopDelayValue.text = NumberLabelFormatter.format("%1\$ss", observable.upperBound)
				updateStopDelayWarning(observable.upperBound)
				updateMaxAcquisitionWarning(requested = observable.upperBound - observable.lowerBound, maximum = observable.range)
			}
		}

		private fun applyTitle(observable: ObservableBounds) {
			vLblTitle.text = context.getString(R.string.ekip_tools_datalogger_title, observable.scaleIndex)
		}

		/**
		 * While autoScale is true, the slider is disabled and start is hidden while stop is shown.
		 * Download stays hidden unless autoScale is false and the line is locked.
		 */
		private fun applyButtonsState(observable: ObservableBounds) {
			val state = observable.autoScale
			vRangeIntervals.isEnabled = !state
			vBtnSessionDownload setGone (state || !observable.locked)
			vBtnSessionStart setGone state
			vBtnSessionStop setVisible state
		}

		private fun applyDownloadButton(observable: ObservableBounds) {
			vBtnSessionDownload setVisible (!observable.autoScale && observable.locked)
		}

		private fun applyTrigger(observable: ObservableBounds) {
			val trigger = observable.mode
			val index = triggerAdapter.ordinalOf(item = trigger)
			// ordinalOf returns a negative index for a mode that is not in the list, and then the
			// spinner keeps its current selection. Selecting without animation still fires
			// TriggerSpinnerListener, which writes the same mode back.
			if (index >= 0) vSpnTrigger.setSelection(index, false)
			vBtnSessionStart.isEnabled = trigger.canBeUsed
			// A trigger that cannot be used disables start and shows a dialog that can only be
			// closed with its button.
			if (!trigger.canBeUsed) androidx.appcompat.app.AlertDialog.Builder(context, R.style.AlertDialogTheme).setCancelable(false).setMessage("NON SI PUOTE!").setPositiveButton("OK") { d, _ -> d.dismiss() }.show()
		}
	}

	/**
	 * Writes the chosen trigger into the model; a missing item or an empty selection falls back to
	 * NONE.
	 */
	private inner class TriggerSpinnerListener : AdapterView.OnItemSelectedListener {
		override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
			dataLoggerLine?.let { dataLogger ->
				(adapterView?.adapter?.getItem(position) as DataloggerTrigger?)?.let {
					dataLogger.mode = it
				} ?: run { dataLogger.mode = DataloggerTrigger.NONE }
			}
		}

		override fun onNothingSelected(adapterView: AdapterView<*>?) {
			dataLoggerLine?.mode = DataloggerTrigger.NONE
		}
	}
}
