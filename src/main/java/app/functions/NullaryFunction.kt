package app.functions

import kotlin.Function as FunctionBase

/**
 * Function taking no arguments and returning R.
 */
interface NullaryFunction<R> : FunctionBase<R> {
    fun invoke(): R
}
