/*
 * Implements a Room database at schema version 4 with three tables: TestReport,
 * ExtendedWarrantyRecord and NotificationPull. Each DAO accessor builds its implementation once
 * under the database's monitor and caches it in a volatile field. createOpenHelper supplies a
 * RoomOpenHelper delegate that creates, drops, validates and opens the schema, and that forwards
 * lifecycle events to mCallbacks. The configuration's open-helper factory then builds the actual
 * SQLite helper around that delegate. clearAllTables empties all three tables in one transaction,
 * then checkpoints and vacuums. The three table names must stay the same across the invalidation
 * tracker, table creation, dropping, validation and clearing.
 */
package com.zenrevo.ecmobile.ecmobileandroid.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.notifications.dao.NotificationDao;
import app.notifications.dao.NotificationPullDao_Impl;
import app.notifications.dao.ExtendedWarrantyDao;
import dao.ExtendedWarrantyDao_Impl;
import app.notifications.dao.TestReportDao;
import app.notifications.dao.TestReportDaoImpl;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EpicDatabase_Impl extends EpicDatabase {
    /**
     * Null until first requested; volatile so the unlocked read in the accessor sees a fully built
     * instance once it is published.
     */
    private volatile ExtendedWarrantyDao extendedWarrantyDao;

    private volatile NotificationDao notificationPullDao;

    private volatile TestReportDao testReportDao;

    @Override
    public ExtendedWarrantyDao extendedWarrantyDao() {
        // Double-checked locking: once the field is set, the fast path skips the lock. Inside
        // synchronized(this) the field is read again, so threads racing on the first call still
        // share one instance. All three accessors lock on the same monitor.
        if (extendedWarrantyDao != null) {
            return extendedWarrantyDao;
        } else {
            synchronized(this) {
                if(extendedWarrantyDao == null) {
                    extendedWarrantyDao = new ExtendedWarrantyDao_Impl(this);
                }
                return extendedWarrantyDao;
            }
        }
    }

    @Override
    public NotificationDao notificationPullDao() {
        // Same pattern as extendedWarrantyDao; the field is typed as NotificationDao but holds a
        // NotificationPullDao_Impl.
        if (notificationPullDao != null) {
            return notificationPullDao;
        } else {
            synchronized(this) {
                if(notificationPullDao == null) {
                    notificationPullDao = new NotificationPullDao_Impl(this);
                }
                return notificationPullDao;
            }
        }
    }

    @Override
    public TestReportDao testReportDao() {
        // Same double-checked pattern, creating one TestReportDaoImpl bound to this database.
        if (testReportDao != null) {
            return testReportDao;
        } else {
            synchronized(this) {
                if(testReportDao == null) {
                    testReportDao = new TestReportDaoImpl(this);
                }
                return testReportDao;
            }
        }
    }

    /**
     * The table names must match the tables created in createAllTables. The maps are empty because there are
     * no shadow tables or views.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Only the tables named here are observed, so a table added to createAllTables but not to
        // this list would not notify observers when it is written.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "TestReport","ExtendedWarrantyRecord","NotificationPull");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(4) carries the schema version that RoomOpenHelper compares with the stored
        // version to choose between creating, migrating or recreating.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The key is the triple type, code_commercial, serial_number. Two rows may share a
                // serial number when the type differs, for example types A and B for the same
                // product.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TestReport` (`type` TEXT NOT NULL, `code_commercial` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `file_name` TEXT, `timestamp` TEXT NOT NULL, `lastUpdate` TEXT NOT NULL, PRIMARY KEY(`type`, `code_commercial`, `serial_number`))");
                // The key is only commercial_code plus serial_number, so type is not part of it; a
                // second row for the same pair conflicts even when its type differs.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ExtendedWarrantyRecord` (`commercial_code` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `type` TEXT NOT NULL, `expiration_date` TEXT NOT NULL, PRIMARY KEY(`commercial_code`, `serial_number`))");
                // Only id is the key; bodyHtml, topic and first_read are nullable, matching the
                // false notNull flags in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationPull` (`id` TEXT NOT NULL, `valid_start` TEXT NOT NULL, `valid_end` TEXT NOT NULL, `modified` TEXT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `bodyHtml` TEXT, `topic` TEXT, `first_read` TEXT, PRIMARY KEY(`id`))");
                // Column order and sort directions, DESC, DESC, ASC, must match the index
                // descriptors in onValidateSchema. An index that differs fails validation.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_NotificationPull_valid_end_valid_start_title` ON `NotificationPull` (`valid_end` DESC, `valid_start` DESC, `title` ASC)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_NotificationPull_valid_end_valid_start_first_read` ON `NotificationPull` (`valid_end` DESC, `valid_start` DESC, `first_read` ASC)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // room_master_table keeps a single row, id 42, holding the identity hash, and
                // INSERT OR REPLACE keeps it at one row. This value must equal the identity hash
                // passed to RoomOpenHelper below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3fac9ddebcd0c6d32a4f9a91b6c7d83f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only tables are dropped, because SQLite removes a table's indexes along with the
                // table.
                db.execSQL("DROP TABLE IF EXISTS `TestReport`");
                db.execSQL("DROP TABLE IF EXISTS `ExtendedWarrantyRecord`");
                db.execSQL("DROP TABLE IF EXISTS `NotificationPull`");
                // Each loop reads the size once, so it assumes mCallbacks does not change while it runs.
                if (EpicDatabase_Impl.this.mCallbacks != null) {
                    final int _size = EpicDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < _size; i++) {
                        EpicDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Tells each registered callback that a new database was created; a null
                // mCallbacks means none were registered.
                if (EpicDatabase_Impl.this.mCallbacks != null) {
                    final int _size = EpicDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < _size; i++) {
                        EpicDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Assigns mDatabase before the tracker and the onOpen callbacks run, so it already
                // holds this db when they are called.
                EpicDatabase_Impl.this.mDatabase = db;
                // Sets up change tracking for the tables named in createInvalidationTracker on
                // this connection.
                EpicDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (EpicDatabase_Impl.this.mCallbacks != null) {
                    final int _size = EpicDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < _size; i++) {
                        EpicDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any full-text-search sync triggers before migrations alter tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The fourth Column argument is the column's 1-based position in the primary key,
                // or 0 when it is not a key column; for example, code_commercial is 2, the second
                // key column.
                final HashMap<String, TableInfo.Column> _columnsTestReport = new HashMap<String, TableInfo.Column>(6);
                _columnsTestReport.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, 1));
                _columnsTestReport.put("code_commercial", new TableInfo.Column("code_commercial", "TEXT", true, 2, null, 1));
                _columnsTestReport.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 3, null, 1));
                _columnsTestReport.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
                _columnsTestReport.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, 1));
                _columnsTestReport.put("lastUpdate", new TableInfo.Column("lastUpdate", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTestReport = new HashSet<TableInfo.ForeignKey>(0);
                // TestReport declares no foreign keys and no indexes.
                final HashSet<TableInfo.Index> _indicesTestReport = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTestReport = new TableInfo("TestReport", _columnsTestReport, _foreignKeysTestReport, _indicesTestReport);
                // TableInfo.read describes the live table in the same form, and equals compares it
                // with the expected one. The first mismatch returns a failed result that names the
                // entity class and shows both descriptions.
                final TableInfo _existingTestReport = TableInfo.read(db, "TestReport");
                if (!_infoTestReport.equals(_existingTestReport)) {
                    return new RoomOpenHelper.ValidationResult(false, "TestReport(com.zenrevo.ecmobile.ecmobileandroid.models.test_report.TestReport).\n"
                            + " Expected:\n" + _infoTestReport + "\n"
                            + " Found:\n" + _existingTestReport);
                }
                // This table is checked only after TestReport has passed. Tables are checked in a
                // fixed order, and checking stops at the first mismatch.
                final HashMap<String, TableInfo.Column> _columnsExtendedWarrantyRecord = new HashMap<String, TableInfo.Column>(4);
                _columnsExtendedWarrantyRecord.put("commercial_code", new TableInfo.Column("commercial_code", "TEXT", true, 1, null, 1));
                _columnsExtendedWarrantyRecord.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 2, null, 1));
                // Position 0: type is not a key column here, unlike in TestReport.
                _columnsExtendedWarrantyRecord.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsExtendedWarrantyRecord.put("expiration_date", new TableInfo.Column("expiration_date", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExtendedWarrantyRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesExtendedWarrantyRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoExtendedWarrantyRecord = new TableInfo("ExtendedWarrantyRecord", _columnsExtendedWarrantyRecord, _foreignKeysExtendedWarrantyRecord, _indicesExtendedWarrantyRecord);
                final TableInfo _existingExtendedWarrantyRecord = TableInfo.read(db, "ExtendedWarrantyRecord");
                if (!_infoExtendedWarrantyRecord.equals(_existingExtendedWarrantyRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "ExtendedWarrantyRecord(com.zenrevo.ecmobile.ecmobileandroid.models.extended_warranty.ExtendedWarrantyRecord).\n"
                            + " Expected:\n" + _infoExtendedWarrantyRecord + "\n"
                            + " Found:\n" + _existingExtendedWarrantyRecord);
                }
                final HashMap<String, TableInfo.Column> _columnsNotificationPull = new HashMap<String, TableInfo.Column>(9);
                _columnsNotificationPull.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsNotificationPull.put("valid_start", new TableInfo.Column("valid_start", "TEXT", true, 0, null, 1));
                _columnsNotificationPull.put("valid_end", new TableInfo.Column("valid_end", "TEXT", true, 0, null, 1));
                _columnsNotificationPull.put("modified", new TableInfo.Column("modified", "TEXT", true, 0, null, 1));
                _columnsNotificationPull.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsNotificationPull.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, 1));
                _columnsNotificationPull.put("bodyHtml", new TableInfo.Column("bodyHtml", "TEXT", false, 0, null, 1));
                _columnsNotificationPull.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, null, 1));
                _columnsNotificationPull.put("first_read", new TableInfo.Column("first_read", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationPull = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationPull = new HashSet<TableInfo.Index>(2);
                // The false flag marks both indexes as non-unique, so rows may repeat the indexed
                // values.
                _indicesNotificationPull.add(new TableInfo.Index("index_NotificationPull_valid_end_valid_start_title", false, Arrays.asList("valid_end", "valid_start", "title"), Arrays.asList("DESC", "DESC", "ASC")));
                _indicesNotificationPull.add(new TableInfo.Index("index_NotificationPull_valid_end_valid_start_first_read", false, Arrays.asList("valid_end", "valid_start", "first_read"), Arrays.asList("DESC", "DESC", "ASC")));
                final TableInfo _infoNotificationPull = new TableInfo("NotificationPull", _columnsNotificationPull, _foreignKeysNotificationPull, _indicesNotificationPull);
                final TableInfo _existingNotificationPull = TableInfo.read(db, "NotificationPull");
                if (!_infoNotificationPull.equals(_existingNotificationPull)) {
                    return new RoomOpenHelper.ValidationResult(false, "NotificationPull(com.zenrevo.ecmobile.ecmobileandroid.models.notifications.LocalNotificationPull).\n"
                            + " Expected:\n" + _infoNotificationPull + "\n"
                            + " Found:\n" + _existingNotificationPull);
                }
                // Reached only when all three tables match what is expected.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3fac9ddebcd0c6d32a4f9a91b6c7d83f", "e306483ea60868fb64c18b39ec792002");
        // The RoomOpenHelper becomes the SQLite callback, so every create, upgrade and open event
        // passes through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The concrete SQLite helper comes from the factory set in the Room configuration, not
        // from this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Room rejects calls from the main thread here unless main-thread queries are allowed,
        // since the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction; if any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls them all back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `TestReport`");
            _db.execSQL("DELETE FROM `ExtendedWarrantyRecord`");
            _db.execSQL("DELETE FROM `NotificationPull`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs whether the deletes succeeded or failed.
            super.endTransaction();
            // A full write-ahead-log checkpoint moves the logged changes into the main file before
            // VACUUM. The returned cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction on this connection is still open, for example when clearAllTables runs
            // inside another transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the type converters its implementation declares, so Room can
        // check that they were supplied.
        final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
        _daoMap.put(ExtendedWarrantyDao.class, ExtendedWarrantyDao_Impl.getRequiredTypeConverters());
        _daoMap.put(NotificationDao.class, NotificationPullDao_Impl.getRequiredTypeConverters());
        _daoMap.put(TestReportDao.class, TestReportDaoImpl.getRequiredTypeConverters());
        return _daoMap;
    }


    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns a new list holding one Migration1To4, which covers version 1 to version 4; the
        // autoMigrationSpecs argument is not read.
        return Arrays.asList(new Migration1To4());
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required, so callers need not register any.
        return new HashSet<>();
    }
}
