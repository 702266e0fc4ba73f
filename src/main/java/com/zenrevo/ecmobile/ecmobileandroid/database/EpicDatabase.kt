package com.zenrevo.ecmobile.ecmobileandroid.database

import androidx.room.RoomDatabase
import app.notifications.dao.NotificationDao
import app.notifications.dao.PrimaryDao
import app.notifications.dao.TertiaryDao

/**
 * Room generates the implementation. Each abstract accessor returns a DAO bound to this database.
 */
abstract class EpicDatabase : RoomDatabase() {

    abstract fun primaryDao(): PrimaryDao

    abstract fun secondaryDao(): NotificationDao

    abstract fun tertiaryDao(): TertiaryDao
}
