/*
 * Declares a one-argument function type, called through apply, not invoke.
 */
package app.functions

interface UnaryFunction<P1, R> : Function<R> {
    fun apply(input: P1): R
}
