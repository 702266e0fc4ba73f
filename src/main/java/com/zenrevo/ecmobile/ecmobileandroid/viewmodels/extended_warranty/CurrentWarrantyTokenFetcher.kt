/*
 * Returns the path that AuthManager.reportSource resolves for the context. If nothing resolves at
 * first, it calls checkAvailable, waits, then resolves once more. Any exception on that second
 * path yields null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty

import android.content.Context
import android.os.SystemClock
import device.config.AuthManager
import device.config.DebugLogger

internal suspend fun fetchCurrentToken(context: Context): String? =
    AuthManager.reportSource.resolvePath(context)
        ?: try {
            AuthManager.reportSource.checkAvailable(context)
            // poll until the pending request has finished
            while (AuthManager.reportSource.isSupported()) {
                // Blocks the calling thread in 50 ms steps until isSupported returns false.
                SystemClock.sleep(50)
            }
            AuthManager.reportSource.resolvePath(context)
        } catch (e: Exception) {
            DebugLogger.logError("EAM_DETAILS", "Exception: ${e::class.java}")
            e.printStackTrace()
            // A failure in checkAvailable, in the wait or in the second resolve ends here as null,
            // the same result as finding no path.
            null
        }
