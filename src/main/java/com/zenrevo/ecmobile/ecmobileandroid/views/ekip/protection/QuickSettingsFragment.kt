/*
 * Runs a protection quick-settings screen made of a grid list of protection channels and a line
 * chart of the protection curve. Both are driven by the activity-scoped view model's quick
 * settings service: the fragment registers itself as the service's chart while resumed and
 * receives state and data callbacks. Every callback posts its view work to the main looper. Data
 * callbacks rewrite the channel texts in the adapter, replace the chart data and then rebuild the
 * axes from the new y range. A tap on a list item opens a dialog or a detail fragment, and a tap
 * on the chart shows a legend for the touched point.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import app.ui.protection.ProtectionQuickSettingsAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import chart.ChartView
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import device.config.CurveCalculator
import device.config.FragmentHelper
import device.config.RecyclerTapListener
import app.device.contract.NotificationHelper
import app.ui.binding.QuickProtectionBinding
import app.device3.ValueType
import app.util.setGone
import app.util.setVisible
import it.abb.ekipconnect.R
import app.meter.ValueFormatter as AxisLabelFormatter
import monitor.DisplayValues
import app.services2.DeviceInfoUtils
import app.util3.applyChartColors
import app.ui.widget.GridSpacingItemDecoration
import kotlin.math.ceil
import kotlin.math.floor

class QuickSettingsFragment : Hilt_QuickSettingsFragment<QuickProtectionBinding>(), ChartView {
    //region Private Fields
    private lateinit var adapter: ProtectionQuickSettingsAdapter
    /**
     * Scoped to the activity, so the service and its state outlive this fragment's view and are
     * shared with other fragments of that activity.
     */
    private val viewModel: EkipDeviceViewModel by activityViewModels()
    //endregion

    //region Override Callbacks
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The chart stays hidden behind the progress bar until onProtectionStateChanged reports
        // loading as false without success.
        binding.chartProgressBar.visibility = View.VISIBLE
        binding.chartContentLayout.visibility = View.GONE

        applyChartColors(binding.protectionsChart, resources, requireContext().theme)
        // Only single taps do anything. The other gesture callbacks are empty bodies that the
        // interface requires.
        binding.protectionsChart.onChartGestureListener = object : OnChartGestureListener {
            override fun onChartSingleTapped(me: MotionEvent) {
                updateLegend(me)
            }

            override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}
            override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}
            override fun onChartLongPressed(me: MotionEvent) {}
            override fun onChartDoubleTapped(me: MotionEvent) {}
            override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {}
            override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {}
            override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {}
        }

        adapter = ProtectionQuickSettingsAdapter()
        // The channel list is read once per view creation. Later data updates change these same
        // item objects in place through findItemByType.
        val items = viewModel.ekipProtectionQuickSettingsService.getChannels(requireContext())
        adapter.setItems(items)
        binding.quickProtectionRecyclerView.adapter = adapter
        binding.quickProtectionRecyclerView.addItemDecoration(GridSpacingItemDecoration(2, 20, false))
        binding.quickProtectionRecyclerView.addOnItemTouchListener(
            RecyclerTapListener(
                activity,
                object : RecyclerTapListener.OnItemClickListener {
                    override fun onItemClick(clickedView: View?, position: Int) {
                        // Items with visible set show a dialog and stay on this screen. All others
                        // open the detail fragment, passing their valueType as the "PROTECTION"
                        // argument.
                        val item = adapter.getItem(position)
                        if (item.visible) {
                            val alertDialogBuilder =
                                AlertDialog.Builder(
                                    requireContext(),
                                    R.style.AlertDialogTheme
                                )
                            alertDialogBuilder.setTitle(item.name)
                                .setMessage("Selected protection is disabled")
                                .setPositiveButton(
                                    R.string.action_cta_ok
                                ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }.show()
                        } else {
                            val detailFragment = QuickSettingsDetailFragment()
                            val args = bundleOf("PROTECTION" to item.valueType)
                            detailFragment.arguments = args
                            FragmentHelper.showFragmentFromRight(
                                requireActivity(),
                                detailFragment,
                                R.id.device_main_layout
                            )
                        }
                    }
                })
        )
        return view
    }

    override fun onResume() {
        super.onResume()
        // Registration happens in onResume and is cleared in onStop, so callbacks stop once the
        // fragment is stopped. Between onPause and onStop the fragment is still registered.
        viewModel.ekipProtectionQuickSettingsService.chart = this
    }

    override fun onStop() {
        super.onStop()
        viewModel.ekipProtectionQuickSettingsService.chart = null
    }

    /**
     * The post moves all view access to the main thread, whatever thread the service calls from.
     */
    override fun onProtectionStateChanged(loading: Boolean, success: Boolean) {
        Handler(Looper.getMainLooper()).post {
            if (success) {
                val notificationHelper = viewModel.notificationService
                notificationHelper.showNotificationWithText(
                    requireActivity(),
                    NotificationHelper.NotificationStyle.SUCCESS,
                    "New value uploaded",
                    NotificationHelper.NotificationDuration.VERY_SHORT
                )
            } else {
                // The success branch only shows a notification. It leaves the progress bar, the
                // content visibility and the list unchanged.
                binding.chartProgressBar.setVisible(loading)
                binding.chartContentLayout.setGone(loading)

                if (!loading) {
                    val service = viewModel.ekipProtectionQuickSettingsService

                    adapter.resetTimer(ValueType.TYPE_S, service.protectionView.warningEnabled)
                    adapter.resetTimer(ValueType.TYPE_I, service.protectionView.tripEnabled)
                    adapter.resetTimer(ValueType.TYPE_G, service.protectionView.timingEnabled)

                    adapter.setItemEnabled(ValueType.TYPE_L, service.userSettings.overloadEnabled)
                    adapter.setItemEnabled(ValueType.TYPE_S, service.userSettings.shortDelayEnabled)
                    adapter.setItemEnabled(ValueType.TYPE_I, service.userSettings.instantEnabled)
                    adapter.setItemEnabled(ValueType.TYPE_G, service.userSettings.earthFaultEnabled)

                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Runs immediately on the calling thread for every state change, including success,
        // without waiting for the posted UI block.
        viewModel.ekipProtectionQuickSettingsService.refreshSavedCurve(context, false)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): QuickProtectionBinding {
        return QuickProtectionBinding.inflate(inflater, container, false)
    }

    /**
     * The chart data and adapter texts are applied together on the main thread. Axes are rebuilt
     * only when setChartData accepted the data.
     */
    override fun onLineDataUpdated(protectionQuickSettingsCache: DisplayValues, lineData: LineData) {
        Handler(Looper.getMainLooper()).post {
            updateAdapterValues(protectionQuickSettingsCache)
            if (setChartData(lineData)) {
                configureAxes()
            }
        }
    }
    //endregion

    //region Private Methods
    private fun updateLegend(event: MotionEvent) {
        // Each single tap enables the legend and replaces its entries with two custom ones for the
        // nearest highlight. The next data update disables the legend again in configureAxes.
        val l = binding.protectionsChart.legend
        l.isEnabled = true

        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textSize = 12f
        l.textColor = ResourcesCompat.getColor(
            resources,
            R.color.chart_legend,
            requireContext().theme
        )
        l.xOffset = 5f

        val h = binding.protectionsChart.getHighlightByTouchPoint(event.x, event.y)
        val entries = ArrayList<LegendEntry>()

        val xEntry = LegendEntry()
        // The x value is shown raw with " In" appended. The y value is converted back with
        // fromLog10 first, because the chart stores y as log values.
        xEntry.label = "${h.x} In"
        entries.add(xEntry)

        val yEntry = LegendEntry()
        yEntry.label = AxisLabelFormatter.formatWithUnits(CurveCalculator.fromLog10(h.y).toDouble())
        entries.add(yEntry)

        l.setCustom(entries)
    }

    private fun setChartData(lineData: LineData): Boolean {
        // Empty data is rejected before anything is cleared, so the previous chart and axes stay
        // on screen.
        if (lineData.dataSetCount == 0) return false

        val description = Description()
        description.text = "Current"
        binding.protectionsChart.description = description
        binding.protectionsChart.xAxis.position = XAxis.XAxisPosition.BOTTOM

        // The old content is cleared before the new LineData is attached, and invalidate triggers
        // a redraw.
        binding.protectionsChart.clear()
        binding.protectionsChart.data = lineData
        binding.protectionsChart.invalidate()

        return true
    }

    private fun configureAxes() {
        // yMin and yMax come from the data just set and are converted out of log scale, so the
        // checks below work on real values.
        var minY = CurveCalculator.fromLog10(binding.protectionsChart.yMin)
        var maxY = CurveCalculator.fromLog10(binding.protectionsChart.yMax)

        // Handle edge cases
        if (maxY <= 0f && minY <= 0f) {
            minY = 1e-9f
            maxY = 1e-9f
        } else if (minY <= 0f) {
            minY = maxY / 1e6f // 6 orders of magnitude
        } else if (maxY <= 0f) {
            maxY = minY * 10f
        }

        // This also covers the first branch: with both bounds at 1e-9, maxY becomes 1e-8, so the
        // range is never empty.
        if (maxY <= minY) maxY = minY * 10f

        // The bounds get 5% padding and are then rounded outward to whole decades. If toLog10 is
        // log10, then minY 0.02 and maxY 300 give 0.019 → -1.72 → -2 and 315 → 2.50 → 3, an axis
        // from -2 to 3.
        val logMinY = floor(CurveCalculator.toLog10(minY / 1.05f)).toFloat()
        val logMaxY = ceil(CurveCalculator.toLog10(maxY * 1.05f)).toFloat()

        // Configure X-axis
        val xAxis = binding.protectionsChart.xAxis
        xAxis.setLabelCount(10)
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return AxisLabelFormatter.formatDelta(value.toDouble())
            }
        }
        xAxis.granularity = 1f
        // The x axis always starts at 0.1, regardless of the data.
        xAxis.axisMinimum = 0.1f

        // Configure Y-axis (left), values are log10 of the original ones
        val leftAxis = binding.protectionsChart.axisLeft
        // The range is in log units and granularity is 1, so labels fall at most once per decade.
        // The formatter converts each label back to a real value.
        leftAxis.axisMaximum = logMaxY
        leftAxis.axisMinimum = logMinY
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val originalValue = CurveCalculator.fromLog10(value)
                return AxisLabelFormatter.formatWithUnits(originalValue.toDouble())
            }
        }
        leftAxis.granularity = 1f

        // Configure Y-axis (right)
        val rightAxis = binding.protectionsChart.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawLabels(false)

        // Hides any legend left over from a chart tap, so each new dataset starts without one.
        binding.protectionsChart.legend.isEnabled = false
    }


    private fun updateAdapterValues(displayValues: DisplayValues) {
        // Each channel is updated only if the adapter has it. The unit gets an "In" suffix and the
        // description an "s" suffix from the matching DisplayValues texts.
        var channel = adapter.findItemByType(ValueType.TYPE_L)
        if (channel != null) {
            channel.unit = DeviceInfoUtils.appendUnit(displayValues.warningText, "In")
            channel.description = DeviceInfoUtils.appendUnit(displayValues.timingText, "s")
        }

        channel = adapter.findItemByType(ValueType.TYPE_S)
        if (channel != null) {
            channel.unit = DeviceInfoUtils.appendUnit(displayValues.tripText, "In")
            channel.description = DeviceInfoUtils.appendUnit(displayValues.timingText2, "s")
        }

        channel = adapter.findItemByType(ValueType.TYPE_I)
        if (channel != null) {
            channel.unit = DeviceInfoUtils.appendUnit(displayValues.tripText2, "In")
            channel.description = DeviceInfoUtils.appendUnit(displayValues.extraText, "s")
        }

        channel = adapter.findItemByType(ValueType.TYPE_G)
        if (channel != null) {
            channel.unit = DeviceInfoUtils.appendUnit(displayValues.extraText2, "In")
            channel.description = DeviceInfoUtils.appendUnit(displayValues.displayText, "s")
        }

        // A single refresh after all four channels avoids redrawing the list once per channel.
        adapter.notifyDataSetChanged()
    }
    //endregion
}
