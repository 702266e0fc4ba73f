package app.di

import android.content.Context
import app.contexts.ContextResolver
import app.entrypoints.EntryPointResolver

/**
 * Uses the application context, so activity and service contexts resolve the same entry point.
 */
object EntryPointHelper {
    @JvmStatic
    fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        return EntryPointResolver.get(ContextResolver.getApplication(context.applicationContext), entryPoint)
    }
}
