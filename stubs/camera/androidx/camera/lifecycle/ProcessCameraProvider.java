/*
 * Stand-in for CameraX (androidx.camera), which drives the phone camera: the camera is a device and
 * is not rebuilt. It has the members the scanner calls; ProcessCameraProvider hands the bound image
 * analysis frames read from the image file named by the system property "camera.frames".
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraFrame;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class ProcessCameraProvider {

    /** System property naming the image file that the camera sees. */
    public static final String FRAMES_PROPERTY = "camera.frames";

    private static final long FRAME_INTERVAL_MS = 100;

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<Thread> running = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCaseGroup useCaseGroup) {
        for (UseCase useCase : useCaseGroup.getUseCases()) {
            if (useCase instanceof ImageAnalysis) {
                Thread feeder = new Thread(() -> feed((ImageAnalysis) useCase), "camera-stand-in");
                feeder.setDaemon(true);
                synchronized (running) {
                    running.add(feeder);
                }
                feeder.start();
            }
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbindAll();
            }
        });
    }

    public void unbindAll() {
        synchronized (running) {
            for (Thread t : running) {
                t.interrupt();
            }
            running.clear();
        }
    }

    /** One frame at a time, the next only once the analyzer has closed the last one. */
    private void feed(ImageAnalysis analysis) {
        ImageProxy outstanding = null;
        while (!Thread.currentThread().isInterrupted()) {
            if (outstanding == null || outstanding.isClosed()) {
                CameraFrame frame = readFrame();
                if (frame != null) {
                    ImageProxy proxy = new ImageProxy(frame, 0);
                    outstanding = analysis.deliver(proxy) ? proxy : null;
                }
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static CameraFrame readFrame() {
        String path = System.getProperty(FRAMES_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            return new CameraFrame(w, h, image.getRGB(0, 0, w, h, null, 0, w));
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
