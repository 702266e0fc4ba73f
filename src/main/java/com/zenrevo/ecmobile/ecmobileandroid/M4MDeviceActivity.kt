/*
 * Hosts the M4M trip-unit screen. It titles the toolbar with the device's tag name or the
 * connected session's device name, loads the default profile, and places a TripUnitFragment in the
 * content frame. A local broadcast whose action is the NOTIFICATIONS tab name switches that
 * fragment to its notifications tab. A back press first returns the fragment to its dashboard tab,
 * and back-stack changes set the toolbar title from the top NavigationFragment. onDestroy
 * unregisters the receiver and clears ServiceProvider.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TripUnitFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import dagger.hilt.android.AndroidEntryPoint
import app.services3.CatalogueSource
import app.ui.binding.DeviceActivityBinding
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import service.provider.ServiceProvider
import app.device.contract.BleHandler
import app.device.contract.DeviceManager

/** Host activity for M4M device UI */
@AndroidEntryPoint
class M4MDeviceActivity : Hilt_M4MDeviceActivity<DeviceActivityBinding>(), FragmentManager.OnBackStackChangedListener {

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var connectionService: BleHandler

    @Inject
    lateinit var m4mDashboardService: CatalogueSource

    override fun createBinding(inflater: LayoutInflater): DeviceActivityBinding = DeviceActivityBinding.inflate(inflater)

    /**
     * This is an inner class so it can reach tripUnitFragment. It acts only on intents whose
     * action matches the NOTIFICATIONS tab's string, the same string used for the filter at
     * registration.
     */
    private inner class TabNotificationReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (intent?.action == TabMenuFragment.TabMenuTab.NOTIFICATIONS.toString()) {
                tripUnitFragment.selectTab(TabMenuFragment.TabMenuTab.NOTIFICATIONS)
            }
        }
    }

    /**
     * A single instance is kept so that onDestroy unregisters the same object that onCreate
     * registered.
     */
    private val tabNotificationReceiver = TabNotificationReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.addOnBackStackChangedListener(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        // A non-empty tag name wins. With a null or empty tag, the name comes from the session for
        // connectionService, and it is null when there is no session.
        val deviceName: String? = when {
            !deviceService.settings.settings.tagName.isNullOrEmpty() -> deviceService.settings.settings.tagName
            else -> deviceService.getSession(connectionService)?.deviceName
        }
        binding.toolbar.title = deviceName

        m4mDashboardService.getDefaultProfile()

        tripUnitFragment = TripUnitFragment()
        FragmentHelper.replaceFragmentNoAnim(this, tripUnitFragment, R.id.contentFrameLayout)

        // The receiver is registered only after tripUnitFragment is assigned, because it reads
        // that lateinit field.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            tabNotificationReceiver,
            IntentFilter(TabMenuFragment.TabMenuTab.NOTIFICATIONS.toString())
        )
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tabNotificationReceiver)
        ServiceProvider.clearAll()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // Up goes through onBackPressed so it follows the same dashboard-first rule as the
                // system back key.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    // region UI methods

    override fun onBackPressed() {
        FragmentHelper.hideKeyboard(this)
        // If a tab other than the dashboard is shown, DASHBOARD is selected and the back press is
        // consumed. Otherwise the default handling pops the back stack or finishes.
        if (tripUnitFragment.isTabContentShown) {
            if (!tripUnitFragment.isDashboardShown) {
                tripUnitFragment.selectTab(TabMenuFragment.TabMenuTab.DASHBOARD)
                return
            }
        }
        super.onBackPressed()
    }

    override fun onBackStackChanged() {
        FragmentHelper.hideKeyboard(this)
        val fragment = FragmentHelper.getTopBackStackFragment(this)
        // A NavigationFragment with a non-empty title shows that title. Otherwise the tag name is
        // used, without the session-name fallback that onCreate applies.
        binding.toolbar.title = when (fragment) {
            is NavigationFragment<*> -> {
                if (fragment.title.isNotEmpty()) {
                    fragment.title
                } else {
                    deviceService.settings.settings.tagName
                }
            }
            else -> {
                deviceService.settings.settings.tagName
            }
        }
    }

    // endregion

    private lateinit var tripUnitFragment: TripUnitFragment
}
