/*
 * Loads warranty records from the DAO, either all of them or only those for one serial, then sets
 * the caller's loaded flag.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty

import app.notifications.dao.ExtendedWarrantyDao
import kotlin.jvm.internal.Ref
import warranty.WarrantyRecord

internal suspend fun fetchLocalRecords(
    serial: String?,
    extendedWarrantyDao: ExtendedWarrantyDao,
    loaded: Ref.BooleanRef,
): List<WarrantyRecord> {
    // A null serial and an empty serial both select every record.
    val records = if (serial.isNullOrEmpty()) {
        extendedWarrantyDao.allRecords()
    } else {
        extendedWarrantyDao.findBySerial(serial)
    }
    loaded.element = true
    return records
}
