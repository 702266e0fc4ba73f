/*
 * Stand-in for ML Kit barcode scanning, whose decoder runs only on a phone: the decoding is handed
 * on to ZXing (com.google.zxing:core), with the members the scanner calls.
 */
package com.google.mlkit.vision.barcode.common;

public final class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
