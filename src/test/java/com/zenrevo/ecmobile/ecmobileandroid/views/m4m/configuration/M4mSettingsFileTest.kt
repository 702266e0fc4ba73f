package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.view.View
import app.livedata.EpicAuthSsoServiceImpl
import app.services2.FileCryptoService
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.bindDescriptionParser
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.clickRow
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.describeMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.standInMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.standInRegister
import device.config.BlePayloads
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.AppTestRunner
import java.io.File

/** Settings go out to a file encrypted with the signed-in user's key, and the import reads it back for the same meter. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mSettingsFileTest {
    @After
    fun close() = closeScreens()

    @Test
    fun exportWritesAnEncryptedSettingsFileThatTheImportReadsBackForThisMeter() {
        val activity = openDemoMeter()
        describeMeter()
        activity.selectTab(R.id.navigation_configuration)
        val menu = activity.findViewById<RecyclerView>(R.id.configurationsRecyclerView)!!
        // The settings file entry is taken as the menu's last row, so its index follows the menu's
        // length.
        menu.clickRow(menu.adapter!!.itemCount - 1)
        activity.findViewById<View>(R.id.configurationExportButton)!!.performClick()
        idle()
        activity.findViewById<View>(R.id.exportButton)!!.performClick()
        // The export ends by showing the file manager, and the test waits for that before reading
        // the folder.
        awaitTrue { activity.supportFragmentManager.fragments.any { it is FileManagerFragment } }
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "m4m_configuration")
        // single() requires exactly one file in the folder, so any other file there fails the
        // test.
        val file = dir.listFiles()!!.single()
        // The file holds the meter's settings encrypted with the signed-in user's key and iv.
        assertTrue(!String(file.readBytes()).contains("<device>"))
        // Decoding goes through the signed-in user's service with the same activity as context.
        val xml = String(FileCryptoService().decodeWith(EpicAuthSsoServiceImpl(), activity, file.readBytes()))
        assertTrue(xml.contains("<deviceID>287</deviceID>"))

        // The import screen lists the file, and picking it reads it back for this meter.
        bindDescriptionParser()
        // Back leaves the file manager and returns to the screen that holds the import button.
        activity.onBackPressed()
        idle()
        activity.findViewById<View>(R.id.configurationImportButton)!!.performClick()
        idle()
        val files = activity.findViewById<RecyclerView>(R.id.importFilesRecyclerView)!!
        assertEquals(1, files.adapter!!.itemCount)
        files.clickRow(0)
        // Picking the file is expected to show the page view of its contents.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.importPagesLayout)!!.visibility)
    }

    @Test
    fun theStandInMetersSettingsExportedAndImportedPageByPageRestoreItsValues() {
        val activity = openStandInMeter(286).apply { selectTab(R.id.navigation_configuration) }
        val menu = activity.findViewById<RecyclerView>(R.id.configurationsRecyclerView)!!
        menu.clickRow(menu.adapter!!.itemCount - 1)
        activity.findViewById<View>(R.id.configurationExportButton)!!.performClick()
        idle()
        activity.findViewById<View>(R.id.exportButton)!!.performClick()
        awaitTrue { activity.supportFragmentManager.fragments.any { it is FileManagerFragment } }

        // The meter's alarm hysteresis and CT ratio change after the export; importing the pages puts them back.
        standInMeter.answer(BlePayloads.withCrc(byteArrayOf(3, 16, 0, 139.toByte(), 0, 1, 2, 0, 9)))
        standInMeter.answer(BlePayloads.withCrc(byteArrayOf(3, 16, 0, 110, 0, 1, 2, 0, 40)))
        assertEquals(listOf(9, 40), listOf(139, 110).map { standInRegister(it) })
        bindDescriptionParser()
        activity.onBackPressed()
        idle()
        activity.findViewById<View>(R.id.configurationImportButton)!!.performClick()
        idle()
        activity.findViewById<RecyclerView>(R.id.importFilesRecyclerView)!!.clickRow(0)
        val pages = activity.findViewById<RecyclerView>(R.id.importPagesRecyclerView)!!
        // The start button is pressed only once the file's pages are listed.
        awaitTrue { pages.adapter!!.itemCount > 0 }
        activity.findViewById<View>(R.id.startImportButton)!!.performClick()
        // The file list becoming visible again marks the end of the import.
        awaitTrue { activity.findViewById<View>(R.id.importFilesLayout)!!.visibility == View.VISIBLE }
        // Each of the 25 alarms is written in turn: the last one leaves its number and its hysteresis.
        assertEquals(listOf(25, 5, 100), listOf(130, 139, 110).map { standInRegister(it) })
    }
}
