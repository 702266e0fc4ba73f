package app.report

/** One line of an SMR report: a title and its value (a header line has the title only). */
data class ReportSmrSimpleVariable(val title: String = "", val value: String = "", val protection: String = "")

/** A titled group of report lines. */
data class ReportSmrSimpleVariableGroup(
    val title: String = "",
    val identifier: String = "",
    val protection: String = "",
    val entries: List<ReportSmrSimpleVariable> = emptyList()
)

/** One row of the event history: its position, the event, and when it happened. */
data class ReportSmrHistory(
    val position: Int = 0,
    val name: String? = "",
    val value: String? = "",
    val date: String? = "",
    val time: String? = ""
)

/** A report page: groups of lines, or (isHistory) the event history rows. */
data class ReportSmrSimplePage(
    val title: String = "",
    val identifier: String = "",
    val protection: String = "",
    val groups: List<ReportSmrSimpleVariableGroup>? = null,
    val lastOne: String? = null,
    val isHistory: Boolean = false,
    val hasCardLayout: Boolean = true,
    val historyEntryGroups: List<ReportSmrHistory>? = null
)

/** The report of a device other than a breaker: its pages and the app version that made it. */
data class ReportOther(
    val title: String = "",
    val identifier: String = "",
    val parents: String = "",
    val version: String = "",
    val pages: List<ReportSmrSimplePage> = emptyList()
)
