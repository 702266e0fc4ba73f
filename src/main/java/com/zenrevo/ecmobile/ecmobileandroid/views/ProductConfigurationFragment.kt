/*
 * Shows the configuration menu with a marketplace button and a second button, hidden at creation,
 * that opens a web configurator in a Custom Tab. It runs the same first-use tap-target tour
 * pattern as the commissioning menu. Opening the marketplace needs fine location. openMarketplace
 * starts MarketplaceActivity when that permission is granted and otherwise requests it under code
 * 1000; onRequestPermissionsResult then resumes the flow. The tour makes both buttons unclickable
 * while it runs, and only its completion persists the seen flag.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import tracking.AppUsageTracker
import com.zenrevo.ecmobile.ecmobileandroid.MarketplaceActivity
import app.ui.binding.ProductConfigurationBinding
import app.util.encryptedPreferences
import app.util.makeClickable
import app.util.setVisible
import device.config.DialogHelper
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal
import it.abb.ekipconnect.R
import javax.inject.Inject
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground
import app.device.contract.LocationProvider
import app.device.contract.SettingsChecker

/** Display the Product Configuration menu. */
class ProductConfigurationFragment : Hilt_ProductConfigurationFragment<ProductConfigurationBinding>() {

    companion object

    @Inject
    internal lateinit var marketplaceService: SettingsChecker

    @Inject
    internal lateinit var locationService: LocationProvider

    @Inject
    internal lateinit var appUsageTracker: AppUsageTracker

    private val clickHandler = ClickHandler()

    /** High level onboarding job from the current view. */
    private var onboardingJob: MaterialTapTargetSequence? = null

    /**
     * Lazy because requireContext needs an attached fragment; it is first read in isJobEnabled or
     * finishOnboarding.
     */
    private val preferences by lazy { requireContext().encryptedPreferences() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        appUsageTracker.logScreen("product_assistance", ProductConfigurationFragment::class.java.simpleName)
        setTitleRes(R.string.product_configuration_title)

        binding.marketplaceButton.setOnClickListener(clickHandler)

        // The econfigure button is hidden before its listener is set, so it stays wired for clicks
        // if it is shown later.
        binding.econfigureButton.setVisible(false)
        binding.econfigureButton.setOnClickListener(clickHandler)

        return view
    }

    /**
     * Only code 1000, the one openMarketplace uses, is handled here. The grant counts when no
     * entry in grantResults is PERMISSION_DENIED. The provider name, or "Undefined" when
     * provider() returns null, goes to marketplaceService, and then openMarketplace(false) retries
     * without prompting again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1000) {
            if (grantResults.filter { it == PackageManager.PERMISSION_DENIED }.isEmpty()) {
                marketplaceService.applyProvider(locationService.provider() ?: "Undefined", locationService)
                openMarketplace(false)
            }
        } else {
            // Any other request code goes to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Same order as the commissioning menu: make the buttons unclickable first, then build a
     * two-step tour over marketplace and econfigure.
     */
    override fun createJob(): MaterialTapTargetSequence? {
        disableButtons()

        val linkList = listOf(
            Triple(
                R.id.marketplaceButton,
                getString(R.string.onboarding_product_configuration_marketplace_title),
                getString(R.string.onboarding_product_configuration_marketplace_message)
            ),

            Triple(
                R.id.econfigureButton,
                getString(R.string.onboarding_product_configuration_econfigure_title),
                getString(R.string.onboarding_product_configuration_econfigure_message)
            )
        )

        onboardingJob = DialogHelper.buildFragmentItems(
            fragment = this,
            items = linkList,
            style = CirclePromptBackground(),
            layout = CirclePromptFocal()
        ) { finishOnboarding(true) }

        return onboardingJob
    }

    /**
     * True only with no tour running and the stored flag still at its default of true.
     */
    override fun isJobEnabled(): Boolean {
        return onboardingJob == null && @Suppress("DEPRECATION")
            preferences.getBoolean("isOnboardingProductConfigurationActive", true)
    }

    /**
     * An interrupted tour restores the buttons without persisting, so it is offered again on a
     * later visit.
     */
    override fun onStop() {
        onboardingJob?.apply {
            finish()
            dismiss()

            finishOnboarding(false)
        }

        super.onStop()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ProductConfigurationBinding {
        return ProductConfigurationBinding.inflate(inflater, container, false)
    }

    /**
     * Re-enables both buttons and clears onboardingJob; persist is true only from the tour's
     * completion callback.
     */
    private fun finishOnboarding(persist: Boolean) {
        if (persist) {
            @Suppress("DEPRECATION")
            preferences.edit().putBoolean("isOnboardingProductConfigurationActive", false).apply()
        }

        binding.marketplaceButton.isClickable = true
        binding.econfigureButton.isClickable = true

        onboardingJob = null
    }

    private fun disableButtons() {
        binding.marketplaceButton.isClickable = false
        binding.econfigureButton.isClickable = false
    }

    /** Opens the marketplace when location access is granted, otherwise optionally asks for it. */
    private fun openMarketplace(requestPermission: Boolean = true) {
        val context = requireContext()

        when {
            locationService.isGranted -> {
                // setPackage limits the intent to this app's own MarketplaceActivity.
                startActivity(Intent(context, MarketplaceActivity::class.java).setPackage(context.packageName))
            }

            requestPermission ->
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1000
                )

            else -> return
        }
    }

    /**
     * Each branch logs the tap before acting. The econfigure branch opens the configurator page in
     * a Custom Tab built with default options, and unknown or null views are ignored.
     */
    private inner class ClickHandler : View.OnClickListener {
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.marketplaceButton -> {
                    appUsageTracker.logEvent("product_configuration", "tap", "marketplace")
                    openMarketplace()
                }

                R.id.econfigureButton -> {
                    appUsageTracker.logEvent("product_configuration", "tap", "econfigure")
                    CustomTabsIntent.Builder()
                        .build()
                        .launchUrl(requireContext(), Uri.parse("https://configurator.example/global/#/categories"))
                }
            }
        }
    }
}
