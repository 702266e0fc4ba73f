package testing

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.zenrevo.ecmobile.ecmobileandroid.MainActivity
import it.abb.ekipconnect.R
import network.CloudTestServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The main menu as sign-in opens it, on the program's component root, with the cloud stand-in up; screens are reached from its home or drawer. */
fun openMainMenu(): MainActivity {
    CloudTestServer.server
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
}

/** The screen shown in the main menu's frame. */
fun MainActivity.shownScreen(): Fragment? = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)

/** Taps a home button or drawer item of the main menu and lets the main looper run. */
fun MainActivity.tap(id: Int) {
    findViewById<View>(id)!!.performClick()
    ShadowLooper.idleMainLooper()
}

/** Runs the main looper until the check passes, for up to 10 s. */
fun awaitTrue(check: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 10_000
    while (!check() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return check()
}
