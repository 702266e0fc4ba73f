/*
 * Models a whole report as the root of the device hierarchy by filling the DeviceGroup contract,
 * which exposes its pages as children; every field defaults to empty, so a bare instance is valid.
 */
package report.ekip

import app.device.model.DeviceGroup

data class ReportEkipFile(
    override val name: String = "",
    val bookmark: String = "",
    override val deviceDescriptor: String = "",
    val generatedBy: String = "",
    val pageInfoCollection: List<ReportEkipSimplePage> = emptyList()
) : DeviceGroup<
        ReportEkipHistory,
        ReportEkipSimpleVariable,
        ReportEkipSimpleVariableGroup,
        ReportEkipSimplePage
        > {

    override val children: List<ReportEkipSimplePage> get() = pageInfoCollection
}
