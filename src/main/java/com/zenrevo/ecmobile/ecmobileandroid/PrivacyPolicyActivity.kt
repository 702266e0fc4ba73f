/*
 * onCreate first checks the stored acceptance flag and forwards at once when it is set. Otherwise
 * it records the screen view, loads the policy page from the app's assets and wires the two
 * buttons. Both handlers record a tap event before acting, and only accepting writes anything to
 * the encrypted preferences, so declining leaves the screen to appear again on the next start.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.edit
import app.ui.binding.EulaBinding
import app.util.encryptedPreferences
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject
import tracking.AppUsageTracker

/**
 * Second step of the first run, opened by EulaActivity: shows the bundled privacy policy. Accepting
 * it completes the setup (isSetupComplete reads these two keys) and goes on to sign-in.
 */
@AndroidEntryPoint
class PrivacyPolicyActivity : Hilt_PrivacyPolicyActivity<EulaBinding>() {

    @Inject
    lateinit var presenter: AppUsageTracker

    /**
     * Opened on first use, which is the flag check in onCreate.
     */
    private val preferences by lazy { encryptedPreferences() }

    override fun createBinding(inflater: LayoutInflater): EulaBinding = EulaBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An earlier acceptance skips the tracking and the page load, and openSignIn also finishes
        // this activity so it is not left on the back stack.
        if (preferences.getBoolean("isPrivacyPolicyAccepted", false)) {
            openSignIn()
            return
        }
        presenter.trackScreen(screen = "privacy_policy", classname = PrivacyPolicyActivity::class.java.simpleName)
        title = getString(R.string.privacy_policy_title)
        binding.textView.setText(R.string.privacy_policy_title)
        // Only the bundled document is shown; it needs no script.
        binding.contentWebView.settings.javaScriptEnabled = false
        // The file name comes from a string resource, so each locale's resources can point to a
        // different asset under aboutus.
        binding.contentWebView.loadUrl("file:///android_asset/aboutus/${getString(R.string.privacy_policy_file_name)}")

        binding.agreeButton.setOnClickListener(::onAcceptClicked)
        binding.exitButton.setOnClickListener(::onDeclineClicked)
    }

    private fun onAcceptClicked(v: View) {
        presenter.trackEvent(screen = "privacy_policy", action = "tap", label = "accept")
        // commit = true writes synchronously, so both flags are stored before the sign-in screen
        // is started and this activity finishes.
        preferences.edit(commit = true) {
            putBoolean("isPrivacyPolicyAccepted", true)
            putBoolean("isFirstTime", false)
        }
        openSignIn()
    }

    private fun onDeclineClicked(v: View) {
        presenter.trackEvent(screen = "privacy_policy", action = "tap", label = "do_not_accept")
        // Nothing is stored on decline.
        finish()
    }

    private fun openSignIn() {
        // Setting the package limits the intent to this app's own package.
        startActivity(Intent(applicationContext, SSOAuthActivity::class.java).apply { `package` = packageName })
        finish()
    }
}
