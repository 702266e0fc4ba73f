package app.functions

import kotlin.Function as FunctionBase

/**
 * Function mapping one P1 argument to a result R.
 */
interface UnaryFunction<P1, R> : FunctionBase<R> {
    fun apply(input: P1): R
}
