/*
 * Returns the fragment's stored main-thread supervisor scope under a fixed key, or hands getOrPut
 * a freshly built closeable scope when none is found.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import it.abb.foundation.ui.AbbFragment

fun AbbFragment<*>.fragmentScope(): CoroutineScope {
    return getValue("androidx.lifecycle.AbbFragmentCoroutineScope.JOB_KEY.MAIN") ?:
    getOrPut("androidx.lifecycle.AbbFragmentCoroutineScope.JOB_KEY.MAIN",
        ContextScopeCloseable(SupervisorJob(null) + Dispatchers.Main.immediate))
}
