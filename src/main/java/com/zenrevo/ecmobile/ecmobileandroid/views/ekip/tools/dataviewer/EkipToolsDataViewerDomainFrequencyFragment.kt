/*
 * Shows frequency-domain signals on two line charts fed from an activity-scoped view model. On
 * view creation both charts get colors, pinch zoom and an empty LineData. An observer tied to the
 * view lifecycle then refills both charts from each published DataViewerModel. A shared click
 * handler shows or hides the second chart, asks the activity to show its lines chooser, or opens a
 * signal info dialog with the first chart's x range. Each resume reports the screen to the usage
 * tracker.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import tracking.AppUsageTracker
import app.util3.applyChartColors
import com.github.mikephil.charting.data.LineData
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.DomainFrequencyBinding
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.dataviewer.DataViewerModel

@AndroidEntryPoint
class EkipToolsDataViewerDomainFrequencyFragment :
    Hilt_EkipToolsDataViewerDomainFrequencyFragment<DomainFrequencyBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker
    private val clickListener: ClickHandler =
        ClickHandler()
    /**
     * Scoped to the host activity, so this fragment reads the same results as any other fragment
     * of that activity that uses activityViewModels.
     */
    private val viewModel: EkipDataViewerViewModel by activityViewModels()


    // Rebuilds the data sets of both charts whenever the view model publishes a new result.
    private inner class SignalObserver : Observer<DataViewerModel?> {
        override fun onChanged(model: DataViewerModel?) {
            // Clearing first means a null or unavailable model leaves both charts empty instead of
            // showing the previous sets.
            binding.frequencyChart1.data.clearValues()
            binding.frequencyChart2.data.clearValues()
            if (model != null && model.isAvailable) {
                val total: Int = model.signalGroups.size
                // One data set per signal group by index, so three groups give three lines on each
                // chart.
                for (i in 0 until total) {
                    val dataSet = model.createDataSet(requireContext(), i)
                    binding.frequencyChart1.data.addDataSet(dataSet)
                    // The same DataSet object goes into both charts, so the two charts draw
                    // identical lines and differ only in their own zoom and visibility.
                    binding.frequencyChart2.data.addDataSet(dataSet)
                }
            }
            // Redraws both charts even when nothing was added, so a cleared chart shows as empty.
            binding.frequencyChart1.invalidate()
            binding.frequencyChart2.invalidate()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DomainFrequencyBinding {
        return DomainFrequencyBinding.inflate(inflater, container, false)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        applyChartColors(
            binding.frequencyChart1, resources,
            requireContext().getTheme()
        )
        binding.frequencyChart1.setPinchZoom(true)
        binding.frequencyChart1.setTouchEnabled(true)
        applyChartColors(
            binding.frequencyChart2, resources,
            requireContext().getTheme()
        )
        binding.frequencyChart2.setPinchZoom(true)
        binding.frequencyChart2.setTouchEnabled(true)
        // LiveData delivers to this observer only once the view lifecycle is started, which comes
        // after onViewCreated has set the empty LineData.
        viewModel.dataResultLive.observe(viewLifecycleOwner, SignalObserver())
        return view
    }

    public override fun onDestroyView() {
        // Detaches the observer before the view is torn down, so no dispatch reaches a binding
        // that is going away.
        viewModel.dataResultLive.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    public override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen reports it again.
        appUsageTracker.trackScreen(
            "ekip/tools/dataviewer/freqency",
            EkipToolsDataViewerDomainFrequencyFragment::class.java.getSimpleName()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both charts get an empty LineData before any observer dispatch, because SignalObserver
        // calls clearValues() on getData().
        binding.frequencyChart1.setData(LineData())
        binding.frequencyChart2.setData(LineData())
        binding.split1Image.setOnClickListener(clickListener)
        binding.lines1Image.setOnClickListener(clickListener)
        binding.signalInfoLabel.setOnClickListener(clickListener)
    }

    /**
     * Casts the host to EkipDataViewerActivity; any other host activity makes this throw
     * ClassCastException.
     */
    private fun setActivityHeaderHidden() {
        (requireActivity() as EkipDataViewerActivity).setLinesChooserVisible(true)
    }

    private fun showSignalInfoDialog() {
        // Takes the first chart's current x-axis minimum and maximum; the second chart's range is
        // not passed.
        val dialog = EkipDataViewerSignalInfoDialogFragment(
            binding.frequencyChart1.xChartMin,
            binding.frequencyChart1.xChartMax
        )
        dialog.show(childFragmentManager, "signal_info")
    }

    private inner class ClickHandler : View.OnClickListener {
        override fun onClick(v: View) {
            // Clicks from a view whose id matches none of the branches are ignored.
            when (v.id) {
                R.id.cta_view_domain_frequency_1_lines -> {
                    setActivityHeaderHidden()
                }

                R.id.cta_view_domain_frequency_1_split -> {
                    // A GONE chart becomes VISIBLE with the icon tinted in the primary color; a
                    // visible chart becomes GONE with the darker tint, so the tint tracks whether
                    // the second chart is shown.
                    if (binding.frequencyChart2.visibility == View.GONE) {
                        binding.frequencyChart2.visibility = View.VISIBLE
                        binding.split1Image.imageTintList = ColorStateList.valueOf(
                            resources.getColor(
                                R.color.colorPrimary,
                                requireContext().theme
                            )
                        )
                    } else {
                        binding.frequencyChart2.visibility = View.GONE
                        binding.split1Image.imageTintList = ColorStateList.valueOf(
                            resources.getColor(
                                R.color.xt_ar_black_a80,
                                requireContext().theme
                            )
                        )
                    }
                }

                R.id.cta_viewer_domain_frequency_signal_info -> {
                    showSignalInfoDialog()
                }
            }
        }
    }
}
