/*
 * Drives the sign-in screen from two LiveData streams of the view model. The session state decides
 * which views show and when to move on, and the client object triggers either loading the account
 * or logging out. When the state reaches LOGGED_IN, the activity opens MainActivity and finishes.
 * Launching with a string extra "logout" set to "true" makes the arrival of a client end the
 * session instead of loading it. Button and link taps all go through one click listener that
 * switches on the view id.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import tracking.AppUsageTracker
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Observer
import app.ui.binding.SsoAuthBinding
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject
import device.config.DebugLogger
import ble.device.SessionState

@AndroidEntryPoint
class SSOAuthActivity : Hilt_SSOAuthActivity<SsoAuthBinding>() {
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private val viewModelDelegate: SSOAuthViewModel by viewModels()

    private val clickListener: AuthClickListener = AuthClickListener()

    private val accountObserver: AccountObserver = AccountObserver()

    private val stateObserver: AuthStateObserver = AuthStateObserver()

    private val viewModel
        get() = viewModelDelegate

    /**
     * False when there are no extras, no "logout" key, or a value other than the exact string
     * "true". A non-string extra under that key reads as null from getString.
     */
    private val logoutExtra: Boolean
        get() {
            val extras = this.intent.extras
            return extras != null && extras.getString("logout") == "true"
        }

    /**
     * The loading, clearing and account-check states share one layout: the progress bar is shown,
     * the login form is hidden, and only the message text differs.
     */
    private fun showLoading() {
        binding.loadingTextView.setText(R.string.account_loading_data_message)
        binding.quickSettingsProgressBar.visibility = View.VISIBLE
        binding.loginLayout.visibility = View.GONE
    }

    private fun showClearing() {
        binding.loadingTextView.setText(R.string.account_clearing_account_data_message)
        binding.quickSettingsProgressBar.visibility = View.VISIBLE
        binding.loginLayout.visibility = View.GONE
    }

    private fun showAccountCheck() {
        binding.loadingTextView.setText(R.string.account_check_account_data_message)
        binding.quickSettingsProgressBar.visibility = View.VISIBLE
        binding.loginLayout.visibility = View.GONE
    }

    /**
     * Leaves the views as the previous state set them.
     */
    private fun showLocalLoad() {
        // No UI change for this state
    }

    private fun loadAccount() {
        viewModel.loadAccount()
    }

    /**
     * ERROR, LOGGED_OUT and NO_USER all return to the login form with the progress bar hidden.
     */
    private fun showError() {
        binding.quickSettingsProgressBar.visibility = View.GONE
        binding.loginLayout.visibility = View.VISIBLE
    }

    /**
     * Shows only a toast. The progress bar and form keep the visibility set by the previous state.
     */
    private fun showLoginError() {
        Toast
            .makeText(
                this,
                "Authentication failed",
                Toast.LENGTH_LONG
            )
            .show()
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
            .setPackage(packageName)
        startActivity(intent)

        // Finishing removes this screen, so it is not left behind MainActivity.
        finish()
    }

    private fun showLoggedOut() {
        binding.quickSettingsProgressBar.visibility = View.GONE
        binding.loginLayout.visibility = View.VISIBLE
    }

    private fun showNoUser() {
        binding.quickSettingsProgressBar.visibility = View.GONE
        binding.loginLayout.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appUsageTracker.trackScreen("authentication", SSOAuthActivity::class.java.getSimpleName());
        // The observers are bound to this activity's lifecycle, so updates arrive only while it is
        // at least started.
        viewModel.accountLiveData.observe(this, this.accountObserver)

        viewModel.stateLiveData.observe(this, this.stateObserver)

        binding.loginButton.setOnClickListener(clickListener)
        binding.forgotPasswordTextView.setOnClickListener(clickListener)
        binding.signUpTextView.setOnClickListener(clickListener)
    }

    override fun onDestroy() {
        viewModel.accountLiveData.removeObservers(this)
        viewModel.stateLiveData.removeObservers(this)

        super.onDestroy()
    }

    override fun createBinding(inflater: LayoutInflater): SsoAuthBinding {
        return SsoAuthBinding.inflate(inflater)
    }

    private inner class AuthStateObserver : Observer<SessionState> {
        override fun onChanged(value: SessionState) {
            when (value) {
                SessionState.INITIALIZING -> showAccountCheck()
                // INITIALIZED starts the account load here, in addition to the path through
                // AccountObserver.
                SessionState.INITIALIZED -> loadAccount()
                SessionState.LOAD_ACCOUNT_LOCAL -> showLocalLoad()
                SessionState.NO_USER -> showNoUser()
                SessionState.LOG_IN_PROGRESS -> showLoading()
                SessionState.LOG_IN_ERROR -> showLoginError()
                SessionState.LOGGED_IN -> navigateToMain()
                SessionState.LOG_OUT_PROGRESS -> showClearing()
                SessionState.LOGGED_OUT -> showLoggedOut()
                SessionState.ERROR -> showError()
            }
        }
    }

    private inner class AuthClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // A null view or any other id matches no branch, and the tap is ignored.
            when (view?.id) {
                R.id.loginButton -> {
                    getViewModel(this@SSOAuthActivity).login(this@SSOAuthActivity)
                }
                R.id.forgotPasswordTextView -> {
                    // Both links open in a Custom Tab rather than inside this screen.
                    CustomTabsIntent
                        .Builder()
                        .build()
                        .launchUrl(
                            this@SSOAuthActivity,
                            Uri.parse("https://usermanagement.example/account/ForgotPassword")
                        )
                }
                R.id.signUpTextView -> {
                    CustomTabsIntent
                        .Builder()
                        .build()
                        .launchUrl(
                            this@SSOAuthActivity,
                            Uri.parse("https://usermanagement.example/account/register")
                        )
                }
            }
        }
    }

    private inner class AccountObserver : Observer<ISingleAccountPublicClientApplication?> {
        override fun onChanged(account: ISingleAccountPublicClientApplication?) {
            // Only a non-null client leads anywhere. The logout extra then chooses between ending
            // the session and loading the account.
            if (account != null) {
                if (getIsLogout(this@SSOAuthActivity)) {
                    getViewModel(this@SSOAuthActivity).logout()
                } else {
                    getViewModel(this@SSOAuthActivity).loadAccount()
                }
            } else {
                // A null client is only logged. No views change here, so the screen waits for the
                // next value on stateLiveData.
                DebugLogger.logError(
                    "SSOAuthActivity_MSAL",
                    "Error occured during application"
                )
            }
        }
    }

    /**
     * These static helpers let the inner classes reach the private viewModel and logoutExtra of a
     * given instance.
     */
    companion object {
        private fun getViewModel(activity: SSOAuthActivity): SSOAuthViewModel {
            return activity.viewModel
        }

        private fun getIsLogout(activity: SSOAuthActivity): Boolean {
            return activity.logoutExtra
        }
    }
}
