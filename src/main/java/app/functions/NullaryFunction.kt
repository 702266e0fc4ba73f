/*
 * Declares a function type with no arguments whose invoke returns R.
 */
package app.functions

interface NullaryFunction<R> : Function<R> {
    fun invoke(): R
}
