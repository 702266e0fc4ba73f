/*
 * Stand-in for CameraX (androidx.camera), which drives the phone camera: the camera is a device and
 * is not rebuilt. It has the members the scanner calls; ProcessCameraProvider hands the bound image
 * analysis frames read from the image file named by the system property "camera.frames".
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

/** The view the preview would be drawn in: an empty frame here. */
public class PreviewView extends FrameLayout {

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() { };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
