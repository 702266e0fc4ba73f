/*
 * Supplies an access token for the EAM backend scopes, cached in memory and mirrored in encrypted
 * preferences under the EAM keys. Callers use fetchToken, which returns a stored token when
 * isTokenValid accepts it. Otherwise it starts a silent MSAL request through checkAvailable and
 * spins on the volatile refreshing flag, which EamCallback clears after saving either the new
 * tokens or nulls. The token is then reread through resolvePath, so saveTokens is the single place
 * where memory and storage change together.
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

object EamTokenHelper : AuthManager.DataSource {

    /**
     * Set only while a silent request is in flight. EamCallback clears it, and fetchToken polls it
     * through isSupported.
     */
    @Volatile
    private var refreshing = false

    /**
     * Null means not yet loaded or cleared; resolvePath then falls back to encrypted preferences.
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
        // No MSAL app means nothing can refresh, so false returns and the wait loop ends at once.
        val msalApp: ISingleAccountPublicClientApplication = AuthManager.msalApp ?: run {
            refreshing = false
            return false
        }
        val started =
            AuthManager.account?.let { account ->
                try {
                    val init = buildSilentParameters(msalApp, account, EamCallback(context))
                    // Raised just before the async call, so fetchToken's loop waits for
                    // EamCallback instead of ending early.
                    refreshing = true
                    msalApp.acquireTokenSilentAsync(AcquireTokenSilentParameters(init))
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        // The flag is set before the async request is handed to MSAL. A missing account or a thrown
        // exception clears it, so the wait loop in fetchToken ends at once.
        if (started == null) refreshing = false
        return started ?: false
    }

    private suspend fun buildSilentParameters(
        msalApp: ISingleAccountPublicClientApplication,
        account: IAccount,
        callback: SilentAuthenticationCallback
    ): AcquireTokenSilentParameters.Builder {
        // Same request shape as the access-token path, but the scopes come from
        // ApiScopes.elbackendScopes.
        val builder = AcquireTokenSilentParameters.Builder()
            .withScopes(ApiScopes.elbackendScopes.toList())
            .fromAuthority(msalApp.configuration.defaultAuthority.authorityURL.toString())
            .forAccount(account)
            .withCallback(callback)
        return builder
    }

    private class EamCallback(private val context: Context) : SilentAuthenticationCallback {
        override fun onError(exception: MsalException) {
            DebugLogger.logError("eamIdToken", exception.message)
            // Errors clear the saved tokens, so fetchToken returns null after the wait ends.
            saveTokens(context, null, null)
            refreshing = false
        }

        override fun onSuccess(result: IAuthenticationResult?) {
            val (idToken, token) =
                if (result != null) result.account.idToken to result.accessToken else null to null
            // saveTokens updates the in-memory field as well as storage, so the next resolvePath
            // sees this token without reading preferences.
            saveTokens(context, idToken, token)
            refreshing = false
        }
    }

    /**
     * Public, so other code can also write or clear the EAM tokens; passing nulls writes nulls
     * under both keys.
     */
    fun saveTokens(context: Context, idToken: String?, accessToken: String?) {
        this.accessToken = accessToken
        tokenId = idToken
        context.encryptedPreferences().edit()
            .putString(accessTokenKey, accessToken)
            .putString(tokenIdKey, idToken)
            .apply()
    }

    val accessTokenKey = "EAM_Token"
    val tokenIdKey = "EAM_TokenId"

    /**
     * Drops any saved tokens, so the next fetchToken must go through a silent refresh.
     */
    override fun prepare(context: Context) {
        saveTokens(context, null, null)
    }

    override fun isSupported() = refreshing

    override suspend fun fetchToken(context: Context) = withContext(Dispatchers.IO) {
        // A stored token that passes isTokenValid is returned here without contacting MSAL.
        resolvePath(context) ?: try {
            checkAvailable(context)
            // Wait until the silent token callback has finished.
            while (isSupported()) {
                // Sleeps 50 ms per check on an IO thread; a refresh that takes 120 ms keeps the
                // loop for three sleeps. No upper bound is set on the wait.
                SystemClock.sleep(50)
            }
            resolvePath(context)
        } catch (e: Exception) {
            // Exceptions are printed and turned into a null result.
            e.printStackTrace()
            null
        }
    }
}
