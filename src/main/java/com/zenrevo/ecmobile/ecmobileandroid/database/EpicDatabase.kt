/*
 * Room database that declares three entity tables and exposes one DAO accessor for each kind of
 * stored data. Room generates the implementation.
 */
package com.zenrevo.ecmobile.ecmobileandroid.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.notifications.dao.NotificationDao
import app.notifications.dao.ExtendedWarrantyDao
import app.notifications.dao.TestReportDao
import notifications.LocalNotificationPull
import reports.ReportDescriptor
import warranty.WarrantyRecord

/**
 * Room checks the stored schema against this version number, so changing any listed entity needs a
 * higher version and a matching migration.
 */
@Database(entities = [ReportDescriptor::class, WarrantyRecord::class, LocalNotificationPull::class], version = 4)
abstract class EpicDatabase : RoomDatabase() {

    abstract fun extendedWarrantyDao(): ExtendedWarrantyDao

    abstract fun notificationPullDao(): NotificationDao

    abstract fun testReportDao(): TestReportDao
}
