package reports

import report.ReportType
import java.util.Calendar

/**
 * A row of the TestReport table: one report per type, commercial code and serial number.
 */
class ReportDescriptor(val type: ReportType, val commercialCode: String, val serialNumber: String) {
    var fileName: String? = null
    var timestamp: Calendar = Calendar.getInstance()
    var date: Calendar = Calendar.getInstance()

    /** The product the report belongs to: its commercial code and serial number. */
    val reference get() = "${commercialCode}_$serialNumber"
}
