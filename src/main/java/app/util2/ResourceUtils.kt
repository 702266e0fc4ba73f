/*
 * Wraps reads of resource types and of the current configuration, with static entry points for
 * Java callers.
 */
package app.util2

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

object ResourceUtils {

    /**
     * Allows graceful failing
     */
    @JvmStatic
    fun isStringResource(context: Context, resId: Int) =
        try {
            // An id with no resource throws NotFoundException, which is caught so the method
            // returns false.
            context.resources.getResourceTypeName(resId) == "string"
        }
        catch (e: Resources.NotFoundException) {
            false
        }

    @JvmStatic
    fun getOrientation(resources: Resources) =
        resources.configuration.orientation

    /**
     * Infix and binds tighter than ==, so the night bits are isolated from uiMode before the
     * comparison.
     */
    @JvmStatic
    fun isNightMode(ctx: Context) =
        ctx.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
        Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isPortrait(context: Context) =
        getOrientation(context.resources) == Configuration.ORIENTATION_PORTRAIT

}
