/*
 * Sends error and debug messages to Android's Log. A call is dropped when the debug flag was off
 * at object load or when the tag or message is null.
 */
package device.config

import android.os.Debug
import android.util.Log
import constants.FeatureFlags

object DebugLogger {
    /**
     * Read once, when the object is first used; changing the flag later does not switch logging on
     * or off.
     */
    private val ENABLED = FeatureFlags.DebugFlags.isEnabled

    fun triggerBreakpoint() {
        if (FeatureFlags.isBreakpointEnabled && !Debug.isDebuggerConnected()) {
            try {
                // Thrown and caught at once so the logged entry carries the caller's stack trace.
                throw RuntimeException()
            } catch (e: RuntimeException) {
                logError("BREAKPOINT", "breakpoint missed, no debugger connected", e)
            }
        }
    }

    fun logError(TAG: String?, message: String?, throwable: Throwable? = null) {
        if (ENABLED && TAG != null && message != null) {
            Log.e(TAG, message, throwable)
        }
    }

    fun e(TAG: String?, message: String?) = logError(TAG, message)

    fun log(TAG: String?, message: String?) = logDebug(TAG, message)

    fun logDebug(TAG: String?, message: String?, throwable: Throwable? = null) {
        if (ENABLED && TAG != null && message != null) {
            Log.d(TAG, message, throwable)
        }
    }
}
