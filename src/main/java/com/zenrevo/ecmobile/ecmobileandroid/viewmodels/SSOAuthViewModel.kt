/*
 * Runs the app's single-account MSAL sign-in and publishes its progress as SessionState values
 * through stateLiveData. Construction starts creating the MSAL app asynchronously, and
 * CreatedListener posts it into msalAppData. login, loadAccount and logout all go through that
 * value, and their MSAL calls are skipped while it is still null. Interactive and silent successes
 * both end in handleAuthResult. On the IO dispatcher it prepares per-user storage, writes the Key
 * and IV secrets, then fetches and posts the user document before reporting LOGGED_IN. If any step
 * throws, it falls back to a locally stored directory, default name and profile, or reports
 * LOG_IN_ERROR.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.contract.ByteCodec
import app.device.contract.FileStore
import app.device.contract.ResultSource
import app.util.encryptedPreferences
import app.util3.clearUserProfile
import app.util3.getUserProfile
import app.util3.hasUserProfile
import ble.device.SessionState
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.MultiTenantAccount
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import constants.ApiScopes
import device.config.AuthManager
import device.config.DebugLogger
import device.config.DeviceFileManager
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class SSOAuthViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Assigned from outside after construction. handleAuthResult and logout read these services,
     * and reading one before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var cryptographyService: ByteCodec
    lateinit var accountService: ResultSource
    lateinit var ssoAuthService: FileStore

    private val authListener = AuthListener()
    private val silentListener = SilentListener()
    private val currentAccountListener = CurrentAccountListener()
    private val signOutListener = SignOutListener()
    private val createdListener = CreatedListener()
    /**
     * Holds the created MSAL application. It is null until creation finishes, and it is set back
     * to null if creation fails.
     */
    private val msalAppData = MutableLiveData<ISingleAccountPublicClientApplication?>()
    /**
     * Starts as INITIALIZING and keeps that value until a callback or public method posts another
     * state.
     */
    private val sessionStateData = MutableLiveData(SessionState.INITIALIZING)
    /**
     * Lazy, so the encrypted preferences are opened only on first use: in logout or on the
     * fallback path of handleAuthResult.
     */
    private val prefs by lazy { getApplication<Application>().encryptedPreferences() }

    init {
        // Creation completes later, through createdListener, using the configuration in the raw
        // resource auth_config.
        PublicClientApplication.createSingleAccountPublicClientApplication(app, R.raw.auth_config,
                createdListener)
    }

    /**
     * For a MultiTenantAccount with at least one tenant profile, returns the id token of the first
     * entry in the tenantProfiles map. Otherwise it returns the account's own id token.
     */
    private suspend fun idToken(result: IAuthenticationResult): String? {
        return if (result.account is MultiTenantAccount) {
            val account = result.account as MultiTenantAccount
            if (account.tenantProfiles.entries.size > 0) {
                account.tenantProfiles.entries.first().value.idToken
            } else {
                result.account.idToken
            }
        } else {
            result.account.idToken
        }
    }

    private inner class SignOutListener : ISingleAccountPublicClientApplication.SignOutCallback {
        override fun onError(exception: MsalException) {
            DebugLogger.logError("MSAL", exception.message)
            // A failed sign-out still reports NO_USER, so the UI leaves the signed-in state either
            // way.
            sessionStateData.postValue(SessionState.NO_USER)
        }

        override fun onSignOut() {
            // Both values are set on the main thread with setValue, so active observers receive
            // LOGGED_OUT and then NO_USER. Two back-to-back postValue calls could merge, and
            // observers would then see only NO_USER.
            viewModelScope.launch(Dispatchers.Main) {
                sessionStateData.value = SessionState.LOGGED_OUT
                sessionStateData.value = SessionState.NO_USER
            }
        }
    }

    /**
     * Fetches a map for keyString from cryptographyService and encrypts its "value" entry using
     * key and its "timestamp" entry. The result goes to a file named by keyString lowercased with
     * Locale.ROOT, so "IV" becomes "iv" even under a Turkish locale, where it would otherwise
     * become "ıv". Any exception is caught here, so the caller always goes on to its next step.
     */
    private suspend fun initProfileDataSecret(
            context: Context,
            key: String,
            keyString: String
    ) {
        try {
            val values = cryptographyService.fetchValues(keyString, key)
            val encrypted = cryptographyService.encrypt(values["value"] as String, key, values["timestamp"] as String)
            ssoAuthService.writeFile(context, keyString.lowercase(Locale.ROOT), encrypted)
        } catch (ignored: Throwable) {
        }
    }

    private fun handleAuthResult(result: IAuthenticationResult) {
        val context = getApplication<Application>()
        // File and network work runs on the IO dispatcher, which is why the states below are
        // posted rather than set.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The access token serves as the key for the storage path, both secrets and the
                // document fetch.
                val acctId = result.accessToken
                val userId = idToken(result)

                ssoAuthService.buildPath(context, userId, acctId)
                // Publishes the signed-in account through the shared AuthManager object.
                AuthManager.account = result.account

                initProfileDataSecret(context, acctId, "Key")
                initProfileDataSecret(context, acctId, "IV")

                val graphUser = ssoAuthService.fetchDocument(context, acctId)
                accountService.post(graphUser)

                sessionStateData.postValue(SessionState.LOGGED_IN)
            } catch (e: Exception) {
                // Falls back to the locally stored profile when the online login fails
                val dir = ssoAuthService.getDirectory(context)
                val defaultName = ssoAuthService.getDefaultName(context)
                val hasProfileInfo = prefs.hasUserProfile()
                val userProfileData = if (hasProfileInfo) prefs.getUserProfile() else null

                // The offline fallback needs all three: a non-empty directory, a non-empty default
                // name and a stored profile. If any is missing, the path is rebuilt with nulls.
                if ((dir == null || dir.isEmpty()) || (defaultName == null || defaultName.isEmpty()) || (userProfileData == null)) {
                    ssoAuthService.buildPath(context, null, null)
                    // Switches to the main thread so LOG_IN_ERROR reaches observers before
                    // NO_USER, as in onSignOut.
                    withContext(Dispatchers.Main) {
                        sessionStateData.value = SessionState.LOG_IN_ERROR
                        sessionStateData.value = SessionState.NO_USER
                    }
                } else {
                    // On the fallback path, the stored directory takes the place of the access
                    // token as the secrets' key.
                    initProfileDataSecret(context, dir, "Key")
                    initProfileDataSecret(context, dir, "IV")
                    sessionStateData.postValue(SessionState.LOGGED_IN)
                }
            }
        }
    }

    // Loads the account cached by MSAL and, if there is one, acquires a token silently
    fun loadAccount() {
        sessionStateData.postValue(SessionState.LOAD_ACCOUNT_LOCAL)
        // The state is posted before the lookup. When the MSAL app is not yet created, no callback
        // follows and LOAD_ACCOUNT_LOCAL remains the state.
        msalAppData.value?.getCurrentAccountAsync(currentAccountListener)
    }

    fun logout() {
        val context = getApplication<Application>()
        // Local data is cleared first: the service cache, the stored profile and the cached avatar
        // file. MSAL sign-out runs last, and its result then arrives in signOutListener.
        ssoAuthService.clearCache(context)
        prefs.clearUserProfile()
        DeviceFileManager.resolveFile(context, "avatar", "cache", false).delete()
        sessionStateData.postValue(SessionState.LOG_OUT_PROGRESS)
        AuthManager.account = null
        msalAppData.value?.signOut(signOutListener)
    }

    fun login(activity: Activity) {
        sessionStateData.postValue(SessionState.LOG_IN_PROGRESS)
        msalAppData.value?.signIn(activity, "", ApiScopes.graphScopes, authListener)
    }

    private inner class AuthListener : AuthenticationCallback {
        override fun onError(exception: MsalException) {
            DebugLogger.logError("MSAL", exception.message)
            // An interactive sign-in error runs the full logout, which also clears locally stored
            // data.
            logout()
        }

        override fun onCancel() {
            sessionStateData.postValue(SessionState.NO_USER)
        }

        override fun onSuccess(result: IAuthenticationResult?) {
            handleAuthResult(result!!)
        }
    }

    private inner class SilentListener : SilentAuthenticationCallback {
        override fun onError(exception: MsalException) {
            sessionStateData.postValue(SessionState.NO_USER)
            DebugLogger.logError("MSAL", exception.message)
        }

        override fun onSuccess(authenticationResult: IAuthenticationResult) {
            handleAuthResult(authenticationResult)
        }
    }

    private inner class CurrentAccountListener : ISingleAccountPublicClientApplication.CurrentAccountCallback {
        override fun onAccountLoaded(account: IAccount?) {
            // Silent token acquisition uses the configured default authority. Its result reaches
            // silentListener, and on success it goes on to handleAuthResult.
            val app = accountLiveData.value!!
            val authority = app.configuration.defaultAuthority.authorityURL.toString()
            app.acquireTokenSilentAsync(ApiScopes.graphScopes, authority, silentListener)
        }

        override fun onError(exception: MsalException) {
            DebugLogger.logError("MSAL", exception.message)
            sessionStateData.postValue(SessionState.NO_USER)
        }

        override fun onAccountChanged(priorAccount: IAccount?, currentAccount: IAccount?) {
            // Only the removal of the account changes state. Switching to a different account
            // posts nothing.
            if (currentAccount == null) {
                sessionStateData.postValue(SessionState.NO_USER)
            }
        }
    }

    private inner class CreatedListener() : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
        override fun onCreated(application: ISingleAccountPublicClientApplication) {
            msalAppData.postValue(application)
            // Also stored in AuthManager so code outside this view model can reach the MSAL app.
            AuthManager.msalApp = application
        }

        override fun onError(exception: MsalException) {
            DebugLogger.logError("MSAL", exception.message)
            msalAppData.postValue(null)
            AuthManager.msalApp = null
            // Failed creation leaves msalAppData null, so login, loadAccount and logout skip their
            // MSAL calls from then on.
            sessionStateData.postValue(SessionState.ERROR)
        }
    }

    /**
     * Read-only views for observers; only this class writes the backing MutableLiveData.
     */
    val accountLiveData: LiveData<ISingleAccountPublicClientApplication?>
        get() = msalAppData

    val stateLiveData: LiveData<SessionState>
        get() = sessionStateData

}
