package com.zenrevo.ecmobile.ecmobileandroid;

/**
 * Empty final class with no declared members; it cannot be extended.
 */
public final class EmptyMarkerQ {
}
