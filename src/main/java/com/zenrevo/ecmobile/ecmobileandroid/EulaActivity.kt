/*
 * Shows the license agreement from a bundled asset in a WebView and records the user's answer in
 * encrypted preferences under "isEulaAccepted". Once that flag is true, opening this screen
 * forwards straight to PrivacyPolicyActivity and finishes, so the agreement keeps appearing until
 * it is accepted. Accepting stores the flag and moves on the same way. Declining asks for
 * confirmation and then closes the screen. Screen and tap events go to the injected
 * AppUsageTracker.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.edit
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EulaBinding
import device.config.DialogHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.util.encryptedPreferences
import tracking.AppUsageTracker

@AndroidEntryPoint
class EulaActivity : Hilt_EulaActivity<EulaBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Created on first use, so the preferences are not opened until onCreate reads the flag.
     */
    private val preferences by lazy { encryptedPreferences() }

    override fun createBinding(inflater: LayoutInflater): EulaBinding = EulaBinding.inflate(inflater)

    /**
     * Takes over every link the page navigates to and opens it in a Custom Tab. It returns true so
     * the WebView itself never leaves the agreement.
     */
    private class UrlOpeningWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            CustomTabsIntent.Builder().build().launchUrl(view.context, Uri.parse(url))
            return true
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skip the agreement if it was already accepted
        if (preferences.getBoolean("isEulaAccepted", false)) {
            // The explicit package keeps the intent inside this app. The return below skips
            // tracking and WebView setup for a screen that is already finishing.
            val intent = Intent(applicationContext, PrivacyPolicyActivity::class.java).apply { `package` = packageName }
            startActivity(intent)
            finish()
            return
        }
        appUsageTracker.trackScreen(screen = "terms_of_service", classname = EulaActivity::class.java.simpleName)
        title = getString(R.string.license_agreement_title)
        val settings: WebSettings = binding.contentWebView.settings
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(false)
        settings.domStorageEnabled = true
        settings.displayZoomControls = true
        // Mixed content compatibility mode
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.savePassword = false
        // No JS should be running here. We are only displaying the End user license
        settings.javaScriptEnabled = false
        // These named interfaces are removed from the WebView so the loaded page cannot reach
        // them.
        binding.contentWebView.removeJavascriptInterface("searchBoxJavaBridge_")
        binding.contentWebView.removeJavascriptInterface("accessibility")
        binding.contentWebView.removeJavascriptInterface("accessibilityTraversal")
        binding.contentWebView.setWebViewClient(UrlOpeningWebViewClient())
        // The asset file name comes from a string resource, so each locale can point at its own
        // agreement file.
        binding.contentWebView.loadUrl("file:///android_asset/aboutus/${getString(R.string.terms_of_service_file_name)}")

        binding.agreeButton.setOnClickListener(::onAcceptClicked)
        binding.exitButton.setOnClickListener(::onDeclineClicked)
    }

    private fun onAcceptClicked(v: View) {
        appUsageTracker.trackEvent(screen = "terms_of_service", action = "tap", label = "accept")
        // The flag is written before the next screen starts, so any later launch of this activity
        // skips straight past the agreement.
        preferences.edit {
            putBoolean("isEulaAccepted", true)
        }
        val intent = Intent(applicationContext, PrivacyPolicyActivity::class.java).apply { `package` = packageName }
        startActivity(intent)
        finish()
    }

    private fun onDeclineClicked(v: View) {
        // Only the Quit button tracks the refusal and finishes. Cancel just closes the dialog and
        // leaves the agreement on screen.
        DialogHelper.showConfirmDialog(
            context = this,
            title = getString(R.string.dialog_terms_of_service_notagree_title),
            message = getString(R.string.dialog_terms_of_service_notagree_message),
            positiveButtonText = getString(R.string.button_quit),
            negativeButtonText = getString(R.string.button_cancel),
            onConfirm = {
                appUsageTracker.trackEvent(screen = "terms_of_service", action = "tap", label = "do_not_accept")
                finish()
            },
            onDismiss = null
        )
    }
}
