/*
 * Renders QR pictures with ZXing into PNG files in a temporary folder. scan() names the picture to
 * ProcessCameraProvider through a system property, grants the camera permission and starts
 * BarcodeScannerActivity. It then pumps the main looper until the activity finishes or a time
 * limit passes. A picture holding a code must finish the activity with RESULT_OK and the decoded
 * text; a blank picture must leave it running.
 */
package com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner

import android.Manifest
import android.app.Activity
import android.os.Looper
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication

/** The camera stand-in shows the scanner a picture; the scanner returns the QR code's content. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class BarcodeScannerActivityTest {

    /**
     * Gives each test its own folder for the PNG frames, which JUnit deletes after the test.
     */
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun aQrCodeInTheFrameIsReturnedAndAFrameWithoutOneYieldsNothing() {
        // The long 15 s limit covers the time to start the camera pipeline and decode; the loop
        // ends as soon as the activity finishes.
        val scanned = scan(picture("1SDA012345R1"), waitMs = 15000)
        assertEquals(Activity.RESULT_OK, shadowOf(scanned).resultCode)
        assertEquals("1SDA012345R1",
            shadowOf(scanned).resultIntent.getStringExtra(BarcodeScannerActivity.RESULT_BARCODE_CONTENT_RAW))

        // Passing null yields an all-white frame. Two seconds without a result is taken as
        // "nothing found", so the activity must still be running.
        assertFalse(scan(picture(null), waitMs = 2000).isFinishing)
    }

    /**
     * Draws the QR module matrix pixel for pixel onto a 300×300 RGB image: black where a module is
     * set, white elsewhere. With null text, the matrix is null and the image stays white.
     */
    private fun picture(text: String?): File {
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 300, 300) }
        for (x in 0 until 300) for (y in 0 until 300) {
            image.setRGB(x, y, if (matrix != null && matrix[x, y]) 0x000000 else 0xFFFFFF)
        }
        return folder.newFile().also { ImageIO.write(image, "png", it) }
    }

    private fun scan(frame: File, waitMs: Long): Activity {
        // Must be set before the activity is built, since the camera pipeline reads the frame path
        // when it starts.
        System.setProperty(ProcessCameraProvider.FRAMES_PROPERTY, frame.path)
        // Granting the permission before setup() keeps the activity from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(BarcodeScannerActivity::class.java).setup()
        val activity = controller.get()
        val deadline = System.currentTimeMillis() + waitMs
        // Polls every 50 ms, idling the main looper each time so that results posted from the
        // analysis thread are delivered.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Unbinds all camera use cases before returning, so the second scan in the same test binds
        // anew.
        ProcessCameraProvider.getInstance(activity).get().unbindAll()
        return activity
    }
}
