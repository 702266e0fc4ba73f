package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.util.encryptedPreferences
import com.zenrevo.ecmobile.ecmobileandroid.EulaActivity
import com.zenrevo.ecmobile.ecmobileandroid.SplashActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.util.concurrent.TimeUnit
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the program as a launcher would: the manifest's launcher activity through the real
 * Application and component root. It follows each screen that the start flow opens, tapping the
 * agree or login button where a screen waits for one, prints each screen's name and writes a PNG of it to
 * target/screens.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartFlowTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun firstRunShowsLicencePrivacyPolicySignInAndMainMenu() {
        File("target/screens").deleteRecursively()
        CloudTestServer.send("v1.0/me", """{"id":"u-1","givenName":"Ada","surname":"Local","displayName":"Ada Local"}""")
        val screens = mutableListOf<String>()
        // What the start prints on its error stream: a lookup refused by the cloud prints its trace.
        val errors = ByteArrayOutputStream()
        val stderr = System.err
        System.setErr(PrintStream(errors, true))
        try {
            var activity: Activity? = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            while (activity != null && screens.size < 8) {
                screens += show(activity)
                activity = next(activity)
            }
        } finally {
            System.setErr(stderr)
            stderr.print(errors)
        }
        assertEquals(listOf("SplashActivity", "EulaActivity", "PrivacyPolicyActivity", "SSOAuthActivity", "MainActivity"), screens)
        assertFalse("each lookup at the start is answered", "HttpException" in errors.toString())
    }

    @Test
    fun aStartScreenLeftOrPassedOpensNothingBehindTheUsersBack() {
        // Back during the splash's delay: no screen opens afterwards.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        splash.get().onBackPressedDispatcher.onBackPressed()
        splash.pause().stop().destroy()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(shadowOf(app).nextStartedActivity)
        // The licence was accepted before: its screen hands on to the privacy policy and closes, so
        // back from there finds no empty licence screen.
        app.encryptedPreferences().edit().putBoolean("isEulaAccepted", true).commit()
        assertTrue(Robolectric.buildActivity(EulaActivity::class.java).setup().get().isFinishing)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * The screen that this one opens by itself, or after its agree or login button is tapped; null
     * when none opens within ten seconds. Sign-in answers on MSAL's and the cloud's threads.
     */
    private fun next(activity: Activity): Activity? {
        var tapped = false
        repeat(200) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            shadowOf(app).nextStartedActivity?.let { return start(it) }
            if (!tapped) {
                tapped = true
                for (name in listOf("agreeButton", "loginButton")) {
                    activity.findViewById<View>(app.resources.getIdentifier(name, "id", app.packageName))?.performClick()
                }
            }
            Thread.sleep(50)
        }
        return null
    }

    private fun show(activity: Activity): String {
        val name = activity.javaClass.simpleName
        println("Screen: $name")
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "%02d_%s.png".format(dir.list()!!.size + 1, name)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return name
    }
}
