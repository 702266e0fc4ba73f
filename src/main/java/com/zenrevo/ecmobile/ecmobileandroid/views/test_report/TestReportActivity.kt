/*
 * Hosts the test report screen: it inflates its layout through a view binding, makes the binding's
 * toolbar the action bar with an up arrow, and treats that arrow as a back press. Its
 * TestReportViewModel is activity-scoped, so fragments it hosts that use activityViewModels share
 * the same instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.TestReportBinding
import javax.inject.Inject
import tracking.AppUsageTracker

@AndroidEntryPoint
class TestReportActivity : Hilt_TestReportActivity<TestReportBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private val viewModel: TestReportViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater): TestReportBinding =
        TestReportBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow arrives as android.R.id.home; returning true marks the tap as handled
            // so the base class does not process it again.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
