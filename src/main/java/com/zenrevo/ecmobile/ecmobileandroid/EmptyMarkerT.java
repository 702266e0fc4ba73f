package com.zenrevo.ecmobile.ecmobileandroid;

/**
 * Empty final class: no fields, methods or constructors are declared.
 */
public final class EmptyMarkerT {
}
