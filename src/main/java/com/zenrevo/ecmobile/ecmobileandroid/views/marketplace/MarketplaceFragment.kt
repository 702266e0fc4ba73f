/*
 * Shows a three-tab list of marketplace FeatureItems (catalogue, my device, my orders) and handles
 * the activate, remove and buy buttons on each row. onCreateView builds the tabs, attaches a
 * selection listener and the adapter, then calls refreshList. refreshList picks a marketplace
 * service flow from the selected tab position and fills the adapter when the promise completes.
 * Row clicks go through LicenseClickListener, which reads the item and adapter position from view
 * tags. It updates rows through notifyItemChanged payloads of the form [state, flag, value] and,
 * for activation, either applyActivationResult or enableLicense.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.marketplace

import adapter.MarketplaceItemAdapter
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.graph.FeatureItem
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.marketplace.MarketplaceViewModel
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ProductMarketplaceBinding
import device.config.DialogHelper
import helpers.MarketplaceTabs
import it.abb.ekipconnect.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.jdeferred.DoneCallback
import org.jdeferred.Promise
import app.device.contract.NotificationHelper
import tracking.AppUsageTracker
import app.util.fragmentScope
import app.util.getPositionTag
import app.util.getViewTag
import app.util.makeClickable
import app.util.setVisible

/**
 * Hilt injects appUsageTracker before the fragment's lifecycle callbacks run, so onCreateView can
 * use it directly.
 */
