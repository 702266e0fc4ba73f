/*
 * Decides whether the AR activity can start by checking OS and OpenGL support and loading the
 * native AR library, then returns either a launch intent or a message for the user.
 */
package com.zenrevo.libraries.xt.ar

import android.content.Context
import android.content.Intent
import com.zenrevo.libraries.xt.ar.ui.activities.XtArActivity
import com.zenrevo.libraries.xt.ar.utils.ArConfigs

object ArModule {
    const val TAG = "AR_MODULE"

    const val ARGS_FLAG_SECURE_SCREEN = "com.zenrevo.libraries.xt.ar.FLAG_SECURE_SCREEN"

    private var loadedNativeLib = false

    /**
     * Get the intent required to launch the AR module Activity
     */
    @JvmStatic
    fun getIntentAr(ctx: Context): Pair<Intent?, CharSequence?> {
        val arSupported = isArSupported(ctx)
        var intent: Intent? = null
        var errMessage: CharSequence? = null

        // The library load runs first, on every call, even on unsupported devices. If the device
        // checks passed but the load failed, the check's message is null and the generic error is
        // used.
        if (loadVuforiaNative() && arSupported.first) {
            intent = Intent(ctx, XtArActivity::class.java)
        }
        else  {
            errMessage = arSupported.second
                ?: ctx.getString(R.string.error_ar_generic)
        }

        return Pair(intent, errMessage)
    }

    /**
     * Check if the hardware/software is enough to support the AR technology
     */
    @JvmStatic
    fun isArSupported(context: Context): Pair<Boolean, String?> {
        var supported = true
        var errMsg: String? = null

        // The OpenGL check runs only when the OS passes, so at most one message comes back, with
        // the OS one taking precedence.
        if(ArConfigs.isOsSupported()) {
            if(!ArConfigs.isOpenGLVersionSupported(context)) {
                supported = false
                errMsg = context.getString(R.string.error_ar_opengl_min_ver)
            }
        } else {
            supported = false
            errMsg = context.getString(R.string.error_ar_os_min_ver)
        }

        return Pair(supported, errMsg)
    }

    @JvmStatic
    fun loadVuforiaNative(): Boolean {
        // Only success is cached, so a failed load leaves the flag false and the next call tries
        // again. UnsatisfiedLinkError is an Error, not an Exception, hence its own catch.
        if (!loadedNativeLib) {
            try {
                System.loadLibrary("Vuforia_ABB")
                loadedNativeLib = true
            } catch (e: Exception) {
            } catch (e: UnsatisfiedLinkError) {
            }
        }

        return loadedNativeLib
    }
}
