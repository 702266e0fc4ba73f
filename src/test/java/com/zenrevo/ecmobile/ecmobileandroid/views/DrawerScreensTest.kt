package com.zenrevo.ecmobile.ecmobileandroid.views

import android.content.DialogInterface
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import start.AppTestRunner
import start.RootApplication
import testing.awaitTrue
import testing.showScreen
import java.io.File

/** The drawer's About and the file manager, each shown as the menu opens it. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class DrawerScreensTest {

    @Test
    fun aboutShowsTheVersionAndTheTermsPage() {
        val view = showScreen(AboutFragment()).requireView()

        assertTrue(view.requireViewById<TextView>(R.id.appVersionTextView).text.contains("3.4.0"))
        assertEquals("file:///android_asset/aboutus/about_us.html",
            shadowOf(view.requireViewById<WebView>(R.id.termsWebView)).lastLoadedUrl)
    }

    @Test
    fun fileManagerListsADeviceFileAndDeletesIt() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, "ekip_configuration/breaker.abb").apply { parentFile!!.mkdirs(); writeText("<cfg/>") }
        val view = showScreen(FileManagerFragment()).requireView()
        val list = view.requireViewById<RecyclerView>(R.id.filesRecyclerView)
        assertTrue(awaitTrue { list.childCount == 1 })

        list.getChildAt(0).requireViewById<View>(R.id.moreImageButton).performClick()
        val menu = popupList()
        val delete = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == "Delete file menu item" }
        menu.performItemClick(menu.adapter.getView(delete, null, menu), delete, menu.adapter.getItemId(delete))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(awaitTrue { !file.exists() })
        assertTrue(awaitTrue { list.adapter!!.itemCount == 0 })
    }

    private fun popupList(): ListView {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val windows = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
        return windows.reversed().firstNotNullOf { find(it) }
    }

    private fun find(view: View): ListView? = when (view) {
        is ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
