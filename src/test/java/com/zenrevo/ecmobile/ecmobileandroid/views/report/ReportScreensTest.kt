package com.zenrevo.ecmobile.ecmobileandroid.views.report

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.graph.GraphUser
import app.livedata.EpicAuthSsoServiceImpl
import app.report.ReportOther
import app.report.ReportSmrHistory
import app.report.ReportSmrSimplePage
import app.services2.FileCryptoService
import app.util2.JsonUtils
import device.config.DeviceFileManager
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import report.ekip.ReportEkipFile
import report.ekip.ReportEkipHistory
import report.ekip.ReportEkipSimplePage
import report.ekip.ReportEkipSimpleVariable
import report.ekip.ReportEkipSimpleVariableGroup
import start.AppTestRunner
import testing.awaitTrue
import testing.openMainMenu
import testing.shownScreen
import testing.tap

/**
 * The reports list, opened from the home screen's assistance area, opens a report that a device job
 * wrote, its pages by the user's role, and a page's rows.
 */
@RunWith(AppTestRunner::class)
class ReportScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Keeps the secrets that sign-in keeps, then saves the report as the devices' report tasks save it. */
    private fun save(report: Any, name: String) {
        val store = EpicAuthSsoServiceImpl()
        store.writeFile(app, "key", ByteArray(32) { it.toByte() })
        store.writeFile(app, "iv", ByteArray(16) { it.toByte() })
        val bytes = FileCryptoService().encodeWith(store, app, JsonUtils.toJson(report).toByteArray(Charsets.UTF_8))
        assertTrue(DeviceFileManager.writeBytes(app, name, "reports", bytes))
    }

    /** The reports list as the program opens it: home, assistance, reports. */
    private fun openReports(): ReportsFragment {
        val main = openMainMenu().apply { tap(R.id.btn_product_assistance) }
        main.shownScreen()!!.requireView().requireViewById<View>(R.id.reportsMenuItem).performClick()
        assertTrue(awaitTrue { main.shownScreen() is ReportsFragment })
        return main.shownScreen() as ReportsFragment
    }

    /** Shows the list to a signed-in user, taps its one report and returns the detail's page list. */
    private fun openReport(): RecyclerView {
        val reports = openReports()
        reports.accountService.post(GraphUser())
        val files = reports.requireView().requireViewById<RecyclerView>(R.id.filesRecyclerView)
        assertTrue(awaitTrue { files.childCount == 1 })
        files.getChildAt(0).requireViewById<View>(R.id.reportLinearLayout).performClick()
        manager = reports.parentFragmentManager
        assertTrue(awaitTrue { manager.fragments.lastOrNull() is ReportsDetailFragment })
        return manager.fragments.last().requireView().requireViewById(R.id.pagesRecyclerView)
    }

    private lateinit var manager: FragmentManager

    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.titleTextView).text.toString() }

    @Test
    fun listOpensTheWrittenReportAndItsPage() {
        val group = ReportEkipSimpleVariableGroup("Overload", "b1", "L", listOf(ReportEkipSimpleVariable("In", "630 A", "L")))
        save(ReportEkipFile("Report_CB1", deviceDescriptor = "162", pageInfoCollection = listOf(
            ReportEkipSimplePage("Protections", protectionTypes = "L", groupInfoCollection = listOf(group),
                historyTable = listOf(ReportEkipHistory(n = 1, date = "01/02/2024"))),
            ReportEkipSimplePage("Service", protectionTypes = "Develop"))), "Report_CB1.json")

        val pages = openReport()
        // The page that asks for the Develop role is hidden from a user.
        assertTrue(awaitTrue { pages.childCount == 1 })
        assertEquals(listOf("Protections"), titles(pages))
        pages.getChildAt(0).performClick()

        assertTrue(awaitTrue { manager.fragments.lastOrNull() is ReportsSimplePageFragment })
        val rows = manager.fragments.last().requireView() as RecyclerView
        assertTrue(awaitTrue { rows.childCount == 4 })
        assertEquals(listOf("Overload", "In", "#", "Date"), titles(rows))
    }

    @Test
    fun smrDiagnosticReportOpensWithItsPages() {
        val history = ReportSmrSimplePage("EventHistory", isHistory = true, historyEntryGroups = listOf(ReportSmrHistory(1, "Channel 1", "Wirebreak")))
        save(ReportOther("CM-TCN 1", pages = listOf(ReportSmrSimplePage("DeviceInformation"), history)), "SMR_1.json")

        val pages = openReport()
        assertTrue(awaitTrue { pages.childCount == 2 })
        assertEquals(listOf("DeviceInformation", "EventHistory"), titles(pages))
    }

    @Test
    fun searchKeepsTheReportsWhoseNameHoldsTheTypedLetters() {
        save(ReportOther("CM-TCN 1"), "SMR_1.json")
        save(ReportOther("CM-TCN 2"), "Report_CB1.json")
        val view = openReports().requireView()
        val files = view.requireViewById<RecyclerView>(R.id.filesRecyclerView)
        assertTrue(awaitTrue { files.childCount == 2 })
        // The name is compared without its punctuation: "Report_CB1.json" holds "cb1json".
        view.requireViewById<TextView>(R.id.searchInputEditText).text = "cb1json"
        assertTrue(awaitTrue { files.childCount == 1 })
        assertEquals("Report_CB1", files.getChildAt(0).requireViewById<TextView>(R.id.nameTextView).text.toString())
        // The typed text is compared without its punctuation too, and a deleted letter keeps filtering by what is left.
        val search = view.requireViewById<EditText>(R.id.searchInputEditText).apply { setText("CB1.jsonx") }
        assertTrue(awaitTrue { files.adapter!!.itemCount == 0 })
        search.text.delete(search.length() - 1, search.length())
        assertTrue(awaitTrue { files.adapter!!.itemCount == 1 })
    }
}
