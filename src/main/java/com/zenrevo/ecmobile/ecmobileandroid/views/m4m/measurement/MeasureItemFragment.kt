/*
 * Shows an optional title above a list of string pairs. The owner sets the title with setTitle and
 * pushes rows through the public adapter. onCreateView applies the title, hides the title view
 * when it is null or empty, and attaches the adapter and an item decoration to the recycler view.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import adapter.PairItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.MeasureItemBinding
import app.util.setGone
import dagger.hilt.android.AndroidEntryPoint
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class MeasureItemFragment : Hilt_MeasureItemFragment<MeasureItemBinding>() {

    /**
     * Created lazily, once per fragment instance, and kept across view recreation. Owners can
     * update items through it before or after the view exists.
     */
    val adapter by lazy {
        PairItemAdapter()
    }

    private var title: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            binding.measureTitleTextView.text = title
            binding.measureTitleTextView.setGone(title.isNullOrEmpty())
            binding.measureRecyclerView.adapter = adapter
            binding.measureRecyclerView.addItemDecoration(
                    SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate)
            )

        }
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): MeasureItemBinding {

        return MeasureItemBinding.inflate(inflater, container, false)
    }

    /**
     * Only stores the value; onCreateView reads it. A call made after the view exists does not
     * change the shown text until the view is created again.
     */
    fun setTitle(title: String?) {
        this.title = title
    }
}
