/*
 * Supplies an access token for the ApiScopes.raiseScopes scopes through AuthManager's DataSource
 * contract, caching it in memory and in encrypted preferences. A fetchToken call reuses the token
 * resolvePath finds. Otherwise it starts a silent MSAL request through checkAvailable and spins
 * until SilentCallback saves the outcome and resets refreshing. Callers on IO threads and the MSAL
 * callback share the refreshing flag and both cached fields.
 */
package auth.tokens

import android.content.Context
import android.os.SystemClock
import app.util.encryptedPreferences
import app.util.isTokenValid
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import constants.ApiScopes
import device.config.AuthManager
import device.config.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RaiseTokenHelper : AuthManager.DataSource {

    /**
     * Keys in encrypted preferences for the access token and the ID token, written only through
     * saveToken.
     */
    val tokenKey = "RaiseToken"
    val tokenIdKey = "RaiseTokenId"

    /**
     * Volatile so the reset made in SilentCallback reaches the loop in fetchToken. Stays true from
     * the start of a request until its callback, unless the start itself throws.
     */
    @Volatile
    private var refreshing = false
    /**
     * cachedToken is loaded lazily by resolvePath; cachedTokenId is only ever written.
     */
    private var cachedToken: String? = null
    private var cachedTokenId: String? = null

    // values captured when the object is initialized; not read afterwards
    private val initialToken = cachedToken
    private val initialTokenId = cachedTokenId

    /**
     * Success means only that the asynchronous request was launched; the token arrives later
     * through SilentCallback.
     */
    override suspend fun checkAvailable(ctx: Context) : Boolean {
        val client = AuthManager.msalApp
        if (client == null) {
            refreshing = false
            return false
        }
        val acct = AuthManager.account
        if (acct == null) {
            refreshing = false
            return false
        }

        var success = false
        refreshing = true
        try {
            client.acquireTokenSilentAsync(
                AcquireTokenSilentParameters(buildSilentParameters(client, acct, SilentCallback(ctx))
            ))
            success = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set before the request starts and cleared here if it failed to start; a callback resets
        // it to false when the request ends.
        if (!success) refreshing = false
        return success
    }

    /**
     * The same request shape as other silent requests, but with raiseScopes: default authority,
     * current account, callback cb.
     */
    private suspend fun buildSilentParameters(client: ISingleAccountPublicClientApplication, acct: IAccount, cb: SilentAuthenticationCallback) : AcquireTokenSilentParameters.Builder {
        return AcquireTokenSilentParameters.Builder()
            .withScopes(ApiScopes.raiseScopes.toList())
            .fromAuthority(client.configuration.defaultAuthority.authorityURL.toString())
            .forAccount(acct)
            .withCallback(cb)
    }

    /**
     * Stores the outcome and then resets refreshing; that order lets fetchToken read the saved
     * token as soon as its loop ends.
     */
    private class SilentCallback(private val ctx: Context) : SilentAuthenticationCallback {
        override fun onSuccess(ar: IAuthenticationResult?) {
            // With a null result both values become null and the later resolvePath reports no
            // token.
            val (tokenId, token) = if (ar != null) {
                ar.account.idToken to ar.accessToken
            } else {
                null to null
            }
            cachedToken = token
            saveToken(ctx, tokenId, token)
            refreshing = false
        }

        override fun onError(exception: MsalException) {
            DebugLogger.logError("raiseIdToken", exception.message)
            // The failure is logged and stored values are wiped, so the waiting fetchToken ends
            // with null.
            saveToken(ctx, null, null)
            refreshing = false
        }
    }

    /**
     * Reflects only whether a refresh is in flight.
     */
    override fun isSupported(): Boolean = refreshing

    /**
     * Wipes stored tokens, forcing a refresh on the next fetchToken.
     */
    override fun prepare(ctx: Context) {
        saveToken(ctx, null, null)
    }

    /**
     * Falls back to preferences when nothing is cached; a token that isTokenValid rejects is
     * erased from memory and storage, and null is returned.
     */
    override fun resolvePath(ctx: Context): String? {
        if (cachedToken == null) {
            cachedToken = ctx.encryptedPreferences().getString(tokenKey, null)
        }
        if (!isTokenValid(cachedToken)) {
            saveToken(ctx, null, null)
            return null
        }
        return cachedToken
    }

    /**
     * Provides an authentication token to use, refreshing it silently if needed.
     */
    override suspend fun fetchToken(ctx: Context): String? = withContext(Dispatchers.IO) {
        // look for an existing one, will be a null value if none
        val existingToken = resolvePath(ctx)
        if (existingToken != null) {
            return@withContext existingToken
        } else {
            // no valid token, try to refresh it silently
            try {
                // If no request could start, refreshing is false, so the wait below is skipped and
                // resolvePath is re-checked.
                checkAvailable(ctx)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
            // poll until refresh either completes or fails
            try {
                // Sleeps 50 ms per pass; a 120 ms refresh ends the loop after three passes.
                while (refreshing) {
                    SystemClock.sleep(50)
                }
                // did it work?
                return@withContext resolvePath(ctx)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
        }
    }

    /**
     * apply() saves asynchronously, while the memory fields change at once.
     */
    fun saveToken(ctx: Context, tokenId: String?, token: String?) {
        cachedToken = token
        cachedTokenId = tokenId
        ctx.encryptedPreferences().edit()
            .putString(tokenKey, token)
            .putString(tokenIdKey, tokenId)
            .apply()
    }
}
