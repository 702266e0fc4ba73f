package com.zenrevo.ecmobile.ecmobileandroid.views.report

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.graph.GraphUser
import app.livedata.EpicAuthSsoServiceImpl
import app.services2.FileCryptoService
import app.util2.JsonUtils
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import device.config.DeviceFileManager
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import report.ekip.ReportEkipFile
import report.ekip.ReportEkipHistory
import report.ekip.ReportEkipSimplePage
import report.ekip.ReportEkipSimpleVariable
import report.ekip.ReportEkipSimpleVariableGroup
import start.AppTestRunner
import testing.awaitTrue
import testing.showScreen

/** The reports list opens a report that a device job wrote, its pages by the user's role, and a page's rows. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class ReportScreensTest {

    @Test
    fun listOpensTheWrittenReportAndItsPage() {
        val app = RuntimeEnvironment.getApplication()
        // The secrets that sign-in keeps, then the report saved as the device's report task saves it.
        val store = EpicAuthSsoServiceImpl()
        store.writeFile(app, "key", ByteArray(32) { it.toByte() })
        store.writeFile(app, "iv", ByteArray(16) { it.toByte() })
        val group = ReportEkipSimpleVariableGroup("Overload", "b1", "L", listOf(ReportEkipSimpleVariable("In", "630 A", "L")))
        val report = ReportEkipFile("Report_CB1", deviceDescriptor = "162", pageInfoCollection = listOf(
            ReportEkipSimplePage("Protections", protectionTypes = "L", groupInfoCollection = listOf(group),
                historyTable = listOf(ReportEkipHistory(n = 1, date = "01/02/2024"))),
            ReportEkipSimplePage("Service", protectionTypes = "Develop")))
        val bytes = FileCryptoService().encodeWith(store, app, JsonUtils.toJson(report).toByteArray(Charsets.UTF_8))
        assertTrue(DeviceFileManager.writeBytes(app, "Report_CB1.json", "reports", bytes))

        val reports = showScreen(ReportsFragment())
        reports.accountService.post(GraphUser())
        val files = reports.requireView().requireViewById<RecyclerView>(R.id.filesRecyclerView)
        assertTrue(awaitTrue { files.childCount == 1 })
        files.getChildAt(0).requireViewById<android.view.View>(R.id.reportLinearLayout).performClick()

        val manager = reports.parentFragmentManager
        assertTrue(awaitTrue { manager.fragments.lastOrNull() is ReportsDetailFragment })
        val pages = manager.fragments.last().requireView().requireViewById<RecyclerView>(R.id.pagesRecyclerView)
        // The page that asks for the Develop role is hidden from a user.
        assertTrue(awaitTrue { pages.childCount == 1 })
        assertEquals("Protections", pages.getChildAt(0).requireViewById<TextView>(R.id.titleTextView).text.toString())
        pages.getChildAt(0).performClick()

        assertTrue(awaitTrue { manager.fragments.lastOrNull() is ReportsSimplePageFragment })
        val rows = manager.fragments.last().requireView() as RecyclerView
        assertTrue(awaitTrue { rows.childCount == 4 })
        val texts = (0 until 4).map { rows.getChildAt(it).requireViewById<TextView>(R.id.titleTextView).text.toString() }
        assertEquals(listOf("Overload", "In", "#", "Date"), texts)
    }
}
