/*
 * Resolves a Hilt entry point from any Context by first going through its application context to
 * the Application, so code outside injected classes can reach bindings.
 */
package app.di

import android.content.Context
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts

object EntryPointHelper {
    @JvmStatic
    fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        return EntryPoints.get(Contexts.getApplication(context.applicationContext), entryPoint)
    }

    // The same look-up under the forms that other callers use.
    @JvmStatic
    fun <T> get(context: Context, entryPoint: Class<T>): T = getEntryPoint(context, entryPoint)

    /**
     * Reified form: the entry point's class is taken from T, so callers pass only the context.
     */
    inline fun <reified T> getEntryPoint(context: Context): T = getEntryPoint(context, T::class.java)
}
