/*
 * Drives MarketplaceActivity for a device whose status is set to type 162 with an empty GraphUser.
 * Before that, one token answer is queued for the feature subscription path. The Before step posts
 * the user, sets the status and drains the main looper before the activity is built, so the screen
 * starts from that state. rows reads the licences list's current items on whichever tab is
 * selected, and waitFor polls it. One test walks the three tabs and a refused redemption; the
 * other asks the view model's marketplace service for activation verdicts.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.marketplace

import adapter.MarketplaceItemAdapter
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.di.EntryPointHelper
import app.graph.FeatureItem.FeatureState
import app.graph.GraphUser
import com.google.android.material.tabs.TabLayout
import com.zenrevo.ecmobile.ecmobileandroid.MarketplaceActivity
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.marketplace.MarketplaceViewModel
import it.abb.ekipconnect.R
import kotlinx.coroutines.runBlocking
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import provider.DataSourceProvider
import start.AppTestRunner
import start.RootApplication

/** The marketplace of a demo Ekip Touch (162): the bundled catalogue, the user's licences, redemption. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class MarketplaceScreensTest {

    /**
     * The feature id exactly as the token answer carries it. The third tab's row and the
     * redemption call both match on this string.
     */
    private val licence = "monitoring/Data Logger/1.0/All"

    private lateinit var activity: MarketplaceActivity

    /**
     * Re-read on every access, so it follows the adapter's list after each tab switch. The cast
     * fails if the adapter is of another type.
     */
    private val rows get() = (activity.findViewById<RecyclerView>(R.id.licensesRecyclerView)!!.adapter as MarketplaceItemAdapter).currentList

    /**
     * Polls for at most ten seconds, draining the main looper and sleeping 20 ms between checks.
     * It then asserts one last check, so a timeout fails the test here.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    /**
     * Uses the fragment in contentFrameLayout as the store owner. It returns the
     * MarketplaceViewModel already kept there, or creates one if none exists yet.
     */
    private fun viewModel() = ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.contentFrameLayout)!!)[MarketplaceViewModel::class.java]

    @Before
    fun openForDemoDevice() {
        // One free token for the licence with redeem code R-7. The third tab later lists it as
        // ACTIVE with that code as its description.
        CloudTestServer.send("api/FeatureSubscription/tokens", """[{"redeemCode":"R-7","featureId":"$licence","status":"Free","marketplaceHost":"/apps/7"}]""")
        val app = RuntimeEnvironment.getApplication()
        val services = EntryPointHelper.get(app, DataSourceProvider::class.java)
        services.alarmSource.post(GraphUser())
        services.configSource.setStatus("Ekip Touch", 162, null)
        shadowOf(Looper.getMainLooper()).idle()
        activity = Robolectric.buildActivity(MarketplaceActivity::class.java).setup().get()
    }

    @Test
    fun catalogueListsThePackagesOfTheDeviceAndTheLicenceServerRefusesARedemption() {
        waitFor { rows.isNotEmpty() }
        assertEquals(listOf("Measuring", "Measuring Package", "Protections", "Voltage Protections", "Frequency Protections",
            "Power Protections", "Monitoring", "Data Logger"), rows.map { it.name })

        // A demo device has no packages of its own to list.
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        waitFor { rows.isEmpty() }
        assertEquals(activity.getString(R.string.marketplace_licenses_deviceempty_title),
            activity.findViewById<android.widget.TextView>(R.id.noItemsTitleTextView)!!.text.toString())

        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(2)!!.select()
        waitFor { rows.any { it.featureId == licence && it.state == FeatureState.ACTIVE && it.description == "R-7" } }

        // enableLicensedPackage suspends, so runBlocking waits for its Boolean. false is the
        // refusal the test name expects.
        assertFalse(runBlocking { viewModel().enableLicensedPackage(licence, "R-7", activity) })
    }

    @Test
    fun protectionPackagesFollowTheDeviceRules() {
        waitFor { rows.isNotEmpty() }
        val (allowed, reason) = viewModel().marketplaceService.getStatusPair(activity, "protections/Voltage Protections/1.0/162")

        assertFalse(allowed)
        assertEquals("Voltage Protections activation blocked. It is mandatory to activate 'Measuring Package' first.", reason)

        // An Ekip UP in its monitor version takes no protection of the protect version.
        EntryPointHelper.get(activity, DataSourceProvider::class.java).configSource.setStatus("Ekip UP +", 168, null)
        // Fetched again after the status changes to type 168, so the checks below run against the
        // new status. Under that status the 162 voltage package is expected to be allowed.
        val service = viewModel().marketplaceService
        assertEquals("Motor Protections activation blocked. The device must be in 'PROTECT' version.",
            service.getStatusPair(activity, "protections/Motor Protections/1.0/168").second)
        assertTrue(service.getStatusPair(activity, "protections/Voltage Protections/1.0/162").first)
    }
}
