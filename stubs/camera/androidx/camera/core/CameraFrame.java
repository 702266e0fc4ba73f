/*
 * Stand-in for CameraX (androidx.camera), which drives the phone camera: the camera is a device and
 * is not rebuilt. It has the members the scanner calls; ProcessCameraProvider hands the bound image
 * analysis frames read from the image file named by the system property "camera.frames".
 */
package androidx.camera.core;

/** The picture of one frame: ARGB pixels, row by row. */
public final class CameraFrame implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;
    private volatile boolean closed;

    public CameraFrame(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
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

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
