package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty

import app.notifications.dao.PrimaryDao
import kotlin.jvm.internal.Ref

internal suspend fun countLocalRecords(
    primaryDao: PrimaryDao,
    loaded: Ref.BooleanRef,
): Int {
    val count = primaryDao.count()
    // Set only after count() returns; if it throws, the flag stays false.
    loaded.element = true
    return count
}
