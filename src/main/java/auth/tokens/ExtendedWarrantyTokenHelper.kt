/*
 * Supplies an access token for the ApiScopes.apiScopes scopes to AuthManager as a DataSource,
 * keeping it in memory and in encrypted preferences. fetchToken first asks resolvePath for a
 * usable token. When there is none, it calls checkAvailable, which starts an MSAL silent request
 * and sets refreshing, and then polls until SilentCallback stores the result and clears the flag.
 * The refreshing flag, cachedToken and cachedTokenId are shared between the caller's IO thread and
 * the MSAL callback.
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

object ExtendedWarrantyTokenHelper : AuthManager.DataSource {

    /**
     * Preference keys under which saveToken stores the access token and the account's ID token.
     */
    val tokenKey = "ExtendedWarrantyToken"
    val tokenIdKey = "ExtendedWarrantyTokenId"

    @Volatile
    private var refreshing = false
    /**
     * In-memory copies: resolvePath fills cachedToken from preferences when it is null, and
     * saveToken replaces both.
     */
    private var cachedToken: String? = null
    private var cachedTokenId: String? = null

    // values captured when the object is initialized; not read afterwards
    private val initialToken = cachedToken
    private val initialTokenId = cachedTokenId

    /**
     * Returns true only if acquireTokenSilentAsync was called without throwing; it does not wait
     * for the token itself. A missing client or account returns false with no request started.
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
        // Set before the silent request starts and kept only if it started without throwing;
        // SilentCallback clears it again, which ends the wait in fetchToken.
        if (!success) refreshing = false
        return success
    }

    /**
     * Targets the client's default authority for the given account, with cb receiving the outcome;
     * the unbuilt builder is handed to the AcquireTokenSilentParameters constructor.
     */
    private suspend fun buildSilentParameters(client: ISingleAccountPublicClientApplication, acct: IAccount, cb: SilentAuthenticationCallback) : AcquireTokenSilentParameters.Builder {
        return AcquireTokenSilentParameters.Builder()
            .withScopes(ApiScopes.apiScopes.toList())
            .fromAuthority(client.configuration.defaultAuthority.authorityURL.toString())
            .forAccount(acct)
            .withCallback(cb)
    }

    /**
     * Ends every started silent request on either outcome: it stores what was obtained and clears
     * refreshing only after the store, so a woken fetchToken reads the new values.
     */
    private class SilentCallback(private val ctx: Context) : SilentAuthenticationCallback {
        override fun onSuccess(ar: IAuthenticationResult?) {
            // A null result is saved as null tokens, so the following resolvePath yields null.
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
            DebugLogger.logError("extendedWarrantyIdToken", exception.message)
            // Erases both stored tokens before releasing the waiter, so fetchToken then returns
            // null.
            saveToken(ctx, null, null)
            refreshing = false
        }
    }

    /**
     * True while a silent refresh is pending.
     */
    override fun isSupported(): Boolean = refreshing

    /**
     * Clears cached and stored tokens, so the next fetchToken has to refresh.
     */
    override fun prepare(ctx: Context) {
        saveToken(ctx, null, null)
    }

    /**
     * Returns the cached or stored access token if isTokenValid accepts it; otherwise it erases
     * both stored values and returns null.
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
                // The Boolean result is ignored: if no request started, refreshing is already
                // false, so the loop exits at once and resolvePath decides the result.
                checkAvailable(ctx)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
            // poll until refresh either completes or fails
            try {
                // Blocks the IO thread in 50 ms steps; a callback arriving after 120 ms is noticed
                // after three sleeps, about 150 ms.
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
     * Writes the memory copies and the preferences together; every clearing path here calls it
     * with (null, null).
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
