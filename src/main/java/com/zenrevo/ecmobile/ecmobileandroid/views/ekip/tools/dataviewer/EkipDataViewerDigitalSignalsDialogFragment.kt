/*
 * A full-screen dialog lists the digital signals held by the activity-scoped data viewer view
 * model, each row showing an icon, name, description, optional trigger text and a switch. The
 * adapter is created lazily when onCreateView first touches it: it asks the view model to set the
 * digital signals, then seeds itself from the current live value. Once the view exists, an
 * observer replaces or clears the rows on each data change, and it is removed again in
 * onDestroyView. Flipping a switch writes isVisible onto the bound signal and redraws all rows
 * when that flips the view model's availability.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import ui.base.BindingListAdapter
import ui.base.BindingViewHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.ui.binding.EkipDataViewerDigitalSignalsDialogBinding
import app.ui.binding.SignalDigitalItemBinding
import app.util.setVisible
import it.abb.ekipconnect.R
import app.dataviewer.DataViewerDigitalSignal
import app.dataviewer.DataViewerModel

/**
 * Class displaying a list of signals
 *
 */
class EkipDataViewerDigitalSignalsDialogFragment : DialogFragment() {
    // Lazy loaded containing the view model dependencies
    private val viewModel: EkipDataViewerViewModel by activityViewModels()

    // Views
    private lateinit var binding: EkipDataViewerDigitalSignalsDialogBinding

    /**
     * Runs once, on first access. setDigitalSignals is called before dataResultLive is read so
     * that the first list can reflect it; a null live value passes null to updateItems.
     */
    private val adapter: DigitalSignalsAdapter by lazy {
        DigitalSignalsAdapter().apply {
            viewModel.setDigitalSignals()
            updateItems(viewModel.dataResultLive.value?.digitalSignals)
        }
    }

