/*
 * Maps a report identifier string to its ReportType and back, and returns null for null input or
 * when nothing matches.
 */
package format

import report.ReportType

class IdentifierLookup {
    fun findByIdentifier(identifier: String?): ReportType? {
        if (identifier != null) {
            val reportTypeList: MutableList<ReportType> = ArrayList()
            // Scans every ReportType. If several share an identifier, the first one in declaration
            // order wins.
            for (reportType in ReportType.values()) {
                if (identifier == reportType.getIdentifier()) reportTypeList.add(reportType)
            }
            if (reportTypeList.isNotEmpty()) {
                return reportTypeList[0]
            }
        }
        return null
    }

    fun identifierOf(reportType: ReportType?): String? {
        return if (reportType != null) reportType.getIdentifier() else null
    }
}
