/*
 * Declares a two-argument function type whose invoke returns R.
 */
package app.functions

interface BinaryFunction<P1, P2, R> : Function<R> {
    fun invoke(arg1: P1, arg2: P2): R
}
