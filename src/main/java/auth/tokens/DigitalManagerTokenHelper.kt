/*
 * Supplies an access token for the digital manager scopes, keeping it both in memory and in
 * encrypted preferences. fetchToken first asks resolvePath for a stored token that still passes
 * isTokenValid. On a miss it calls checkAvailable to start a silent MSAL request, then blocks its
 * IO thread until the refreshing flag drops. The callback stores the result through saveTokens, so
 * the second resolvePath call returns the new token or null.
 */
package auth.tokens

import android.content.Context
import android.os.SystemClock
import app.util.encryptedPreferences
import app.util.isTokenValid
import constants.ApiScopes
import device.config.AuthManager
import device.config.DebugLogger
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DigitalManagerTokenHelper : AuthManager.DataSource {

    /**
     * Set only while a silent request is in flight. The callback clears it, and fetchToken polls it
     * through isSupported.
     */
    @Volatile
    private var refreshing = false

    /**
     * In-memory copy of the stored token; while it is null, resolvePath rereads encrypted
     * preferences.
     */
    private var accessToken: String? = null
    private var tokenId: String? = null

    override fun resolvePath(context: Context): String? {
        if (accessToken == null) {
            accessToken = context.encryptedPreferences().getString(accessTokenKey, null)
        }
        // An expired or unreadable token is wiped from memory and storage, so callers get null and
        // fetchToken falls through to a refresh.
        if (!isTokenValid(accessToken)) {
            saveTokens(context, null, null)
        }
        return accessToken
    }

    override suspend fun checkAvailable(context: Context): Boolean {
        // With no MSAL app no request can start, so the flag is cleared and false returns before
        // the account is read.
        val msalApp: ISingleAccountPublicClientApplication = AuthManager.msalApp ?: run {
            refreshing = false
            return false
        }
        val started =
            AuthManager.account?.let { account ->
                try {
                    val init = buildSilentParameters(msalApp, account, DigitalManagerCallback(context))
                    // Set before the async call so fetchToken cannot see false between the
                    // hand-off and the callback; if the call throws, the catch yields null and the
                    // flag is cleared below.
                    refreshing = true
                    msalApp.acquireTokenSilentAsync(AcquireTokenSilentParameters(init))
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        // True only when the async request was handed to MSAL. A missing account or a thrown
        // exception leaves it false, so fetchToken's wait loop ends at once.
        if (started == null) refreshing = false
        return started ?: false
    }

    private suspend fun buildSilentParameters(
        msalApp: ISingleAccountPublicClientApplication,
        account: IAccount,
        callback: SilentAuthenticationCallback
    ): AcquireTokenSilentParameters.Builder {
        // The authority is read from the MSAL configuration's default, so the request uses
        // whatever that configuration holds.
        val builder = AcquireTokenSilentParameters.Builder()
            .withScopes(ApiScopes.accessScopes.toList())
            .fromAuthority(msalApp.configuration.defaultAuthority.authorityURL.toString())
            .forAccount(account)
            .withCallback(callback)
        return builder
    }

    private class DigitalManagerCallback(private val context: Context) :
        SilentAuthenticationCallback {
        override fun onError(exception: MsalException) {
            DebugLogger.logError("digitalManagerIdToken", exception.message)
            // A failed refresh wipes both tokens, so the resolvePath call after the wait returns
            // null.
            saveTokens(context, null, null)
            refreshing = false
        }

        override fun onSuccess(result: IAuthenticationResult?) {
            // A null result is stored as two nulls, the same outcome as an error.
            val (idToken, token) =
                if (result != null) result.account.idToken to result.accessToken else null to null
            accessToken = token
            saveTokens(context, idToken, token)
            refreshing = false
        }
    }

    fun saveTokens(context: Context, idToken: String?, accessToken: String?) {
        this.accessToken = accessToken
        tokenId = idToken
        // The fields are set before this write, so resolvePath sees the new values even while
        // apply is still persisting them.
        context.encryptedPreferences().edit()
            .putString(accessTokenKey, accessToken)
            .putString(tokenIdKey, idToken)
            .apply()
    }

    val accessTokenKey = "DigitalManager.AccessToken"
    val tokenIdKey = "DigitalManager.TokenId"

    /**
     * Clears both tokens, so the next fetchToken has to start a silent refresh.
     */
    override fun prepare(context: Context) {
        saveTokens(context, null, null)
    }

    override fun isSupported() = refreshing

    override suspend fun fetchToken(context: Context) = withContext(Dispatchers.IO) {
        // A valid cached token returns here at once, with no MSAL call.
        resolvePath(context) ?: try {
            checkAvailable(context)
            // Wait until the silent token callback has finished.
            while (isSupported()) {
                // Blocking poll every 50 ms; a callback arriving after 180 ms ends the loop after
                // four sleeps. There is no timeout, so the wait lasts as long as refreshing stays
                // true.
                SystemClock.sleep(50)
            }
            resolvePath(context)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