    /**
     * One shared listener and one observer serve every row. Each row's data reaches the listener
     * through view tags, not through per-row listener instances.
     */
    private val checkedListener = CheckedChangeListener()
    private val closeListener = CloseClickListener()
    private val signalObserver = DataObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the custom full screen dialog style
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = inflateBinding(inflater, container, savedInstanceState)
        // Reading adapter here triggers its lazy initialization, so the view model call inside it
        // happens during view creation.
        binding.rvDigitalSignals.adapter = adapter
        binding.ctaDialogClose.setOnClickListener(closeListener)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the observers registered with this view's lifecycle owner before the view is torn
        // down.
        viewModel.dataResultLive.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData delivers its current value when the owner becomes active, so the list is
        // refreshed once more right after creation and then on every change.
        viewModel.dataResultLive.observe(viewLifecycleOwner, signalObserver)
    }

    /**
     * Function to create the data-binding
     *
     * @param inflater the inflater to use
     * @param container the view container
     * @param savedInstanceState the saved instances
     * @return the created view binding
     */
    private fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EkipDataViewerDigitalSignalsDialogBinding {
        // attachToParent is false because the dialog fragment attaches the returned root view
        // itself.
        val binding: EkipDataViewerDigitalSignalsDialogBinding =
            EkipDataViewerDigitalSignalsDialogBinding.inflate(inflater, container, false)

        return binding
    }

    /**
     * Class that wraps a digital as an view-holder item
     *
     */
    private inner class SignalViewHolder(binding: SignalDigitalItemBinding) :
        BindingViewHolder<SignalDigitalItemBinding, DataViewerDigitalSignal>(binding) {
        override fun bind(item: DataViewerDigitalSignal?) {
            // An icon resource of 0 means no icon
            val iconRes = item?.icon ?: 0
            // A resource id of 0 gives a null drawable, which clears any icon left over from a
            // recycled row.
            val drawable = if (iconRes != 0) {
                ResourcesCompat.getDrawable(context!!.resources, iconRes, context!!.theme)
            } else {
                null
            }
            binding.signalIconView.setImageDrawable(drawable)
            binding.nameTextView.text = item?.name
            binding.valueTextView.text = item?.description
            binding.triggerTextView.text = item?.trigger
            // The trigger line shows only when there is an item and its trigger is neither null
            // nor empty.
            binding.triggerTextView.setVisible(item != null && !item.trigger.isNullOrEmpty())
            // Detaching the listener first stops the programmatic isChecked change below from
            // firing onCheckedChanged and writing into the item.
            binding.signalSwitch.setOnCheckedChangeListener(null)
            // The switch is enabled while the signal is visible or the view model reports
            // availability.
            binding.signalSwitch.isEnabled = item?.isVisible == true || viewModel.isAvailable
            // For example, a visible signal stays enabled so it can be switched off, while a
            // hidden one can be switched on only while isAvailable is true.
            binding.signalSwitch.isChecked = item?.isVisible == true
            // The shared listener reads only the item tag; the two position tags are stored
            // alongside it.
            binding.signalSwitch.setTag(R.id.tag_item_item, item)
            binding.signalSwitch.setTag(R.id.tag_item_position_absolute, absoluteAdapterPosition)
            binding.signalSwitch.setTag(R.id.tag_item_position_owner, bindingAdapterPosition)
            binding.signalSwitch.setOnCheckedChangeListener(checkedListener)
        }
    }

    /**
     * Wrapper for the adapter
     *
     */
    private inner class DigitalSignalsAdapter(listener: View.OnClickListener? = null) :
        BindingListAdapter<DataViewerDigitalSignal>(SignalDiffCallback, listener) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BindingViewHolder<out ViewBinding, DataViewerDigitalSignal> {
            val binding = SignalDigitalItemBinding.bind(inflateView(parent, viewType)).apply {
                root.setOnClickListener(clickListener)
            }
            return SignalViewHolder(binding)
        }

        override fun getItemViewType(position: Int): Int {
            // Every position returns the same layout id. onCreateViewHolder passes that id to
            // inflateView as the view type, so there is a single row type.
            return R.layout.item_ekip_data_viewer_signal_digital
        }
    }

    /**
     * Inner class for the diff call back
     *
     */
    private object SignalDiffCallback : DiffUtil.ItemCallback<DataViewerDigitalSignal>() {
        // Check if both items represent the same object
        override fun areItemsTheSame(
            oldItem: DataViewerDigitalSignal,
            newItem: DataViewerDigitalSignal
        ): Boolean {
            // Rows are matched by name, so two signals with the same name count as the same row.
            return oldItem.name == newItem.name
        }

        // Check two objects share the same data
        override fun areContentsTheSame(
            oldItem: DataViewerDigitalSignal,
            newItem: DataViewerDigitalSignal
        ): Boolean {
            // Relies on the equality of DataViewerDigitalSignal to decide whether a matched row
            // needs rebinding.
            return oldItem == newItem
        }
    }

    private inner class CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (buttonView != null) {
                // Availability is read before isVisible is changed. Comparing it afterwards shows
                // whether this toggle flipped it. For example, if availability goes from true to
                // false, every row is redrawn so that unchecked switches become disabled.
                val isAvailable = viewModel.isAvailable
                val item = buttonView.getTag(R.id.tag_item_item) as DataViewerDigitalSignal
                item.isVisible = isChecked
                // Notify about check changes
                if (isAvailable != viewModel.isAvailable) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Inner class to react to the close button
     *
     */
    private inner class CloseClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // Only the close button's id dismisses the dialog; any other view id is ignored.
            when (view?.id) {
                R.id.cta_dialog_close -> dismiss()
            }
        }
    }

    /**
     * Observer to get data result changes
     *
     */
    private inner class DataObserver : Observer<DataViewerModel?> {
        override fun onChanged(dataResult: DataViewerModel?) {
            // A null model empties the list rather than leaving stale rows.
            if (dataResult != null) {
                adapter.updateItems(dataResult.digitalSignals)
            } else {
                adapter.clearItems()
            }
        }
    }
}
