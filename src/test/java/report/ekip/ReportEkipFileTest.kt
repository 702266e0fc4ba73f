package report.ekip

import org.junit.Assert.assertEquals
import org.junit.Test

/** The device report as the report screen reads it: pages, their role-tagged groups, and the history rows by kind. */
class ReportEkipFileTest {

    @Test
    fun pagesGroupsAndHistoryRowsReadThroughTheReportInterfaces() {
        val variable = ReportEkipSimpleVariable("In", "630 A", "L;S")
        val page = ReportEkipSimplePage(
            pageName = "Protections", protectionTypes = "L",
            groupInfoCollection = listOf(ReportEkipSimpleVariableGroup("Overload", "b1", "L", listOf(variable))),
            historyTable = listOf(
                ReportEkipHistory(n = 1, date = "01/02/2024", nOfTrip = "3", tripType = "L", eventType = "ignored"),
                ReportEkipHistory(n = 2, eventType = "CB open"),
                ReportEkipHistory(n = 3, historicalCode = "H1", rmsMaxCurrent = null)
            )
        )
        val report = ReportEkipFile(name = "Simulated_report", deviceDescriptor = "162", pageInfoCollection = listOf(page))

        assertEquals("162", report.deviceDescriptor)
        val section = report.children.single()
        assertEquals("Protections", section.description)
        val group = section.groups!!.single()
        assertEquals("Overload" to "L", group.description to group.parameters)
        assertEquals(Triple("In", "630 A", "L;S"), group.sections.single().let { Triple(it.description, it.value, it.parameters) })

        val rows = section.sections!!.map { it.parameters }
        // A trip row lists trip fields and no event type; a missing value adds no pair.
        assertEquals(listOf("#" to "1", "Date" to "01/02/2024", "N. of Trip" to "3", "Trip Type" to "L"), rows[0])
        assertEquals(listOf("#" to "2", "Event type" to "CB open"), rows[1])
        assertEquals(listOf("#" to "3", "Historical Code" to "H1"), rows[2])
    }
}
