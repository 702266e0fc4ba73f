/*
 * A full-screen dialog shows signal details for two float values, with one list whose adapter
 * switches between two tabs. The values travel in the fragment arguments, and each adapter is
 * built lazily on first use: it passes them to the activity-scoped view model, flagged with which
 * line page it serves, then fills itself from the view model's current result. After that, an
 * observer on the view model's live data refreshes both adapters, or clears both when the result
 * is null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.dataviewer.DataViewerModel
import app.ui.binding.DialogSignalInfoBinding
import com.google.android.material.tabs.TabLayout
import it.abb.ekipconnect.R

class EkipDataViewerSignalInfoDialogFragment() : DialogFragment() {

    constructor(
        firstValue: Float,
        secondValue: Float
    ) : this() {
        // Keeping the values in arguments rather than in fields lets them survive re-creation,
        // because the framework rebuilds the fragment with the no-argument constructor and
        // restores its arguments bundle.
        arguments = bundleOf("firstValue" to firstValue, "secondValue" to secondValue)
    }

    /**
     * Each read goes back to the bundle, and requireArguments throws if the fragment was created
     * without the two-value constructor.
     */
    private val firstValue get() = requireArguments().getFloat("firstValue")
    private val secondValue get() = requireArguments().getFloat("secondValue")

    private val viewModel: EkipDataViewerViewModel by activityViewModels()
    private lateinit var binding: DialogSignalInfoBinding

    private val primaryAdapter: SignalInfoAdapter by lazy {
        SignalInfoAdapter().apply {
            // This runs only on first access, which is in onViewCreated, so the view model
            // receives the values before the list is first shown.
            viewModel.setSignalValue(firstValue, secondValue, isOtherLinePage = false)
            viewModel.dataResultLive.value?.lineInfos.also { infos -> updateItems(infos) }
        }
    }

    /**
     * First access may come from the observer's first delivery rather than from picking the second
     * tab, and that access also calls setSignalValue with isOtherLinePage true.
     */
    private val secondaryAdapter: SignalInfoAdapter by lazy {
        SignalInfoAdapter().apply {
            viewModel.setSignalValue(firstValue, secondValue, isOtherLinePage = true)
            // If no result has been posted yet, updateItems receives null.
            viewModel.dataResultLive.value?.otherLineInfos.also { infos -> updateItems(infos) }
        }
    }

    private val closeListener: CloseClickListener = CloseClickListener()
    private val tabListener: TabChangeListener = TabChangeListener()
    private val signalObserver: SignalInfoObserver = SignalInfoObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Dialog_FullScreen);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = inflateBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches every observer registered with this view's lifecycle owner before the view is
        // torn down.
        viewModel.dataResultLive.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvDigitalSignals.adapter = primaryAdapter
        binding.ctaDialogClose.setOnClickListener(closeListener)
        binding.tabDigitalSignals.addOnTabSelectedListener(tabListener)
        viewModel.dataResultLive.observe(viewLifecycleOwner, signalObserver)
    }

    private fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogSignalInfoBinding {
        return DialogSignalInfoBinding.inflate(inflater, container, false)
    }

    private inner class CloseClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
            // A null view ends the click with no action.
            val viewId = p0?.id ?: return
            when {
                //Dismiss dialog
                viewId == R.id.cta_dialog_close -> dismiss()
            }
        }
    }

    private inner class TabChangeListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            when {
                tab == null -> return
                // Position 0 shows the primary list, and any other position shows the secondary
                // one.
                tab.position == 0 -> binding.rvDigitalSignals.adapter = primaryAdapter
                else -> binding.rvDigitalSignals.adapter = secondaryAdapter
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
    }

    private inner class SignalInfoObserver : Observer<DataViewerModel?> {
        override fun onChanged(dataViewerModel: DataViewerModel?) {
            when {
                dataViewerModel != null -> {
                    // The adapters are fragment properties, so a re-created view reuses the same
                    // instances and their items.
                    primaryAdapter.updateItems(dataViewerModel.lineInfos)
                    secondaryAdapter.updateItems(dataViewerModel.otherLineInfos)
                }
                else -> {
                    // A null result empties both lists.
                    primaryAdapter.clearItems()
                    secondaryAdapter.clearItems()
                }
            }
        }
    }
}
