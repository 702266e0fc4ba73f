/*
 * Marker type for a five-parameter function; it declares no method.
 */
package app.functions

interface Function5<P1, P2, P3, P4, P5, R> : Function<R>
