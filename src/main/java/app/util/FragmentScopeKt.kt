package app.util

import ah.k0_2
import ah.q2_2
import ah.z0_2
import it.abb.foundation.ui.AbbFragment

/**
 * An instance already stored under the key is reused, so each fragment keeps one scope under it.
 */
fun AbbFragment<*>.fragmentScope(): k0_2 {
    return getValue("androidx.lifecycle.AbbFragmentCoroutineScope.JOB_KEY.MAIN") ?:
    getOrPut("androidx.lifecycle.AbbFragmentCoroutineScope.JOB_KEY.MAIN",
        ContextScopeCloseable(q2_2.b(null) + z0_2.c().D0()))
}
