/*
 * Casts FlowCollector.emit once to a three-argument function of collector, value and continuation,
 * and EMIT returns that same instance on every read.
 */
@file:JvmName("FlowEmitHolder")
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
private val emitFunction =
    FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>

val EMIT: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> get() = emitFunction
