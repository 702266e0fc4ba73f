/*
 * Declares three named Symbol markers, each a unique object usable as a sentinel.
 */
@file:JvmName("SharedSymbols")
package coroutines.internal

import kotlinx.coroutines.internal.Symbol

// Special marker values
@JvmField val NULL          = Symbol("NULL")
@JvmField val UNINITIALIZED = Symbol("UNINITIALIZED")
@JvmField val DONE          = Symbol("DONE")
