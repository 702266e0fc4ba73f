/*
 * Declares suspend reads and writes of stored report descriptors; every read filters by report
 * type, and a row is identified by type, commercial code and serial number.
 */
package app.notifications.dao

import report.ReportType
import reports.ReportDescriptor

/**
 * The TestReport table; Room's output for it is TestReportDaoImpl.
 */
interface TestReportDao {
    suspend fun getAllByType(type: ReportType): List<ReportDescriptor>

    suspend fun getByTokenAndType(token: String, type: ReportType): List<ReportDescriptor>

    suspend fun existsByTypeAndKey(type: ReportType, commercialCode: String, serialNumber: String): Boolean

    suspend fun save(report: ReportDescriptor)

    suspend fun delete(report: ReportDescriptor)

    suspend fun clearAll()
}
