/*
 * Shows the details of one SMR profile. It reads the profile index from the arguments, fetches
 * that profile, sets the title and logs the screen. It then builds a small HTML page from the
 * profile's named groups and loads it into a WebView.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.SmrProfileDetailBinding
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.device.NamedGroup
import services.SmrConfigService
import services.SmrDeviceService
import tracking.AppUsageTracker
import app.util.makeClickable
import app.services2.DeviceInfoUtils

class ProfileDetailFragment : Hilt_ProfileDetailFragment<SmrProfileDetailBinding>() {
    @Inject
    lateinit var smrConfigService: SmrConfigService

    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SmrProfileDetailBinding =
        SmrProfileDetailBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        // -1 is used only when there are no arguments; Bundle.getInt returns 0 for a missing key.
        val profileIndex = arguments?.getInt("profileIndex") ?: -1
        val profile = smrConfigService.getProfileAt(smrDeviceService, profileIndex)
        setTitleText(
            getString(
                R.string.smr_screen_title_configuration_profile_setting_detail,
                DeviceInfoUtils.resolveString(requireContext(), "smr_profile_${profile}".lowercase())
            )
        )
        // Spaces become underscores, so a profile printed as "Profile 2" is logged as
        // "smr/profile_detail_Profile_2".
        appUsageTracker.trackScreen(
            "smr/profile_detail_${profile.toString().replace(" ", "_")}",
            ProfileDetailFragment::class.java.simpleName
        )
        // Clicked links load inside this WebView instead of leaving the app.
        binding.detailWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.let { url?.let { u -> view.loadUrl(u) } }
                return true // the URL is handled here, not by the WebView itself
            }
        }
        smrConfigService.getProfileDetails(smrDeviceService, profile).apply {
            renderProfileDetails(this)
        }
        return view
    }

    /**
     * Layout: an h2 title, then an h3 per group. Each entry gives an optional label span followed
     * by one span and break per value. For example, ("Limit", ["10","20"]) yields
     * <span>Limit</span><span>10</span><br /><span>20</span><br />.
     */
    private fun renderProfileDetails(profileDetails: Pair<String, List<NamedGroup>>) {
        val title = DeviceInfoUtils.resolveString(requireContext(), "smr_profile_${profileDetails.first}".lowercase())
        val params = profileDetails.second
        val sb = StringBuilder()
        sb.append("<h2>$title</h2>")
        params.forEach { group ->
            sb.append("<h3>${group.label}</h3>")
            group.entries.forEach { entry ->
                if (!TextUtils.isEmpty(entry.first)) {
                    sb.append("<span>${entry.first}</span>")
                }
                entry.second.forEach { value ->
                    sb.append("<span>$value</span><br />")
                }
            }
        }
        // With a null base URL, the page is loaded as UTF-8 HTML with no base address.
        binding.detailWebView.loadDataWithBaseURL(null, sb.toString(), "text/html; charset=utf-8", "UTF-8", null)
    }
}
