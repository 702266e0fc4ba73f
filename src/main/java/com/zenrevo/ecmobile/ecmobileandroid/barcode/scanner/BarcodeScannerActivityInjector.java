/*
 * Declares the one call that hands a BarcodeScannerActivity to an injector.
 */
package com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner;

public interface BarcodeScannerActivityInjector {
    void injectActivity(BarcodeScannerActivity barcodeScannerActivity);
}
