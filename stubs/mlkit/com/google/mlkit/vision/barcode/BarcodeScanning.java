/*
 * Stand-in for ML Kit barcode scanning, whose decoder runs only on a phone: the decoding is handed
 * on to ZXing (com.google.zxing:core), with the members the scanner calls.
 */
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
