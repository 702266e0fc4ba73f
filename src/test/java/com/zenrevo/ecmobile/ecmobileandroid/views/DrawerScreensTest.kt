/*
 * Drives the drawer screens from the main menu under Robolectric: the About screen's version text
 * and terms page, and the file manager and reports lists, whose rows are shared by mail or deleted
 * through each row's overflow menu. Files are written into app storage before a screen opens, and
 * the lists are waited on until they show them. The overflow menu shows in its own window, so
 * popupList finds its ListView by walking the window manager's root views, newest first, and pick
 * clicks the item whose title matches.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.graph.GraphUser
import com.google.android.material.tabs.TabLayout
import com.zenrevo.ecmobile.ecmobileandroid.MainActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsFragment
import android.view.View
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import start.AppTestRunner
import testing.awaitTrue
import testing.openMainMenu
import testing.shownScreen
import testing.tap
import java.io.File

/** The drawer's About, the commissioning's file manager and the assistance's reports list, each reached from the main menu. */
@RunWith(AppTestRunner::class)
class DrawerScreensTest {

    @Test
    fun aboutShowsTheVersionAndTheTermsPage() {
        // The cast fails the test unless the tap left AboutFragment as the shown screen.
        val view = (openMainMenu().apply { tap(R.id.container_menu_item_about) }.shownScreen() as AboutFragment).requireView()

        assertTrue(view.requireViewById<TextView>(R.id.appVersionTextView).text.contains("3.4.0"))
        // The terms page comes from the app's bundled assets, read through the WebView shadow's
        // last loaded URL.
        assertEquals("file:///android_asset/aboutus/about_us.html",
            shadowOf(view.requireViewById<WebView>(R.id.termsWebView)).lastLoadedUrl)
    }

    @Test
    fun fileManagerListsADeviceFileAndDeletesIt() {
        val app = RuntimeEnvironment.getApplication()
        // The parent directory is made first because writeText does not create it.
        val file = File(app.filesDir, "ekip_configuration/breaker.abb").apply { parentFile!!.mkdirs(); writeText("<cfg/>") }
        val view = fileManager(openMainMenu()).requireView()
        val list = view.requireViewById<RecyclerView>(R.id.filesRecyclerView)
        // The list fills after the screen opens, so the row count is waited on; one file written
        // gives one row.
        assertTrue(awaitTrue { list.childCount == 1 })
        pick(list, "Share file menu item")
        // Robolectric's nextStartedActivity is null when nothing was started since the last read.
        assertEquals("with no account mail nothing is shared", null, shadowOf(app).nextStartedActivity)

        pick(list, "Delete file menu item")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Both the disk and the adapter are checked, so the delete must reach the file and the
        // list alike.
        assertTrue(awaitTrue { !file.exists() })
        assertTrue(awaitTrue { list.adapter!!.itemCount == 0 })
    }

    @Test
    fun configurationsFirmwareAndReportsAreSharedByMailThroughTheFileProviderAndReadBack() {
        val app = RuntimeEnvironment.getApplication()
        File(app.filesDir, "ekip_configuration/breaker.abb").apply { parentFile!!.mkdirs(); writeText("<cfg/>") }
        File(app.getDir("ota_dongle_app", 0), "dongle.gbl").writeText("fw")
        File(app.filesDir, "reports/Report_CB1.enc").apply { parentFile!!.mkdirs(); writeText("r") }
        // Unlike the test above, the user now has a mail address, which the share needs before it
        // starts an activity.
        val manager = fileManager(openMainMenu()).apply { accountService.post(GraphUser().apply { mail = "ada@example.com" }) }
        val files = manager.requireView().requireViewById<RecyclerView>(R.id.filesRecyclerView)
        // Waits until the list shows exactly this one file by name, shares it, and returns the
        // started intent after checking it is addressed to the user's mail.
        fun share(list: RecyclerView, name: String): Intent {
            assertTrue(awaitTrue { list.childCount == 1 && list.getChildAt(0).requireViewById<TextView>(R.id.nameTextView).text == name })
            pick(list, "Share file menu item")
            return shadowOf(app).nextStartedActivity.also { assertEquals("ada@example.com", it.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0]) }
        }
        // The attachment's address, and its text as the mail app reads it back through the provider.
        fun Intent.stream() = getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            .let { it.toString() to app.contentResolver.openInputStream(it)!!.use { input -> input.reader().readText() } }

        val configuration = share(files, "breaker")
        assertEquals(Intent.ACTION_SEND, configuration.action)
        // A file under filesDir maps to the provider's files path, and reading the URI back gives
        // the written text.
        assertEquals("content://it.abb.ekipconnect.provider/files/ekip_configuration/breaker.abb" to "<cfg/>", configuration.stream())
        // The second tab lists the firmware directory, so the same recycler now shows the dongle
        // file.
        manager.requireView().requireViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // A file in a getDir directory gets its own path segment, ota_dongle_app, rather than
        // files.
        assertEquals("content://it.abb.ekipconnect.provider/ota_dongle_app/dongle.gbl" to "fw", share(files, "dongle").stream())
        // Reports are reached through assistance rather than the file manager, but use the same
        // list id, row layout and menu.
        val assistance = openMainMenu().apply { tap(R.id.btn_product_assistance); tap(R.id.reportsMenuItem) }
        val reports = (assistance.shownScreen() as ReportsFragment).requireView().requireViewById<RecyclerView>(R.id.filesRecyclerView)
        assertEquals("content://it.abb.ekipconnect.provider/files/reports/Report_CB1.enc" to "r", share(reports, "Report_CB1").stream())
    }

    /**
     * Opens commissioning, then its file manager entry, and returns the fragment the main menu now
     * shows.
     */
    private fun fileManager(main: MainActivity): FileManagerFragment {
        main.tap(R.id.btn_product_commissioning)
        main.tap(R.id.fileManagerMenuItem)
        return main.shownScreen() as FileManagerFragment
    }

    /**
     * Always acts on the first row: its more button opens a popup, and the item with the given
     * title is clicked through the ListView so the menu's own listener runs.
     */
    private fun pick(list: RecyclerView, title: String) {
        list.getChildAt(0).requireViewById<View>(R.id.moreImageButton).performClick()
        val menu = popupList()
        val item = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == title }
        menu.performItemClick(menu.adapter.getView(item, null, menu), item, menu.adapter.getItemId(item))
    }

    private fun popupList(): ListView {
        // The popup is attached on a later looper turn, so the main looper is drained before
        // looking for it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // WindowManagerGlobal keeps each attached root view in its private mViews list; reversed
        // puts the newest window, the popup, first.
        val windows = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
        // firstNotNullOf throws if no window holds a ListView.
        return windows.reversed().firstNotNullOf { find(it) }
    }

    /**
     * Depth-first search for the first ListView at or under the view; null when there is none.
     */
    private fun find(view: View): ListView? = when (view) {
        is ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
