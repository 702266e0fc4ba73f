/*
 * Drives MainActivity on the real Application's component root under AppTestRunner. It checks what
 * the home screen and drawer open, where files handed over by a view intent are filed, what logout
 * clears and what the dark mode choice keeps. Each test builds the activity, clicks views, then
 * idles the main looper so that fragment transactions and posted work finish before it asserts.
 * Database rows are written and read with runBlocking on Dispatchers.IO around the clicks. Answers
 * from the cloud are set on CloudTestServer with send before the menu opens. The default night
 * mode is static for the whole process, so the @After method resets it after every test.
 */
package start

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.zenrevo.ecmobile.ecmobileandroid.FirebaseUsageTracker
import com.zenrevo.ecmobile.ecmobileandroid.MainActivity
import com.zenrevo.ecmobile.ecmobileandroid.SSOAuthActivity
import com.zenrevo.ecmobile.ecmobileandroid.SplashActivity
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.AboutFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.profile.ProfileFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.notifications.NotificationPullListFragment
import it.abb.ekipconnect.R
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assert.assertNull
import app.database.DatabaseProvider
import app.graph.GraphUser
import com.google.android.material.badge.BadgeDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.CloudTestServer
import notifications.LocalNotificationPull
import report.ReportType
import reports.ReportDescriptor
import testing.awaitTrue
import testing.openMainMenu
import testing.shownScreen
import testing.signInLocalAccount
import warranty.WarrantyRecord
import java.util.Calendar
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/** MainActivity built by the real Application's component root, as sign-in opens it. */
@RunWith(AppTestRunner::class)
class MainActivityTest {
    @Test
    fun mainMenuShowsHomeThenOpensAboutAndTheProfileFromTheDrawer() {
        val activity = openMainMenu()
        // The view model is fetched through the activity's own ViewModelProvider, so it is the
        // instance the activity holds, and assertSame checks that it was given the
        // FirebaseUsageTracker object itself.
        assertSame(FirebaseUsageTracker, ViewModelProvider(activity)[EpicViewModel::class.java].appUsageTracker)
        assertTrue(activity.shownScreen() is HomeFragment)

        activity.findViewById<View>(R.id.container_menu_item_about)!!.performClick()
        // The screen change runs as work on the main looper, so the looper is idled before
        // shownScreen reads the frame; without the idle the frame would still hold the previous
        // screen.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.shownScreen() is AboutFragment)
        // The drawer's header view, not a menu item, is the way into the profile.
        activity.findViewById<View>(R.id.navigation_header)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.shownScreen() is ProfileFragment)
    }

    @Test
    fun filesHandedToTheAppAreTakenInWhereTheirKindBelongs() {
        val app = RuntimeEnvironment.getApplication()
        // Writes a file whose content is its own name into files/inbox, so the readText checks
        // below show which file arrived. It then exposes the file through the FileProvider
        // authority and sends it as a view intent typed only as octet-stream. The type gives no
        // hint, so only the name tells the kinds apart. The resolveActivity check proves the
        // manifest routes such an intent to MainActivity before the activity is built with it.
        fun hand(name: String): MainActivity {
            val file = File(app.filesDir, "inbox/$name").apply { parentFile!!.mkdirs(); writeText(name) }
            val uri = FileProvider.getUriForFile(app, "it.abb.ekipconnect.provider", file)
            // The read grant lets the receiving activity open the content URI.
            val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
            // setup runs create through resume, and the extra idle lets the import's posted work
            // finish before the notice is read.
            return Robolectric.buildActivity(MainActivity::class.java, view).setup().get().also { ShadowLooper.idleMainLooper() }
        }
        // Returns null when the layout has no notice view, which fails the comparison instead of
        // throwing.
        fun MainActivity.notice() = findViewById<TextView>(R.id.notificationTextView)?.text?.toString()
        // The .smr, .abb and firmware files all report this message; only the .enc settings file
        // reports the generic one.
        val imported = app.getString(R.string.toast_firmware_import_success)

        // Each kind lands in its own folder under filesDir: .smr in smr_configuration, .abb in
        // datalogger and .enc in m4m_configuration.
        assertEquals(imported, hand("relay.smr").notice())
        assertEquals("relay.smr", File(app.filesDir, "smr_configuration/relay.smr").readText())
        assertEquals(imported, hand("log.abb").notice())
        assertEquals("log.abb", File(app.filesDir, "datalogger/log.abb").readText())
        assertEquals(app.getString(R.string.toast_generic_import_success), hand("m4m_settings.enc").notice())
        assertEquals("m4m_settings.enc", File(app.filesDir, "m4m_configuration/m4m_settings.enc").readText())
        // Firmware asks for its kind first, then lands where the update screens list imported files.
        val firmware = hand("dongle.gbl")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0L)
        assertEquals(imported, firmware.notice())
        // Firmware goes to the app-private directory from getDir, not under filesDir.
        assertEquals("dongle.gbl", File(app.getDir("ota_dongle_app", 0), "dongle.gbl").readText())
    }

    @Test
    fun logoutClearsTheLocalTablesAndSignInSignsTheAccountOut() {
        // Signing in first gives logout an account to sign out.
        signInLocalAccount(RuntimeEnvironment.getApplication())
        val activity = openMainMenu()
        val db = DatabaseProvider.database
        val now = Calendar.getInstance()
        // One row is stored in each of three tables before the logout click, so every check below
        // shows that logout removed it.
        runBlocking(Dispatchers.IO) {
            db.notificationPullDao().insert(LocalNotificationPull("n", now, now, now, "Title", "Body", null, null, null))
            db.extendedWarrantyDao().save(WarrantyRecord("1SDA", "SN1", "XT2", now))
            db.testReportDao().save(ReportDescriptor(ReportType.ROUTINE, "1SDA", "SN1"))
        }
        // Logout asks for confirmation first; the positive button starts the clearing, and the
        // idle lets it and the start of the sign-in screen run.
        activity.findViewById<View>(R.id.container_menu_item_logout)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        runBlocking(Dispatchers.IO) {
            // Each table is checked through its own query: the notification by its id, the
            // warranties by count and the reports by type.
            assertNull(db.notificationPullDao().findById("n"))
            assertEquals(0, db.extendedWarrantyDao().count())
            assertTrue(db.testReportDao().getAllByType(ReportType.ROUTINE).isEmpty())
        }

        // The application's shadow records activities started from any context, so the sign-in
        // screen that logout starts is found here.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SSOAuthActivity::class.java.name, intent.component!!.className)
        // The logout flag is a string extra holding "true", not a boolean.
        assertEquals("true", intent.getStringExtra("logout"))
        val signIn = Robolectric.buildActivity(SSOAuthActivity::class.java, intent).setup().get()
        // The login layout becomes visible only some time after setup, so awaitTrue keeps idling
        // the main looper for up to 10 s until it does.
        assertTrue(awaitTrue { signIn.findViewById<View>(R.id.loginLayout)!!.visibility == View.VISIBLE })
    }

    /**
     * Without this reset, the night mode chosen in one test would carry over into the tests that
     * run after it.
     */
    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)

    @Test
    fun darkModeChosenInTheDrawerIsAppliedAndHoldsOnTheNextStart() {
        openMainMenu().findViewById<View>(R.id.container_menu_item_dark_mode)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 2 of the dialog's list is the choice expected to give MODE_NIGHT_YES, and the
        // positive button then confirms it.
        dialog.listView.performItemClick(null, 2, 2L)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Clearing the mode in memory and creating only the splash screen shows the choice was
        // stored and read back at the start, not merely kept in the static setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        Robolectric.buildActivity(SplashActivity::class.java).create()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun contactUsMailsIdeaTankOpensTheSiteAndNotificationsOpensTheInbox() {
        val activity = openMainMenu()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        activity.findViewById<View>(R.id.container_menu_item_contact_us)!!.performClick()
        // Contact us starts a chooser, so the mail intent is the one wrapped in its EXTRA_INTENT.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(activity.getString(R.string.contact_us_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])

        activity.findViewById<View>(R.id.container_menu_item_idea_tank)!!.performClick()
        // The site may be started through either the activity or the application context, so both
        // shadows are asked.
        val site = shadowOf(activity).nextStartedActivity ?: app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        // Only the host is compared, so the rest of the address can change without breaking the
        // test.
        assertEquals("ideas.example", site.data!!.host)

        activity.findViewById<View>(R.id.container_menu_item_notifications)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.shownScreen() is NotificationPullListFragment)
    }

    @Test
    fun unreadNotificationsPulledForTheAccountAreCountedOnTheMenu() {
        // The server answers the notification request with one notification whose validity window
        // covers the present, so the menu should count exactly one unread.
        CloudTestServer.send("notificationmanager/api/v1/notifications/applications/00000000-0000-0000-0000-000000000000",
            """[{"${'$'}id":"1","id":"n-5","applicationId":"app","title":"News","body":"Read it",""" +
                """"validityStartDate":"2026-01-01T00:00:00Z","validityEndDate":"2099-12-31T00:00:00Z","modified":"2026-01-01T00:00:00Z"}]""")
        signInLocalAccount(RuntimeEnvironment.getApplication())
        val activity = openMainMenu()
        // A GraphUser is posted to the view model's account service after the menu opens, so the
        // count is checked once an account value has arrived.
        ViewModelProvider(activity)[EpicViewModel::class.java].accountService.post(GraphUser())
        // The badge is a private field of the activity, read by reflection, and awaitTrue idles
        // the main looper until its number reaches 1.
        val badge = ReflectionHelpers.getField<BadgeDrawable>(activity, "notificationPullBadge")
        assertTrue(awaitTrue { badge.number == 1 })
    }

    @Test
    fun firstDrawerOpenShowsTheTourWithTheDrawerHeldOpen() {
        val activity = openMainMenu()
        // The DrawerLayout is the first child of the content frame, the root of the activity's
        // layout.
        val drawer = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as DrawerLayout
        drawer.openDrawer(GravityCompat.START, false)
        // The drawer opens without animation, and idling 600 ms ahead also runs work posted with a
        // delay, which is when the tour locks the drawer open.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, drawer.getDrawerLockMode(GravityCompat.START))
    }
}
