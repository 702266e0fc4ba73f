package com.zenrevo.ecmobile.ecmobileandroid.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Takes version 1 straight to 4 by adding two tables. TestReport is left as it is.
 */
class Migration1To4 extends Migration {

    public Migration1To4() {
        super(1, 4);
    }

    /**
     * These statements must match the ones in EpicDatabase_Impl.createAllTables, or the migrated tables fail
     * validation. IF NOT EXISTS lets the statements run even when the tables already exist.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {

        // create notification table
        db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationPull` (`id` TEXT NOT NULL, `valid_start` TEXT NOT NULL, `valid_end` TEXT NOT NULL, `modified` TEXT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `bodyHtml` TEXT, `topic` TEXT, `first_read` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_NotificationPull_valid_end_valid_start_title` ON `NotificationPull` (`valid_end` DESC, `valid_start` DESC, `title` ASC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_NotificationPull_valid_end_valid_start_first_read` ON `NotificationPull` (`valid_end` DESC, `valid_start` DESC, `first_read` ASC)");

        // create extended warranty table
        db.execSQL("CREATE TABLE IF NOT EXISTS `ExtendedWarrantyRecord` (`commercial_code` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `type` TEXT NOT NULL, `expiration_date` TEXT NOT NULL, PRIMARY KEY(`commercial_code`, `serial_number`))");

    }
}
