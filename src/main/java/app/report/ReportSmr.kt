package app.report

import app.device.model.DeviceGroup
import app.device.model.DeviceSection
import app.device.model.ItemGroup
import app.device.model.KeyValueSource
import app.device.model.NamedItem
import app.util.addParam

/** One line of an SMR report: a title and its value (a header line has the title only). */
data class ReportSmrSimpleVariable(val title: String = "", override val value: String = "", val protection: String = "") : NamedItem {
    override val description: String get() = title
    override val parameters: String get() = protection
}

/** A titled group of report lines. */
data class ReportSmrSimpleVariableGroup(
    val title: String = "",
    val identifier: String = "",
    val protection: String = "",
    val entries: List<ReportSmrSimpleVariable> = emptyList()
) : ItemGroup<ReportSmrSimpleVariable> {
    override val description: String get() = title
    override val parameters: String get() = protection
    override val sections: List<ReportSmrSimpleVariable> get() = entries
}

/** One row of the event history: its position, the event, and when it happened. */
data class ReportSmrHistory(
    val position: Int = 0,
    val name: String? = "",
    val value: String? = "",
    val date: String? = "",
    val time: String? = ""
) : KeyValueSource {
    /** The row under the labels of its JSON keys; a missing value adds no pair. */
    override val parameters: List<Pair<String, String?>> get() = mutableListOf("#" to position.toString()).apply {
        addParam("Channel", name)
        addParam("SMR Event Type", value)
        addParam("Relay", date)
        addParam("Time", time)
    }
}

/** A report page: groups of lines, or (isHistory) the event history rows. */
data class ReportSmrSimplePage(
    val title: String = "",
    val identifier: String = "",
    val protection: String = "",
    override val groups: List<ReportSmrSimpleVariableGroup>? = null,
    val lastOne: String? = null,
    val isHistory: Boolean = false,
    val hasCardLayout: Boolean = true,
    val historyEntryGroups: List<ReportSmrHistory>? = null
) : DeviceSection<ReportSmrSimpleVariable, ReportSmrSimpleVariableGroup, ReportSmrHistory> {
    override val description: String get() = title
    override val parameters: String get() = protection
    override val sections: List<ReportSmrHistory>? get() = historyEntryGroups
}

/** The report of a device other than a breaker: its pages and the app version that made it. */
data class ReportOther(
    val title: String = "",
    val identifier: String = "",
    val parents: String = "",
    val version: String = "",
    val pages: List<ReportSmrSimplePage> = emptyList()
) : DeviceGroup<ReportSmrHistory, ReportSmrSimpleVariable, ReportSmrSimpleVariableGroup, ReportSmrSimplePage> {
    override val name: String get() = title
    override val deviceDescriptor: String get() = parents
    override val children: List<ReportSmrSimplePage> get() = pages
}
