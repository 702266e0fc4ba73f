/*
 * Draws the data viewer result as a time-domain line chart, reading from the activity-scoped
 * EkipDataViewerViewModel. onCreateView sets up the axes and registers two observers, and
 * onViewCreated puts an empty LineData on the chart before either observer can run.
 * ChartDataObserver rebuilds every data set when dataResultLive changes, and RefreshObserver only
 * reapplies line visibility when dirtyLive turns true. Taps on three optional views and one menu
 * item open the activity's line chooser, the digital signals dialog or the signal info dialog.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.util3.applyChartColors
import app.dataviewer.DataViewerLineData
import app.dataviewer.DataViewerModel
import app.ui.binding.DomainTimeViewerBinding
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject
import com.github.mikephil.charting.data.LineData
import kotlin.math.abs
import com.github.mikephil.charting.formatter.ValueFormatter
import tracking.AppUsageTracker

@AndroidEntryPoint
class EkipToolsDataViewerDomainTimeFragment : Hilt_EkipToolsDataViewerDomainTimeFragment<DomainTimeViewerBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Scoped to the activity, so this fragment shares one instance with the activity and with
     * sibling fragments.
     */
    private val viewModel: EkipDataViewerViewModel by activityViewModels()

    private val ctaClickListener = CtaClickListener()
    private val chartDataObserver = ChartDataObserver()
    private val refreshObserver = RefreshObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_ekip_data_viewer_domain_time, menu)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): DomainTimeViewerBinding {
        return DomainTimeViewerBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        applyChartColors(binding.chart, resources, requireContext().theme)
        binding.chart.setTouchEnabled(true)
        binding.chart.setPinchZoom(true)
        binding.chart.axisRight.setEnabled(false)

        // Values of magnitude 1000 or more are divided by 1000 and shown in kA, so 12000 becomes
        // "12 kA/div" and 500 stays "500 A/div". String.format uses the default locale.
        binding.chart.axisLeft.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String = when {
                abs(value) >= 1000f -> String.format("%1\$.0f kA/div", value / 1000f)
                else -> String.format("%1\$.0f A/div", value)
            }
        })

        // X values are taken as seconds and multiplied by 1000, so 0.025 is shown as "25 ms".
        binding.chart.xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String = String.format("%1\$.0f ms", value * 1000)
        })

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.dataResultLive.observe(viewLifecycleOwner, chartDataObserver)
        viewModel.dirtyLive.observe(viewLifecycleOwner, refreshObserver)
        return view
    }

    override fun onDestroyView() {
        viewModel.dataResultLive.removeObservers(viewLifecycleOwner)
        viewModel.dirtyLive.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Chart data is set before any observer runs, because both observers call clearValues() on it.
        binding.chart.data = LineData()
        // These views are nullable in the binding, so a layout that lacks one of them simply gets
        // no listener for it.
        binding.linesImageView?.setOnClickListener(ctaClickListener)
        binding.digitalSignalsText?.setOnClickListener(ctaClickListener)
        binding.signalInfoText?.setOnClickListener(ctaClickListener)
    }

    private fun openLineSelection() {
        (requireActivity() as EkipDataViewerActivity).setLinesChooserVisible(true)
    }

    private fun showDigitalSignalsDialog() {
        EkipDataViewerDigitalSignalsDialogFragment().show(childFragmentManager, "digital_signal")
    }

    private fun showSignalInfoDialog() {
        // The first and last x-axis l entries are read, so the dialog opens only when at least one
        // entry exists.
        if (binding.chart.xAxis.mEntries.isEmpty()) return
        // The first and last values computed for the x-axis labels are passed to the dialog as its
        // range.
        EkipDataViewerSignalInfoDialogFragment(binding.chart.xAxis.mEntries[0], binding.chart.xAxis.mEntries[binding.chart.xAxis.mEntries.size - 1]).show(childFragmentManager, "signal_info")
    }

    /**
     * For each non-null line, only the first data set whose label equals the line's name gets its
     * visibility. Lines with no matching label are skipped.
     */
    private fun updateLineVisibility(chartData: LineData, linesData: List<DataViewerLineData?>) {
        linesData.forEach { lineData ->
            if (lineData != null) {
                for (dataSet in chartData.getDataSets()) {
                    if (dataSet.label == lineData.name) {
                        dataSet.setVisible(lineData.isVisible)
                        break
                    }
                }
            }
        }
    }

    private inner class ChartDataObserver : Observer<DataViewerModel?> {
        override fun onChanged(value: DataViewerModel?) {
            // Clearing first means each change rebuilds the chart from scratch. When the result is
            // null or unavailable, the chart is redrawn empty.
            binding.chart.data.clearValues()
            if (value?.isAvailable == true) {
                with(binding.chart.data) {
                    for (i in value.signalGroups.indices) {
                        val signal = value.signalGroups[i].first
                        // A signal in the main lines follows isEnabled, a signal in the other
                        // lines follows isDirty, and any other signal gets no data set. The index
                        // i lets createDataSet build the set from the group at that position.
                        val enabled = when {
                            value.hasLine(signal) -> value.isEnabled
                            value.hasOtherLine(signal) -> value.isDirty
                            else -> false
                        }
                        if (enabled) {
                            addDataSet(value.createDataSet(requireContext(), i))
                        }
                    }

                    // Visibility is applied only after all sets have been added, so each line can
                    // find its set by label.
                    viewModel.dataResultLive.value?.let { dataResult ->
                        updateLineVisibility(this, dataResult.lines)
                        updateLineVisibility(this, dataResult.otherLines)
                    }
                }
            }
            binding.chart.invalidate()
        }
    }

    private inner class RefreshObserver : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            // A false or null value is ignored; only true triggers a redraw.
            if (value == true) {

                val dataResult = viewModel.dataResultLive.value
                val data = binding.chart.data

                // When there is no result or no chart data, the chart is cleared instead.
                if (dataResult != null && data != null) {
                    updateLineVisibility(data, dataResult.lines)
                    updateLineVisibility(data, dataResult.otherLines)

                } else {
                    binding.chart.data.clearValues()
                }

                binding.chart.invalidate()
            }
        }
    }

    private inner class CtaClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // One listener serves all three views, so the action is chosen by view id.
            when (v.id) {
                R.id.cta_view_domain_time_1_lines -> openLineSelection()
                R.id.cta_viewer_domain_time_digital_signals -> showDigitalSignalsDialog()
                R.id.cta_viewer_domain_time_signal_info -> showSignalInfoDialog()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.mnu_ekip_data_viewer_domain_time_lines -> {
                openLineSelection()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume, so returning to this screen counts again.
        appUsageTracker.trackScreenView("ekip/tools/dataviewer/time", EkipToolsDataViewerDomainTimeFragment::class.java.simpleName)
    }
}
