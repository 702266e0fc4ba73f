// Stand-in for Yalantis uCrop (the library is not served): no crop screen; start() crops the source
// image at once to the options' aspect ratio and size limit, writes it to the destination and hands
// the result to the fragment as the crop screen would. Only the called members.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops with no screen: start() centre-crops the source to the set aspect ratio, shrinks it to the
 * size limit and reports to the fragment at once.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();
    private int maxWidth;
    private int maxHeight;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * Runs and answers on the calling thread, where uCrop would start its crop activity instead.
     */
    public void start(Context context, Fragment fragment) {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            int width = image.getWidth();
            int height = image.getHeight();
            if (options.ratioX > 0 && options.ratioY > 0) {
                width = Math.min(width, Math.round(height * options.ratioX / options.ratioY));
                height = Math.min(height, Math.round(width * options.ratioY / options.ratioX));
            }
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
            float scale = maxWidth > 0 && maxHeight > 0 ? Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height)) : 1f;
            Bitmap result = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            try (OutputStream out = context.getContentResolver().openOutputStream(destination)) {
                result.compress(options.format, 90, out);
            }
            fragment.onActivityResult(REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            fragment.onActivityResult(REQUEST_CROP, RESULT_ERROR, new Intent());
        }
    }

    public static class Options {
        private float ratioX;
        private float ratioY;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        /**
         * Ignored here; uCrop draws a circular overlay.
         */
        public void setCircleDimmedLayer(boolean circle) {
        }

        public void withAspectRatio(float x, float y) {
            ratioX = x;
            ratioY = y;
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }
    }
}
