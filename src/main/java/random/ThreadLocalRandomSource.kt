/*
 * Hands out the calling thread's ThreadLocalRandom, so each thread draws from its own generator.
 */
package random

import randomcore.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomBase() {
    override fun random(): Random {
        return ThreadLocalRandom.current()
    }

    /**
     * origin is inclusive and bound is exclusive. If origin ≥ bound, the call throws
     * IllegalArgumentException.
     */
    override fun randomInt(origin: Int, bound: Int): Int {
        return ThreadLocalRandom.current().nextInt(origin, bound)
    }
}
