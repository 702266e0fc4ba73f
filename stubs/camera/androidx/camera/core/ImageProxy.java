/*
 * Stand-in for CameraX (androidx.camera), which drives the phone camera: the camera is a device and
 * is not rebuilt. It has the members the scanner calls; ProcessCameraProvider hands the bound image
 * analysis frames read from the image file named by the system property "camera.frames".
 */
package androidx.camera.core;

public final class ImageProxy implements AutoCloseable {
    private final CameraFrame image;
    private final ImageInfo imageInfo;
    private volatile boolean closed;

    public ImageProxy(CameraFrame image, int rotationDegrees) {
        this.image = image;
        this.imageInfo = new ImageInfo(rotationDegrees);
    }

    public CameraFrame getImage() {
        return closed ? null : image;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
        image.close();
    }
}
