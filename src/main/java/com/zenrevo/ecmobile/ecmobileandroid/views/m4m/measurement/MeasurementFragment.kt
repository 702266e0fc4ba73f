/*
 * Inflates the measurement screen layout and, each time its view is created, reports a screen view
 * to appUsageTracker. The report uses the path "m4m/measurement" and this class's simple name.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.M4mMeasurementBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import tracking.AppUsageTracker

@AndroidEntryPoint
class MeasurementFragment : Hilt_MeasurementFragment<M4mMeasurementBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also{
            // Runs on every view creation, not once per instance. A view rebuilt after returning
            // from the back stack reports the screen again.
            appUsageTracker.trackScreen("m4m/measurement", MeasurementFragment::class.java.simpleName)
        }
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): M4mMeasurementBinding {

        return M4mMeasurementBinding.inflate(inflater, container, false)
    }

    companion object

}
