package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import it.abb.ekipconnect.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication

/** Data viewer: with no log open the chooser shows, and it lists the downloaded data logger files. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class EkipDataViewerActivityTest {

    @Test
    fun theChooserListsTheDownloadedLogs() {
        val app: Context = RuntimeEnvironment.getApplication()
        File(app.filesDir, "datalogger").apply { mkdirs() }.resolve("Simulated_log.txt").writeText("*\tD A T A L O G G E R   F I L E\n")
        val activity = Robolectric.buildActivity(EkipDataViewerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_ekip_data_viewer_choose)!!.visibility)

        activity.findViewById<View>(R.id.btn_ekip_data_viewer_choose)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("data_viewer_file_chooser") as DialogFragment
        val files = dialog.requireView().findViewById<RecyclerView>(R.id.rv_file_list)!!
        assertEquals(1, files.adapter!!.itemCount)
    }
}
