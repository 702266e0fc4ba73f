package start

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.zenrevo.ecmobile.ecmobileandroid.FirebaseUsageTracker
import com.zenrevo.ecmobile.ecmobileandroid.MainActivity
import com.zenrevo.ecmobile.ecmobileandroid.SSOAuthActivity
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.AboutFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** MainActivity built by the real Application's component root, as sign-in opens it. */
@RunWith(AppTestRunner::class)
class MainActivityTest {
    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)

    @Test
    fun mainMenuShowsHomeThenOpensAboutFromTheDrawer() {
        val activity = start()
        assertSame(FirebaseUsageTracker, ViewModelProvider(activity)[EpicViewModel::class.java].appUsageTracker)
        assertTrue(activity.shown() is HomeFragment)

        activity.findViewById<View>(R.id.container_menu_item_about)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.shown() is AboutFragment)
    }

    @Test
    fun logoutReturnsToSignInWithTheLogoutFlag() {
        val activity = start()
        activity.findViewById<View>(R.id.container_menu_item_logout)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SSOAuthActivity::class.java.name, intent.component!!.className)
        assertEquals("true", intent.getStringExtra("logout"))
    }
}
