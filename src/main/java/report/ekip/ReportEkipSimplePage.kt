/*
 * Describes one report page by mapping its fields onto the DeviceSection contract. The page name
 * becomes the description, the protection types become the parameters, and the variable groups and
 * history rows become the two child lists.
 */
package report.ekip

import app.device.model.DeviceSection

data class ReportEkipSimplePage(
    val pageName: String = "",
    val bookmark: String = "",
    val protectionTypes: String = "",
    val groupInfoCollection: List<ReportEkipSimpleVariableGroup>? = null,
    val historyGroupName: String? = null,
    val isHistoryPageInfo: Boolean = false,
    val isParamsPageInfo: Boolean = true,
    val historyTable: List<ReportEkipHistory>? = null
) : DeviceSection<
        ReportEkipSimpleVariable,
        ReportEkipSimpleVariableGroup,
        ReportEkipHistory
        > {

    override val description: String get() = pageName
    override val parameters: String get() = protectionTypes
    // Both child lists stay null when absent, unlike the string fields, which default to empty, so
    // callers must handle null rather than an empty list.
    override val groups: List<ReportEkipSimpleVariableGroup>? get() = groupInfoCollection
    override val sections: List<ReportEkipHistory>? get() = historyTable
}
