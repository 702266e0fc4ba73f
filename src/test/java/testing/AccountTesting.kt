/*
 * Signs an account in through the MSAL single-account client and hands it to AuthManager, and
 * polls a LiveData on the main looper until it holds a wanted value. MSAL answers through
 * callbacks, so each answer is completed into a CompletableFuture that the caller waits on for up
 * to 10 s; a failure comes out as an exception from get.
 */
package testing

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import constants.ApiScopes
import device.config.AuthManager
import it.abb.ekipconnect.R
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Signs the local account in through the sign-in stand-in and hands it to AuthManager. */
fun signInLocalAccount(app: Application) {
    val client = CompletableFuture<ISingleAccountPublicClientApplication>()
    PublicClientApplicationCreator.create(app, client)
    // get throws if creating the client from the raw auth_config fails or takes longer than 10 s.
    val msal = client.get(10, TimeUnit.SECONDS)
    val result = CompletableFuture<IAuthenticationResult>()
    // Any account held from before is signed out first, and sign-in starts only from the sign-out
    // callback, since a single-account client holds one account at a time.
    msal.signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
        override fun onSignOut() = msal.signIn(null, "", ApiScopes.graphScopes, object : AuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult) { result.complete(authenticationResult) }
            override fun onError(exception: MsalException) { result.completeExceptionally(exception) }
            // A cancel leaves the future incomplete, so the later get times out.
            override fun onCancel() = Unit
        })
        override fun onError(exception: MsalException) { result.completeExceptionally(exception) }
    })
    // AuthManager is given the client and the account before initialize runs.
    AuthManager.msalApp = msal
    AuthManager.account = result.get(10, TimeUnit.SECONDS).account
    AuthManager.initialize(app)
}

private object PublicClientApplicationCreator {
    fun create(app: Application, client: CompletableFuture<ISingleAccountPublicClientApplication>) =
        com.microsoft.identity.client.PublicClientApplication.createSingleAccountPublicClientApplication(app, R.raw.auth_config,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(application: ISingleAccountPublicClientApplication) { client.complete(application) }
                override fun onError(exception: MsalException) { client.completeExceptionally(exception) }
            })
}

/** Runs the main looper until the LiveData holds a value that passes the check, for up to 10 s. */
fun <T> LiveData<T>.awaitValue(check: (T?) -> Boolean = { it != null }): T? {
    // An empty observer keeps the LiveData active, so sources that update only while observed
    // still deliver; it is never removed.
    observeForever { }
    val end = System.currentTimeMillis() + 10_000
    while (!check(value) && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return value
}
