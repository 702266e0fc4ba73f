package com.zenrevo.ecmobile.ecmobileandroid.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.AboutBinding
import it.abb.ekipconnect.R
import java.util.Calendar
import javax.inject.Inject
import app.util.makeClickable
import tracking.AppUsageTracker

@AndroidEntryPoint
class AboutFragment : Hilt_AboutFragment<AboutBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws if the base class returns no view; the view returned by makeClickable is
        // the one the fragment returns.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()
        appUsageTracker.trackPage("about", AboutFragment::class.java.simpleName)

        // Title
        setTitleRes(R.string.about_title)


        // Fill the about
        binding.appNameTextView.setText(R.string.app_name)
        binding.appVersionTextView.text = String.format(getString(R.string.about_app_version), "3.4.0", 2022072506)
        // The year is read from the device calendar each time the view is created, so it follows
        // the device clock and not the build.
        binding.appCopyrightTextView.text = String.format(getString(R.string.about_app_copyright), Calendar.getInstance().get(Calendar.YEAR))

        // WebView
        binding.termsWebView.loadUrl("file:///android_asset/aboutus/" + getString(R.string.about_us_file_name))

        return rootView
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): AboutBinding {
        // Passing false leaves attaching the view to the container to the fragment system.
        return AboutBinding.inflate(inflater, container, false)
    }

}
