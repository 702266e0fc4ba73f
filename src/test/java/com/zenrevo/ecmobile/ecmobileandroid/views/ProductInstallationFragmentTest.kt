/*
 * Opens product installation from the main menu and taps its buttons, reading each started
 * activity's class name from Robolectric's record. The scanner is followed by feeding a result
 * back to the main activity: a result carrying a page address makes the screen open that page with
 * an extra app parameter, and one without shows an error toast. The AR button is also checked on a
 * device reporting an OpenGL ES version too low for the viewer, where a dialog explains why
 * instead of starting it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.app.Activity
import android.app.ActivityManager
import android.content.pm.ConfigurationInfo
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportActivity
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.AppTestRunner
import testing.openMainMenu
import testing.shownScreen
import testing.tap

/** Product installation from the home screen: its buttons start the scanner (whose page opens), the test reports and the AR viewer. */
@RunWith(AppTestRunner::class)
class ProductInstallationFragmentTest {
    @Test
    fun homeButtonOpensInstallationWhoseButtonsStartTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        val main = openMainMenu().apply { tap(R.id.btn_product_installation) }
        val screen = main.shownScreen() as ProductInstallationFragment
        // Clicks the button, runs the main looper, and returns the started activity's class name,
        // or null if none was started.
        val tap = { id: Int ->
            screen.requireView().findViewById<View>(id)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.component?.className
        }
        assertEquals(BarcodeScannerActivity::class.java.name, tap(R.id.scanQRCodeButton))
        val host = shadowOf(main)
        // receiveResult hands the scanner's result to the main activity as if the scanner
        // finished, matched by the intent that started it.
        host.receiveResult(host.nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("QRCODE.URL", "https://id.vendor.example/1SDA?SN=SN900"))
        // The opened page is the scanned address with app=epic appended after its existing query
        // parameter.
        assertEquals("the scanned page opens", "https://id.vendor.example/1SDA?SN=SN900&app=epic", shadowOf(app).nextStartedActivity.dataString)
        tap(R.id.scanQRCodeButton)
        // An empty result intent carries no QRCODE.URL extra.
        host.receiveResult(host.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        assertEquals("a scan without a page is refused", "Error on data", ShadowToast.getTextOfLatestToast())
        assertEquals(TestReportActivity::class.java.name, tap(R.id.btn_installation_test_report))
        // The AR viewer's class is named as text rather than referenced.
        assertEquals("com.zenrevo.libraries.xt.ar.ui.activities.XtArActivity", tap(R.id.augmentedRealityButton))
    }

    @Test
    fun onAPhoneBelowOpenGlEs3TheArButtonTellsWhyInsteadOfStartingTheViewer() {
        val app = RuntimeEnvironment.getApplication()
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        val screen = openMainMenu().apply { tap(R.id.btn_product_installation) }.shownScreen() as ProductInstallationFragment
        screen.requireView().findViewById<View>(R.id.augmentedRealityButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing is started, and the dialog's text is the AR library's own error string.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(com.zenrevo.libraries.xt.ar.R.string.error_ar_opengl_min_ver),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
