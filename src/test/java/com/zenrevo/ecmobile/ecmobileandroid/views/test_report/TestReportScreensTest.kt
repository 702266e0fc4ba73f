/*
 * Robolectric tests that drive TestReportActivity with CloudTestServer as the remote side. Each
 * test first initialises DatabaseProvider, and signs in a local account where reports are added. A
 * scan is simulated by answering the activity's started-for-result intent with RESULT_OK and
 * QRCODE extras. The tests then wait with awaitTrue on the adapter's currentList, the notification
 * text and the intents the activity starts. Reports can also be saved straight to the DAO, and the
 * list shows them once the activity loads.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.database.DatabaseProvider
import app.di.EntryPointHelper
import app.graph.GraphUser
import it.abb.ekipconnect.R
import network.CloudTestServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import provider.DataSourceProvider
import kotlinx.coroutines.runBlocking
import report.ReportType
import reports.ReportDescriptor
import start.AppTestRunner
import start.RootApplication
import testing.awaitTrue
import testing.signInLocalAccount
import java.time.Duration

/** Test reports through their screens, against the cloud stand-in. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class TestReportScreensTest {

    @Test
    fun scannedProductsReportIsAddedDownloadedAndOpened() {
        // These bytes are handed to the test server under the SN900/1SDA path. The test later
        // expects exactly these bytes in the cached file, in the opened document and in the mail
        // attachment.
        val pdf = "%PDF-1.4 routine test SN900".toByteArray()
        CloudTestServer.send("testreport/files/SN900_1SDA.pdf", String(pdf))
        val app = RuntimeEnvironment.getApplication()
        DatabaseProvider.initialize(app)
        signInLocalAccount(app)
        // Registers block counts for filesDir, so any free-space query there sees room rather than
        // none.
        ShadowStatFs.registerStats(app.filesDir, 1000, 1000, 1000)
        val activity = Robolectric.buildActivity(TestReportActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView?>(R.id.rv_file_list) }
        assertTrue(awaitTrue { list() != null })

        activity.findViewById<View>(R.id.fab_cta_test_report_add)!!.performClick()
        // The scan request is answered with product 1SDA and serial SN900. The started activities
        // are cleared afterwards, so the later nextStartedActivity returns only what follows the
        // form.
        val scan = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("QRCODE.PRODUCT_ID", "1SDA").putExtra("QRCODE.SERIAL_NUMBER", "SN900"))
        shadowOf(activity).clearNextStartedActivities()
        val host = activity.supportFragmentManager.findFragmentById(R.id.test_report_nav_host) as NavHostFragment
        // The add form is a DialogFragment inside the navigation host's child fragments; its
        // positive button confirms the scan.
        val form = { host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog }
        assertTrue(awaitTrue { form()?.findViewById<View>(R.id.btn_cta_positive) != null })
        form()!!.findViewById<View>(R.id.btn_cta_positive)!!.performClick()

        // Waits for both the listed report and a started activity, since the download and the
        // opening come after the save.
        assertTrue(awaitTrue { (list()?.adapter?.itemCount ?: 0) == 1 && shadowOf(activity).peekNextStartedActivity() != null })
        // The started intent carries the ACTION_VIEW intent for the downloaded PDF in
        // EXTRA_INTENT.
        val opened = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        val report = (list()!!.adapter as TestReportAdapter).currentList.single() as ReportDescriptor
        assertEquals("SN900", report.serialNumber)
        assertArrayEquals(pdf, report.cachedFile()!!.readBytes())
        assertArrayEquals(pdf, activity.contentResolver.openInputStream(opened.data!!)!!.readBytes())

        // Sent by mail to the signed-in account, the downloaded PDF attached.
        EntryPointHelper.get(app, DataSourceProvider::class.java).alarmSource.post(GraphUser().apply { mail = "ada@example.com" })
        // Idles so the posted user reaches the screen before sharing reads its mail address.
        shadowOf(Looper.getMainLooper()).idle()
        list()!!.findViewById<View>(R.id.btn_cta_export)!!.performClick()
        val menu = shadowOf(app).latestPopupWindow.contentView as android.widget.ListView
        // The export popup lists MenuItems, so the share entry is found by its item id rather than
        // by its position.
        menu.performItemClick(menu, (0 until menu.count).first { (menu.adapter.getItem(it) as android.view.MenuItem).itemId == R.id.mnu_file_share }, 0)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("ada@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertArrayEquals(pdf, activity.contentResolver.openInputStream(mail.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.readBytes())
    }

    @Test
    fun reportTheServerDoesNotHoldAReportAddedTwiceAndAnUnknownScannedTypeAreRefusedWithTheirMessage() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseProvider.initialize(app)
        signInLocalAccount(app)
        // The server is touched without sending any file, so the PDF request for SN404 gets the
        // HTTP 404 reply that the assertion expects.
        CloudTestServer.server
        val activity = Robolectric.buildActivity(TestReportActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView?>(R.id.rv_file_list) }
        val message = { activity.findViewById<TextView?>(R.id.notificationTextView)?.text?.toString() }
        assertTrue(awaitTrue { list() != null })
        val scan = { type: String ->
            activity.findViewById<View>(R.id.fab_cta_test_report_add)!!.performClick()
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("QRCODE.PRODUCT_ID", "1SDA").putExtra("QRCODE.SERIAL_NUMBER", "SN404")
                    .putExtra("QRCODE.TEST_REPORT_TYPE", type))
        }

        scan("ROUTINE")
        // The 404 message is shown, but the report is still added, with a null fileName.
        assertTrue(awaitTrue { message()?.startsWith("HTTP 404") == true })
        assertTrue("kept, without its PDF", awaitTrue { list()?.adapter?.itemCount == 1 })
        assertNull((list()!!.adapter as TestReportAdapter).currentList.single().fileName)
        // Advances the main looper ten seconds to run the first scan's delayed work before the
        // next scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        scan("ROUTINE")
        // The same product and serial scanned again is refused with "Existing record", and the
        // count stays 1.
        assertTrue(awaitTrue { message() == "Existing record" })
        assertEquals(1, list()!!.adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        // An unknown report type is refused with the file-selection message, and nothing is added.
        scan("FACTORY")
        assertTrue(awaitTrue { message() == app.getString(R.string.test_report_file_selection_error_unknown) })
        assertEquals(1, list()!!.adapter!!.itemCount)
    }

    @Test
    fun searchKeepsTheReportsWhoseCodeOrSerialHoldsTheText() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseProvider.initialize(app)
        // Saved to the DAO before the activity is built. Each reference reads as code_serial, as
        // the filter check shows.
        runBlocking {
            listOf("1SDA" to "SN1", "1SDB" to "SN2", "2XYZ" to "1SDA7").forEach { (code, serial) ->
                DatabaseProvider.database.testReportDao().save(ReportDescriptor(ReportType.ROUTINE, code, serial))
            }
        }
        val activity = Robolectric.buildActivity(TestReportActivity::class.java).setup().get()
        val shown = { (activity.findViewById<RecyclerView?>(R.id.rv_file_list)?.adapter as TestReportAdapter?)?.currentList?.map { it.reference } }
        assertTrue(awaitTrue { shown()?.size == 3 })

        activity.findViewById<TextView>(R.id.txt_test_report_text_filter)!!.text = "1SDA"
        // "1SDA" matches the first report by code and the third by serial, but not the code 1SDB.
        assertTrue(awaitTrue { shown()?.toSet() == setOf("1SDA_SN1", "2XYZ_1SDA7") })
        // Clearing the filter brings back all three reports.
        activity.findViewById<TextView>(R.id.txt_test_report_text_filter)!!.text = ""
        assertTrue(awaitTrue { shown()?.size == 3 })
    }
}
