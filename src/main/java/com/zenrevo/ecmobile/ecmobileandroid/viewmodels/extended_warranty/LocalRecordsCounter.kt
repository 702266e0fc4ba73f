/*
 * Reads the DAO record count, then sets the caller's loaded flag; if count() throws, the flag
 * stays unset.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty

import app.notifications.dao.ExtendedWarrantyDao
import kotlin.jvm.internal.Ref

internal suspend fun countLocalRecords(
    extendedWarrantyDao: ExtendedWarrantyDao,
    loaded: Ref.BooleanRef,
): Int {
    val count = extendedWarrantyDao.count()
    loaded.element = true
    return count
}
