/*
 * Shows the relay items that smrConfigService builds from smrDeviceService as a list, and opens an
 * edit screen when a row is tapped. The list is reloaded on each resume, and through refresh, only
 * while the fragment is added. A tap passes that row's serial to SignalsEditFragment under the
 * "value" argument key.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import adapter.ListItemDetailAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.SmrSignalsBinding
import app.util.getPositionTag
import dagger.hilt.android.AndroidEntryPoint
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import services.SmrConfigService
import services.SmrDeviceService

/**
 * Displays the device signals and cyclic switching functions. Clicking on one opens the
 * [SignalsEditFragment] to edit its values.
 */
@AndroidEntryPoint
class SignalsFragment : Hilt_SignalsFragment<SmrSignalsBinding>() {

    @Inject
    lateinit var smrConfigService: SmrConfigService

    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    /**
     * Lazy, so the adapter is built on first use in onCreateView, by which time editClickListener,
     * declared below, has already been initialized.
     */
    private val adapter: ListItemDetailAdapter by lazy { ListItemDetailAdapter(clickListener = editClickListener) }

    private val editClickListener = View.OnClickListener { v ->
        val signalsEditFragment = SignalsEditFragment().apply {
            // Takes the row index from getPositionTag on the tapped view and passes that item's
            // serial to the edit screen.
            arguments = bundleOf("value" to adapter.currentList[v.getPositionTag()].serial)
        }
        FragmentHelper.showFragmentFromRight(requireActivity(), signalsEditFragment, R.id.contentFrameLayout)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): SmrSignalsBinding =
        SmrSignalsBinding.inflate(inflater, container!!, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attached only after super.onCreateView has produced the view.
        binding.recyclerView.adapter = adapter
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list current each time the fragment returns to the
        // foreground.
        refresh()
    }

    /** Reloads the signals and cyclic switching functions (SmrProfile.buildSignalIcons). */
    fun refresh() {
        // refresh is public, so it may be called while the fragment is detached; it then does
        // nothing.
        if (isAdded) adapter.submitList(smrConfigService.getRelayItems(smrDeviceService))
    }
}