@AndroidEntryPoint
class MarketplaceFragment : Hilt_MarketplaceFragment<ProductMarketplaceBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker
    /**
     * Scoped to this fragment, so the same view model survives configuration changes while the
     * fragment instance lives.
     */
    private val viewModel by viewModels<MarketplaceViewModel>()
    /**
     * Built lazily on first access, in onCreateView, so viewModel.accountDetails is read then.
     * This single instance receives every list update and every row payload, and its one
     * LicenseClickListener is shared by all rows.
     */
    private val adapter: MarketplaceItemAdapter by lazy {
        MarketplaceItemAdapter(
            viewModel.accountDetails,
            LicenseClickListener()
        )
    }

    /**
     * Inflates without attaching to container, because the fragment system adds the returned view
     * itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ProductMarketplaceBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The non-null assertion throws if the base class returns no view; binding is expected to
        // be ready from this point on.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()

        // Records the generic screen once per view creation; refreshList records a more specific
        // screen name on every tab load.
        appUsageTracker.trackScreen("marketplace", MarketplaceFragment::class.java.simpleName)

        // setup title
        setTitleRes(R.string.marketplace_title)

        // Set strings for the tabs
        binding.tabs.apply {
            // The order of these three addTab calls must match the ordinals of CATALOGUE,
            // MY_DEVICE and MY_ORDERS compared in refreshList, or a tab would load another tab's
            // list.
            addTab(
                newTab().setText(getString(R.string.marketplace_catalogue_tab_name))
            )
            addTab(
                newTab().setText(getString(R.string.marketplace_myDevice_tab_name))
            )
            addTab(
                newTab().setText(getString(R.string.marketplace_myOrders_tab_name))
            )
        }

        // Refresh the list each time the tab is clicked
        binding.tabs.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {

                // Tapping the already selected tab does nothing, so it does not reload the list.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    /* Unused here */
                }

                // The listener is attached after the tabs are added, so the automatic selection of
                // the first tab during setup never reaches it. That is why onCreateView also calls
                // refreshList for the first load.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    refreshList()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    /* Unused here */
                }
            }
        )

        // setup card
        binding.operationGroup.visibility = View.VISIBLE
        // The empty-state layout stays hidden until a load finishes, and refreshList repeats this
        // reset on every load.
        binding.noItemsLayout.visibility = View.GONE

        // setup list
        binding.licensesRecyclerView.adapter = adapter

        // load data
        refreshList()

        // The returned view is the one processed by makeClickable, not the raw binding root.
        return view
    }

    /**
     * requireActivity throws IllegalStateException if this runs while the fragment is detached.
     * That includes calls from the coroutine in enableLicense that finish late.
     */
    private fun showMessage(
        style: NotificationHelper.NotificationStyle,
        messageRes: Int,
        duration: NotificationHelper.NotificationDuration = NotificationHelper.NotificationDuration.VERY_SHORT
    ) {
        viewModel.notificationService.showNotification(
            requireActivity(),
            style,
            messageRes,
            duration
        )
    }

    /**
     * The when takes the first true flag, so noDevice wins over deviceEmpty. For example,
     * noDevice=false and deviceEmpty=false gives the not-found title and description.
     */
    private fun updateEmptyState(noDevice: Boolean = true, deviceEmpty: Boolean = false, extra: Boolean = false) {
        val text = when {
            noDevice -> R.string.marketplace_licenses_nodevice_title to R.string.marketplace_licenses_nodevice_description
            deviceEmpty -> R.string.marketplace_licenses_deviceempty_title to R.string.marketplace_licenses_deviceempty_description
            else -> R.string.marketplace_licenses_notfound_title to R.string.marketplace_licenses_notfound_description
        }
        // Only the texts change here; the visibility of noItemsLayout is set by the caller from
        // the list size.
        binding.noItemsTitle.text = getString(text.first)
        binding.noItemsDescription.text = getString(text.second)
    }

    /**
     * Reloads the items of the selected tab and updates the list and the empty state.
     */
    private fun refreshList() {
        // Puts the screen into its loading state: the operation group is shown, and the list and
        // empty layout are hidden until a done callback decides which one to show.
        binding.operationGroup.visibility = View.VISIBLE
        binding.licensesRecyclerView.visibility = View.GONE
        binding.noItemsLayout.visibility = View.GONE

        // Send app version
        val packageLicense = viewModel.packageLicense
        val deviceDetails = viewModel.deviceDetails
        // Prefix for the tracked screen names. For example, a non-null packageLicense on a power
        // meter device gives "m4m/marketplace_catalogue". A null packageLicense gives
        // "marketplace/..." whatever the device is.
        val appVersion =
            if (packageLicense != null && deviceDetails.isPowerMeter()) {
                "m4m"
            } else if (packageLicense != null && !deviceDetails.isPowerMeter()) {
                "ekip"
            } else {
                "marketplace"
            }

        // selectedTabPosition is -1 when no tab is selected; then no branch below matches, nothing
        // loads, and the operation group stays visible.
        val tabsPos = binding.tabs.selectedTabPosition

        when {
            tabsPos == MarketplaceTabs.Tab.CATALOGUE.ordinal -> {
                // Each branch follows the same steps: track the screen, request one service flow,
                // and show the resulting list on the UI thread.
                appUsageTracker.trackScreen("${appVersion}/marketplace_catalogue", MarketplaceFragment::class.java.simpleName)
                (viewModel.marketplaceService.getThirdFlow(requireContext()) as Promise<Any?, *, *>).
                then(object : DoneCallback<Any?> {
                        // The promise may resolve on a background thread, so all view work is
                        // posted with runOnUiThread. If activity is null because the fragment is
                        // detached, the update is dropped.
                        override fun onDone(result: Any?) {
                            activity?.runOnUiThread {
                                binding.operationGroup.visibility = View.GONE
                                // A null result makes this cast throw, because the target type is
                                // non-null.
                                @Suppress("UNCHECKED_CAST")
                                val list = result as MutableList<FeatureItem>
                                adapter.updateItems(list)
                                // Exactly one of the list and the empty layout becomes visible:
                                // the list when the result has at least one item, the empty layout
                                // otherwise.
                                binding.licensesRecyclerView.setVisible(list.size > 0)
                                binding.noItemsLayout.setVisible(list.size == 0)
                                // The catalogue tab always shows the no-device texts when its list
                                // is empty.
                                updateEmptyState(noDevice = true, deviceEmpty = false, extra = false)
                            }
                        }
                    }
                )
            }

            // The empty-state texts for this tab depend on viewModel.deviceStatusCode at the time
            // the callback runs, not when the request started.
            tabsPos == MarketplaceTabs.Tab.MY_DEVICE.ordinal -> {
                appUsageTracker.trackScreen("${appVersion}/marketplace_mydevice", MarketplaceFragment::class.java.simpleName)
                (viewModel.marketplaceService.getSecondFlow(requireContext()) as Promise<Any?, *, *>).
                then(object : DoneCallback<Any?> {
                        override fun onDone(result: Any?) {
                            activity?.runOnUiThread {
                                binding.operationGroup.visibility = View.GONE
                                @Suppress("UNCHECKED_CAST")
                                val list = result as MutableList<FeatureItem>
                                adapter.updateItems(list)
                                binding.licensesRecyclerView.setVisible(list.size > 0)
                                binding.noItemsLayout.setVisible(list.size == 0)
                                val deviceIndex = viewModel.deviceStatusCode
                                // A deviceStatusCode of -1 picks the no-device texts. Any other
                                // code with an empty list picks the device-empty texts, and
                                // otherwise the not-found texts are used.
                                updateEmptyState(deviceIndex == -1, deviceIndex != -1 && list.isEmpty(), false)
                            }
                        }
                    },
                )
            }

            tabsPos == MarketplaceTabs.Tab.MY_ORDERS.ordinal -> {
                appUsageTracker.trackScreen("${appVersion}/marketplace_myorders", MarketplaceFragment::class.java.simpleName)
                (viewModel.marketplaceService.getFirstFlow(requireContext()) as Promise<Any?, *, *>).
                then(object : DoneCallback<Any?> {
                        override fun onDone(result: Any?) {
                            activity?.runOnUiThread {
                                binding.operationGroup.visibility = View.GONE
                                @Suppress("UNCHECKED_CAST")
                                val list = result as MutableList<FeatureItem>
                                adapter.updateItems(list)
                                binding.licensesRecyclerView.setVisible(list.size > 0)
                                binding.noItemsLayout.setVisible(list.size == 0)
                                // The orders tab always falls through to the not-found texts,
                                // because both earlier flags are false.
                                updateEmptyState(noDevice = false, deviceEmpty = false, extra = true)
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * An inner class, so it can reach the fragment's viewModel, adapter, tracker and helper
     * methods.
     */
    inner class LicenseClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Each clickable row view must carry its FeatureItem as view tag. Its position tag
            // is the adapter position used for the notifyItemChanged payloads below.
            val item = v.getViewTag() as FeatureItem
            // Used only to build tracking categories; for example, a status code of 3 gives
            // "device_3".
            val serial = viewModel.deviceStatusCode
            when (v.id) {
                // On confirm, the row is first marked loading. If isDeviceActive is true,
                // applyActivationResult marks the row activated without a service call. Otherwise
                // enableLicense asks the view model to enable the package. Both paths end by
                // clearing the loading flag.
                R.id.activateButton -> DialogHelper.showYesNoDialog(
                    requireContext(),
                    getString(R.string.dialog_license_activation_title, item.name),
                    getString(R.string.dialog_license_activation_message, item.name),
                    {
                        // Payload layout: the item's state as text, the flag name, then the flag
                        // value as text; the adapter decides how to apply it to the row.
                        adapter.notifyItemChanged(
                            v.getPositionTag(),
                            listOf(
                                item.state.toString(),
                                "isLoading",
                                "true"
                            )
                        )

                        val deviceConnected = viewModel.isDeviceActive
                        if (deviceConnected) applyActivationResult(v) else enableLicense(v)
                    },
                    { /* Do nothing */ }
                )

                // On confirm, the row is marked loading. The isConfigured check on the item's
                // featureId then runs synchronously inside the dialog callback and picks between
                // the success and error payloads and messages.
                R.id.removeButton -> DialogHelper.showYesNoDialog(
                    requireContext(),
                    getString(R.string.dialog_license_remove_title, item.name),
                    getString(R.string.dialog_license_remove_message),
                    {
                        adapter.notifyItemChanged(
                            v.getPositionTag(),
                            listOf(
                                item.state.toString(),
                                "isLoading",
                                "true"
                            )
                        )
                        // featureId is force-unwrapped, so an item without one throws here after
                        // the loading payload has already been sent.
                        if (viewModel.marketplaceService.isConfigured(
                                requireContext(),
                                item.featureId!!
                            )
                        ) {
                            // The success branch sends the isActivated flag with the value "true",
                            // tracks a "disabled_" event named after the item, and shows the
                            // remove-success message.
                            adapter.notifyItemChanged(
                                v.getPositionTag(),
                                listOf(
                                    item.state.toString(),
                                    "isActivated",
                                    "true"
                                )
                            )
                            appUsageTracker.trackEvent("device_${serial}", "marketplace_mydevice", "disabled_" + item.name)
                            showMessage(
                                NotificationHelper.NotificationStyle.SUCCESS,
                                R.string.toast_license_remove_success
                            )
                        } else {
                            adapter.notifyItemChanged(
                                v.getPositionTag(),
                                listOf(
                                    item.state.toString(),
                                    "isError",
                                    "true"
                                )
                            )
                            showMessage(
                                NotificationHelper.NotificationStyle.ERROR,
                                R.string.toast_license_remove_error
                            )
                        }
                        // Sent after either branch, so the row always leaves the loading state
                        // once the check returns.
                        adapter.notifyItemChanged(
                            v.getPositionTag(),
                            listOf(
                                item.state.toString(),
                                "isLoading",
                                "false"
                            )
                        )
                    },
                    { /* Do nothing */ }
                )

                // If fine location is denied, the tap only requests it with request code 1 and
                // does not open the page. The purchase page opens only on a tap made while the
                // permission is granted.
                R.id.buyButton -> {
                    if (ContextCompat.checkSelfPermission(requireContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(activity!!, arrayOf(ACCESS_FINE_LOCATION), 1)
                    } else {
                        // Open the purchase page in a Custom Tab
                        appUsageTracker.trackEvent("device_${serial}", "marketplace_buy", item.featureId)
                        val builder = CustomTabsIntent.Builder()
                        val tabIntent = builder.build()
                        // Opens item.url in a Custom Tab built with default settings; context!!
                        // throws if the fragment is detached.
                        tabIntent.launchUrl(context!!, Uri.parse(item.url))
                    }
                }
            }
        }
    }

    /**
     * Runs in a coroutine launched on fragmentScope(). The item and adapter position are read
     * again from the view's tags, so they reflect whatever item the view holds when the coroutine
     * starts.
     */
    private fun enableLicense(
        view: View,
    ) {
        fragmentScope().launch {
            val featureItem = view.getViewTag() as FeatureItem
            val serial = viewModel.deviceStatusCode
            // featureId and the redeem code (the description) must both be non-null. The returned Boolean decides between
            // the success and error paths.
            val enableOutcome = viewModel.enableLicensedPackage(featureItem.featureId!!, featureItem.description!!, requireActivity())

            // The loading flag is cleared before the outcome payload in both cases, so the row
            // never stays in its loading state once the call returns.
            adapter.notifyItemChanged(
                view.getPositionTag(),
                listOf(featureItem.state.toString(), "isLoading", "false")
            )
            // Each branch sends its row payload and yields a (style, message) pair, which is
            // destructured here and shown by the single showMessage call at the end.
            val (type, text) = if (enableOutcome) {
                appUsageTracker.trackEvent("device_${serial}", "marketplace_mydevice", "enabled_" + featureItem.name)
                // simply update list
                adapter.notifyItemChanged(
                    view.getPositionTag(),
                    listOf(featureItem.state.toString(), "isActivated", "true")
                )
                NotificationHelper.NotificationStyle.SUCCESS to R.string.toast_license_activation_success
            } else {
                adapter.notifyItemChanged(
                    view.getPositionTag(),
                    listOf(featureItem.state.toString(), "isError", "true")
                )
                NotificationHelper.NotificationStyle.ERROR to R.string.toast_license_activation_error
            }
            showMessage(type, text)
        }
    }

    /**
     * Used when the device is active: the success message, the activated payload and the
     * "enabled_" tracking event happen at once, and only afterwards is the loading flag cleared.
     */
    private fun applyActivationResult(view: View) {
        val featureItem = view.getViewTag() as FeatureItem
        val serial = viewModel.deviceStatusCode
        showMessage(
            NotificationHelper.NotificationStyle.SUCCESS,
            R.string.toast_license_activation_success
        )
        adapter.notifyItemChanged(
            view.getPositionTag(),
            listOf(featureItem.state.toString(), "isActivated", "true")
        )
        appUsageTracker.trackEvent(
            "device_${serial}",
            "marketplace_mydevice",
            "enabled_"+featureItem.name
        )
        adapter.notifyItemChanged(
            view.getPositionTag(),
            listOf(featureItem.state.toString(), "isLoading", "false")
        )
    }
}
