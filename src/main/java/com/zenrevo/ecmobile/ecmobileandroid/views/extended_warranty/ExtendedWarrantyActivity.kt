/*
 * Gives the extended warranty screens a toolbar with an up arrow and a progress indicator driven
 * by the activity-scoped ExtendedWarrantyViewModel. Fragments that request that view model with
 * activityViewModels get this same instance. onCreate makes the toolbar the action bar and
 * subscribes ProgressObserver to operationInProgress, and onDestroy removes those observers before
 * the base teardown.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ActivityExtendedWarrantyBinding
import app.util.setVisible
import tracking.AppUsageTracker
import javax.inject.Inject

@AndroidEntryPoint
class ExtendedWarrantyActivity : Hilt_ExtendedWarrantyActivity<ActivityExtendedWarrantyBinding>() {

    @Inject
    lateinit var tracker: AppUsageTracker

    private val viewModel by viewModels<ExtendedWarrantyViewModel>()
    private val progressObserver = ProgressObserver()

    override fun createBinding(inflater: LayoutInflater) = ActivityExtendedWarrantyBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewModel.operationInProgress.observe(this, progressObserver)
    }

    override fun onDestroy() {
        viewModel.operationInProgress.removeObservers(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts like the system back action, and returning true marks the
                // event as consumed.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private inner class ProgressObserver : Observer<Boolean> {
        override fun onChanged(inProgress: Boolean?) {
            // A null value counts as not in progress, so the progress group shows only while the
            // flag is exactly true.
            binding.grpOperationProgress.setVisible(inProgress == true)
        }
    }
}
