package app.util

import ah.k0_2
import ah.x1_2
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

/**
 * Returns the given context unchanged from W. close hands that same context to x1_2.d.
 */
class ContextScopeCloseable(private val context: CoroutineContext) : Closeable, k0_2 {
    override fun W(): CoroutineContext {
        return context
    }

    override fun close() {
        x1_2.d(W(), null)
    }
}
