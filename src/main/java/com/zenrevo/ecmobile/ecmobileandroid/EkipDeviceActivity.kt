/*
 * Hosts the trip-unit screen for a device. onCreate sets the toolbar as the action bar, asks
 * EkipDeviceViewModel for the device name, places a TripUnitFragment in the content frame and
 * refreshes the dashboard. A back press, from the toolbar or the system key, first returns the
 * fragment to its dashboard tab. Each back-stack change sets the toolbar title from the view
 * model, and destroying the activity clears ServiceProvider.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TripUnitFragment
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EkipDeviceActivityBinding
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import navigation.TabType
import app.services.ServiceProvider

/** Host activity for Ekip device UI */
@AndroidEntryPoint
class EkipDeviceActivity : Hilt_EkipDeviceActivity<EkipDeviceActivityBinding>(), FragmentManager.OnBackStackChangedListener {

    override fun createBinding(inflater: LayoutInflater): EkipDeviceActivityBinding = EkipDeviceActivityBinding.inflate(inflater)

    private val viewModel: EkipDeviceViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering this activity as the listener is what keeps the toolbar title in step with
        // the top fragment through onBackStackChanged.
        supportFragmentManager.addOnBackStackChangedListener(this)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        val deviceName = viewModel.resolveDeviceName()
        // Assigning title goes through the setTitle override below, so the name lands on the
        // toolbar, because the action bar's own title is hidden.
        title = deviceName

        // tripUnitFragment is lateinit and onBackPressed reads it, so it must be assigned here
        // before any back press can arrive.
        tripUnitFragment = TripUnitFragment()
        FragmentHelper.replaceFragmentNoAnim(this, tripUnitFragment, R.id.contentFrameLayout)

        viewModel.refreshDashboard()
    }

    override fun onDestroy() {
        // The trip unit's services are built for this device's description; the next device gets its own.
        ServiceProvider.clearAll()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // Up is routed through onBackPressed so it gets the same dashboard-first handling
                // as the system back key.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onBackPressed() {
        FragmentHelper.hideKeyboard(this)
        // Back is consumed only while a tab is shown and that tab is not the dashboard, in which
        // case the dashboard tab is selected instead. From the dashboard, or with no tab shown,
        // the default back handling runs.
        if (tripUnitFragment.isTabFragmentShown()) {
            if (!tripUnitFragment.isDashboardShown) {
                tripUnitFragment.selectTab(TabType.DASHBOARD)
                return
            }
        }
        super.onBackPressed()
    }

    private lateinit var tripUnitFragment: TripUnitFragment

    override fun setTitle(title: CharSequence?) {
        binding.toolbar.title = title
    }

    override fun setTitle(titleId: Int) {
        binding.toolbar.title = getString(titleId)
    }

    override fun onBackStackChanged() {
        FragmentHelper.hideKeyboard(this)
        val current = FragmentHelper.getTopBackStackFragment(this)
        binding.toolbar.title = viewModel.resolveDeviceName(current)
    }
}
