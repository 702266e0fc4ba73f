/*
 * Hosts the marketplace screen, showing a MarketplaceFragment under a fixed marketplace title. For
 * every location update observed from LocationProvider, it passes the provider name to
 * SettingsChecker. A granted result for permission request 1 rebuilds the fragment, and a denial
 * shows an error dialog. Back presses hide the keyboard before the default handling, and
 * back-stack changes set the toolbar title from the top NavigationFragment.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import com.zenrevo.ecmobile.ecmobileandroid.views.marketplace.MarketplaceFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.MarketplaceBinding
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.device.contract.LocationProvider
import app.device.contract.SettingsChecker

@AndroidEntryPoint
class MarketplaceActivity : Hilt_MarketplaceActivity<MarketplaceBinding>(), FragmentManager.OnBackStackChangedListener {
    override fun createBinding(inflater: LayoutInflater) = MarketplaceBinding.inflate(inflater)

    @Inject
    lateinit var marketplaceService: SettingsChecker

    @Inject
    lateinit var locationService: LocationProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.addOnBackStackChangedListener(this)

        // The observation is tied to this activity as lifecycle owner, and each update calls
        // onLocationChanged.
        locationService.observeLocation().observe(this, ::onLocationChanged)

        locationService.isTracking
        // Fails early if the service has not been injected
        marketplaceService

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        binding.toolbar.title = getString(R.string.marketplace_title)
        FragmentHelper.replaceFragmentNoAnim(this, MarketplaceFragment(), R.id.contentFrameLayout)
    }

    private fun onLocationChanged(location: Location?) {
        // The location argument is ignored, and the provider is read from the service instead. No
        // country gives "Undefined".
        val provider: String = locationService.provider() ?: "Undefined"
        // The service instance is passed along with the name, so SettingsChecker gets both the
        // provider string and the source it came from.
        marketplaceService.applyProvider(provider, locationService)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code only reach the base implementation called above.
        if (requestCode == 1) {
            // Only the first result is checked. An empty array, which Android delivers when the
            // request is interrupted, counts as a denial and shows the dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location permission granted, replace fragment with components
                locationService.isTracking
                // A new MarketplaceFragment replaces the current one, so the screen is built again
                // now that location is allowed.
                FragmentHelper.replaceFragmentNoAnim(this, MarketplaceFragment(), R.id.contentFrameLayout)
            } else {
                // The callback passed here is empty, so closing the dialog changes nothing on the
                // screen.
                DialogHelper.showMessageDialog(this,
                    "Marketplace error",
                    "To use this section you have to accept location",
                    {})
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up goes through onBackPressed so the keyboard is hidden before the default back
                // handling runs.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        FragmentHelper.hideKeyboard(this)
        super.onBackPressed()
    }

    override fun onBackStackChanged() {
        FragmentHelper.hideKeyboard(this)
        val fragment = FragmentHelper.getTopBackStackFragment(this)
        // A NavigationFragment with a non-empty title shows that title. Any other top fragment, or
        // none at all, falls back to the marketplace title string.
        binding.toolbar.title = when (fragment) {
            is NavigationFragment<*> -> {
                if (fragment.title.isNotEmpty()) {
                    fragment.title
                } else {
                    getString(R.string.marketplace_title)
                }
            }
            else -> {
                getString(R.string.marketplace_title)
            }
        }
    }

}
