package com.zenrevo.libraries.xt.ar.utils

import android.app.ActivityManager
import android.content.Context

/**
 * Device capability checks and the names of the AR model assets.
 */
internal object ArConfigs {

    /**
     * The device's glEsVersion string, such as "3.0", is parsed to a Double and must be at least
     * this value.
     */
    private const val MIN_OPENGL_VERSION: Double = 3.0

    /**
     * Check for OpenGL ES 3.0 Support.
     */
    @JvmStatic
    fun isOpenGLVersionSupported(context: Context) =
        ((context.getSystemService(Context.ACTIVITY_SERVICE)) as ActivityManager)
            .deviceConfigurationInfo

            // OpenGL ES version supported by the device.
            .glEsVersion
            .toDouble() >= MIN_OPENGL_VERSION

    /**
     * Whether the OS version is supported; always true.
     */
    @JvmStatic
    fun isOsSupported(): Boolean {
        return true
    }

    /**
    * Whether a single image file ("default.jpg") is used instead of the image database ("abb.imgdb").
    */
    const val USE_SINGLE_IMAGE = false
    /**
     * Read only when USE_SINGLE_IMAGE is true. Otherwise ABB_IMAGE_DATABASE is loaded.
     */
    const val DEFAULT_IMAGE_NAME = "default.jpg"
    const val ABB_IMAGE_DATABASE = "abb.imgdb"

    /**
    * Where to load the JSON model from.
    */
    const val DB_JSON = "xt-series.json"

}
