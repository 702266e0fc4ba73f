/*
 * Stand-in for ML Kit barcode scanning, whose decoder runs only on a phone: the decoding is handed
 * on to ZXing (com.google.zxing:core), with the members the scanner calls.
 */
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BarcodeScanner implements AutoCloseable {
    private static final Executor DECODER = Executors.newSingleThreadExecutor();

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    BarcodeScanner(BarcodeScannerOptions options) {
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (options.getFormats() == Barcode.FORMAT_QR_CODE) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
    }

    /** The codes found in the image; an image with none gives an empty list. */
    public Task<List<Barcode>> process(InputImage image) {
        return Tasks.call(DECODER, () -> {
            RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), image.getPixels());
            MultiFormatReader reader = new MultiFormatReader();
            try {
                String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
                return Collections.singletonList(new Barcode(text));
            } catch (NotFoundException e) {
                return Collections.<Barcode>emptyList();
            }
        });
    }

    @Override
    public void close() {
    }
}
