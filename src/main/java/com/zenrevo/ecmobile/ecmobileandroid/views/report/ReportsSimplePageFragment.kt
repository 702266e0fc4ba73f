/*
 * Shows one `DeviceSection` as a flat list of header rows and key-value rows. Groups and their
 * sections are filtered by the signed-in user's profile role. `onCreateView` sets the title,
 * creates the adapter and attaches a divider decoration, then `populateAdapter` submits the list
 * built by `buildItems`. The adapter must exist before `populateAdapter` runs.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.report

import adapter.InfoItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.device.contract.ResultSource
import app.device.model.DeviceSection
import app.device.model.ItemGroup
import app.device.model.KeyValueSource
import app.device.model.NamedItem
import app.device3.AlarmItemData
import app.device3.ParameterItem
import app.graph.GraphUser
import app.ui.binding.ReportsSimplepageFragmentBinding
import app.util.makeClickable
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class ReportsSimplePageFragment(
    private val simplePage: DeviceSection<NamedItem, ItemGroup<NamedItem>, KeyValueSource>
) :
    Hilt_ReportsSimplePageFragment<ReportsSimplepageFragmentBinding>() {

    /**
     * Skips the decoration for the last row and for rows whose view type equals the title layout
     * id. It works only if `InfoItemAdapter` uses layout ids as view types.
     */
    private inner class LastItemOrTitleFilter: SkipAwareDecoration.ItemSkipPredicate {
        override fun shouldSkip(view: View, parent: RecyclerView): Boolean {

            val position = parent.getChildAdapterPosition(view)
            // Without an adapter there are no rows to judge, so nothing is skipped.
            val adapter = parent.adapter?: return false
            return if (position == adapter.itemCount -1 || adapter.getItemViewType(
                    position) == R.layout.adapter_info_item_title) {
                true
            } else {
                false
            }
        }
    }

    /**
     * Assigned in `onCreateView` before `populateAdapter` reads it.
     */
    private lateinit var adapter: InfoItemAdapter

    @Inject
    lateinit var accountService: ResultSource

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)!!
            .makeClickable()
            .also {
                // Initialization
                setTitleText(simplePage.description)
                this.adapter = InfoItemAdapter(
                    titleItem = true
                )

                (binding as ReportsSimplepageFragmentBinding).recyclerView.apply {
                    adapter = this@ReportsSimplePageFragment.adapter
                    addItemDecoration(
                        SkipAwareDecoration(
                            requireContext(),
                            LastItemOrTitleFilter()
                        )
                    )
                }
                populateAdapter()
            }
    }

    private fun populateAdapter() {
        adapter.submitList(buildItems())
    }

    private fun buildItems(): List<ParameterItem<AlarmItemData>>{
        val items = mutableListOf<ParameterItem<AlarmItemData>>()
        // The account result must be a `GraphUser`; the cast throws otherwise.
        val profileRole = (accountService.result.value as GraphUser).profileRole

        simplePage.groups?.forEach {itemGroup ->
            val profileRoles = GraphUser.parseRoles(itemGroup.parameters)
            // A group with no parsed roles is always shown. Otherwise the last parsed role is the
            // minimum the user's role must reach: with roles parsed as [X, Y], the group shows
            // only if `profileRole >= Y`.
            if (profileRoles.isEmpty() || (profileRoles.isNotEmpty() && profileRole >= profileRoles.last())) {
                itemGroup.apply {
                    // The group header row carries the description with a null value.
                    items.add(
                        ParameterItem<AlarmItemData>().also {
                            it.title = description
                            it.value = null
                        }
                    )
                }

                // Sections are checked only inside a visible group, so a hidden group hides all
                // its sections whatever their own roles.
                itemGroup.sections.forEach { itemSection ->
                    val sectionRoles = GraphUser.parseRoles(itemSection.parameters)
                    if (sectionRoles.isEmpty() || (sectionRoles.isNotEmpty() && profileRole >= sectionRoles.last())) {
                        itemSection.apply {
                            items.add(
                                ParameterItem<AlarmItemData>().also {
                                    it.title = description
                                    it.value = value
                                }
                            )
                        }
                    }
                }

            }
        }

        // Top-level sections are appended after all groups with no role check. Each parameter pair
        // becomes one row, and a null value becomes "".
        simplePage.sections?.forEach { item ->
            item.parameters.forEach {
                items.add(
                    ParameterItem(title = it.first, value = it.second.orEmpty())
                )
            }
        }
        return items
    }

    /**
     * Inflates this page's layout without attaching it; the base class supplies the root view.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ReportsSimplepageFragmentBinding.inflate(inflater, container, false)
}
