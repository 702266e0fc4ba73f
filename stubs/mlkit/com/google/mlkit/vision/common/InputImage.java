/*
 * Stand-in for ML Kit barcode scanning, whose decoder runs only on a phone: the decoding is handed
 * on to ZXing (com.google.zxing:core), with the members the scanner calls.
 */
package com.google.mlkit.vision.common;

import androidx.camera.core.CameraFrame;

public final class InputImage {
    private final int width;
    private final int height;
    private final int[] pixels;
    private final int rotationDegrees;

    private InputImage(int width, int height, int[] pixels, int rotationDegrees) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromMediaImage(CameraFrame image, int rotationDegrees) {
        return new InputImage(image.getWidth(), image.getHeight(), image.getPixels().clone(), rotationDegrees);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        return pixels;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
