/*
 * Holds the MSAL single-account client and the signed-in account as mutable properties that start
 * as null, and binds four DataSource slots to token helper objects. initialize must run before the
 * sources are used, because it calls prepare on each one with the given context.
 */
package device.config

import android.content.Context
import auth.tokens.DigitalManagerTokenHelper
import auth.tokens.EamTokenHelper
import auth.tokens.ExtendedWarrantyTokenHelper
import auth.tokens.RaiseTokenHelper
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.ISingleAccountPublicClientApplication

object AuthManager {

    var msalApp: ISingleAccountPublicClientApplication? = null
    var account: IAccount? = null

    val firmwareSource: DataSource = DigitalManagerTokenHelper
    val configSource: DataSource = EamTokenHelper
    val reportSource: DataSource = ExtendedWarrantyTokenHelper
    val genericSource: DataSource = RaiseTokenHelper

    fun initialize(ctx: Context) {
        firmwareSource.prepare(ctx)
        configSource.prepare(ctx)
        reportSource.prepare(ctx)
        genericSource.prepare(ctx)
    }

    /**
     * Contract each bound source fulfils; checkAvailable and fetchToken suspend, so they must be
     * called from a coroutine.
     */
    interface DataSource {
        fun prepare(appContext: Context)

        fun isSupported(): Boolean

        fun resolvePath(appContext: Context): String?

        suspend fun checkAvailable(appContext: Context): Boolean

        suspend fun fetchToken(appContext: Context): String?
    }
}
