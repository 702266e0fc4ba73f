package app.notifications.dao

import warranty.WarrantyRecord

/**
 * The ExtendedWarrantyRecord table; Room's output for it is dao.ExtendedWarrantyDao_Impl.
 */
interface ExtendedWarrantyDao {
    suspend fun allRecords(): List<WarrantyRecord>

    suspend fun findBySerial(serial: String): List<WarrantyRecord>

    suspend fun count(): Int

    suspend fun save(record: WarrantyRecord)

    suspend fun delete(record: WarrantyRecord)

    suspend fun clearAll()
}
