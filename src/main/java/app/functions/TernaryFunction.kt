/*
 * Declares a three-argument function type, called through apply, not invoke.
 */
package app.functions

interface TernaryFunction<P1, P2, P3, R> : Function<R> {
    fun apply(p1: P1, p2: P2, p3: P3): R
}
