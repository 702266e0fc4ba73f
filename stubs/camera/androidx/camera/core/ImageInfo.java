/*
 * Stand-in for CameraX (androidx.camera), which drives the phone camera: the camera is a device and
 * is not rebuilt. It has the members the scanner calls; ProcessCameraProvider hands the bound image
 * analysis frames read from the image file named by the system property "camera.frames".
 */
package androidx.camera.core;

public final class ImageInfo {
    private final int rotationDegrees;

    ImageInfo(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
