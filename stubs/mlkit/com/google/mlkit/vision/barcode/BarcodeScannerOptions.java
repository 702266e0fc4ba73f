/*
 * Stand-in for ML Kit barcode scanning, whose decoder runs only on a phone: the decoding is handed
 * on to ZXing (com.google.zxing:core), with the members the scanner calls.
 */
package com.google.mlkit.vision.barcode;

public final class BarcodeScannerOptions {
    private final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public int getFormats() {
        return formats;
    }

    public static final class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int f : moreFormats) {
                formats |= f;
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
