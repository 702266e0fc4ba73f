package app.functions

import app.common.FunctionBase

/**
 * Function taking no arguments and returning R.
 */
interface NullaryFunction<R> : FunctionBase<R> {
    fun invoke(): R
}
