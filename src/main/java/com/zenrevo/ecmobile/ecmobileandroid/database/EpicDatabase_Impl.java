package com.zenrevo.ecmobile.ecmobileandroid.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.notifications.dao.NotificationDao;
import app.notifications.dao.NotificationPullDao_Impl;
import app.notifications.dao.PrimaryDao;
import dao.PrimaryDao_Impl;
import app.notifications.dao.TertiaryDao;
import app.notifications.dao.TestReportDaoImpl;

import d2.g_2;
import d2.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database over three tables, TestReport, ExtendedWarrantyRecord and NotificationPull, at
 * schema version 4.
 */
public final class EpicDatabase_Impl extends EpicDatabase {
    /**
     * Each DAO field is volatile and created lazily under a lock on this, so there is one DAO
     * instance per database.
     */
    private volatile PrimaryDao testReportDao;

    private volatile NotificationDao extendedWarrantyDao;

    private volatile TertiaryDao notificationPullDao;

    /**
     * The unlocked read is the fast path. The second null check inside the lock stops two threads
     * from each building an instance.
     */
    @Override
    public PrimaryDao primaryDao() {
        if (testReportDao != null) {
            return testReportDao;
        } else {
            synchronized(this) {
                if(testReportDao == null) {
                    testReportDao = new PrimaryDao_Impl(this);
                }
                return testReportDao;
            }
        }
    }

    @Override
    public NotificationDao secondaryDao() {
        if (extendedWarrantyDao != null) {
            return extendedWarrantyDao;
        } else {
            synchronized(this) {
                if(extendedWarrantyDao == null) {
                    extendedWarrantyDao = new NotificationPullDao_Impl(this);
                }
                return extendedWarrantyDao;
            }
        }
    }

    @Override
    public TertiaryDao tertiaryDao() {
        if (notificationPullDao != null) {
            return notificationPullDao;
        } else {
            synchronized(this) {
                if(notificationPullDao == null) {
                    notificationPullDao = new TestReportDaoImpl(this);
                }
                return notificationPullDao;
            }
        }
    }

    /**
     * The table names must match the tables created in h(). The maps are empty because there are
     * no shadow tables or views.
     */
    @Override
    protected InvalidationTracker g() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "TestReport","ExtendedWarrantyRecord","NotificationPull");
    }

    @Override
    protected h_2 h(DatabaseConfiguration configuration) {
        // The version 4 here must equal the end version of Migration1To4. The first hash passed
        // below must equal the one written to room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void a(g_2 db) {
                db.o("CREATE TABLE IF NOT EXISTS `TestReport` (`type` TEXT NOT NULL, `code_commercial` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `file_name` TEXT, `timestamp` TEXT NOT NULL, `lastUpdate` TEXT NOT NULL, PRIMARY KEY(`type`, `code_commercial`, `serial_number`))");
                db.o("CREATE TABLE IF NOT EXISTS `ExtendedWarrantyRecord` (`commercial_code` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `type` TEXT NOT NULL, `expiration_date` TEXT NOT NULL, PRIMARY KEY(`commercial_code`, `serial_number`))");
                db.o("CREATE TABLE IF NOT EXISTS `NotificationPull` (`id` TEXT NOT NULL, `valid_start` TEXT NOT NULL, `valid_end` TEXT NOT NULL, `modified` TEXT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `bodyHtml` TEXT, `topic` TEXT, `first_read` TEXT, PRIMARY KEY(`id`))");
                // Column order and sort directions, DESC, DESC, ASC, must match the index
                // descriptors in g(db). An index that differs fails validation.
                db.o("CREATE INDEX IF NOT EXISTS `index_NotificationPull_valid_end_valid_start_title` ON `NotificationPull` (`valid_end` DESC, `valid_start` DESC, `title` ASC)");
                db.o("CREATE INDEX IF NOT EXISTS `index_NotificationPull_valid_end_valid_start_first_read` ON `NotificationPull` (`valid_end` DESC, `valid_start` DESC, `first_read` ASC)");
                db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is compared with the one given to RoomOpenHelper on later
                // opens. It must change whenever the schema does.
                db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3fac9ddebcd0c6d32a4f9a91b6c7d83f')");
            }

            @Override
            public void b(g_2 db) {
                db.o("DROP TABLE IF EXISTS `TestReport`");
                db.o("DROP TABLE IF EXISTS `ExtendedWarrantyRecord`");
                db.o("DROP TABLE IF EXISTS `NotificationPull`");
                // Each loop reads the size once, so it assumes h does not change while it runs.
                if (EpicDatabase_Impl.this.h != null) {
                    final int _size = EpicDatabase_Impl.this.h.size();
                    for (int i = 0; i < _size; i++) {
                        EpicDatabase_Impl.this.h.get(i).b(db);
                    }
                }
            }

            @Override
            protected void c(g_2 db) {
                if (EpicDatabase_Impl.this.h != null) {
                    final int _size = EpicDatabase_Impl.this.h.size();
                    for (int i = 0; i < _size; i++) {
                        EpicDatabase_Impl.this.h.get(i).a(db);
                    }
                }
            }

            @Override
            public void d(g_2 db) {
                // Assigns a before y(db) and the c hooks run, so a already holds this db when they
                // are called.
                EpicDatabase_Impl.this.a = db;
                EpicDatabase_Impl.this.y(db);
                if (EpicDatabase_Impl.this.h != null) {
                    final int _size = EpicDatabase_Impl.this.h.size();
                    for (int i = 0; i < _size; i++) {
                        EpicDatabase_Impl.this.h.get(i).c(db);
                    }
                }
            }

            @Override
            public void e(g_2 db) {
            }

            @Override
            public void f(g_2 db) {
                b2.c_2.b(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult g(g_2 db) {
                final HashMap<String, b2.g_2.a_2> _columnsTestReport = new HashMap<String, b2.g_2.a_2>(6);
                // The fourth argument is the column's position in the primary key, with 0 meaning
                // it is not part of it. Here type, code_commercial and serial_number are 1, 2 and
                // 3, the order of the PRIMARY KEY clause.
                _columnsTestReport.put("type", new b2.g_2.a_2("type", "TEXT", true, 1, null, 1));
                _columnsTestReport.put("code_commercial", new b2.g_2.a_2("code_commercial", "TEXT", true, 2, null, 1));
                _columnsTestReport.put("serial_number", new b2.g_2.a_2("serial_number", "TEXT", true, 3, null, 1));
                _columnsTestReport.put("file_name", new b2.g_2.a_2("file_name", "TEXT", false, 0, null, 1));
                _columnsTestReport.put("timestamp", new b2.g_2.a_2("timestamp", "TEXT", true, 0, null, 1));
                _columnsTestReport.put("lastUpdate", new b2.g_2.a_2("lastUpdate", "TEXT", true, 0, null, 1));
                final HashSet<b2.g_2.b_2> _foreignKeysTestReport = new HashSet<b2.g_2.b_2>(0);
                final HashSet<b2.g_2.d_2> _indicesTestReport = new HashSet<b2.g_2.d_2>(0);
                final b2.g_2 _infoTestReport = new b2.g_2("TestReport", _columnsTestReport, _foreignKeysTestReport, _indicesTestReport);
                final b2.g_2 _existingTestReport = b2.g_2.a(db, "TestReport");
                if (!_infoTestReport.equals(_existingTestReport)) {
                    return new RoomOpenHelper.ValidationResult(false, "TestReport(com.zenrevo.ecmobile.ecmobileandroid.models.test_report.TestReport).\n"
                            + " Expected:\n" + _infoTestReport + "\n"
                            + " Found:\n" + _existingTestReport);
                }
                final HashMap<String, b2.g_2.a_2> _columnsExtendedWarrantyRecord = new HashMap<String, b2.g_2.a_2>(4);
                // The composite key is commercial_code at 1 and serial_number at 2. The type
                // column is not part of it, so two records for the same code and serial clash.
                _columnsExtendedWarrantyRecord.put("commercial_code", new b2.g_2.a_2("commercial_code", "TEXT", true, 1, null, 1));
                _columnsExtendedWarrantyRecord.put("serial_number", new b2.g_2.a_2("serial_number", "TEXT", true, 2, null, 1));
                _columnsExtendedWarrantyRecord.put("type", new b2.g_2.a_2("type", "TEXT", true, 0, null, 1));
                _columnsExtendedWarrantyRecord.put("expiration_date", new b2.g_2.a_2("expiration_date", "TEXT", true, 0, null, 1));
                final HashSet<b2.g_2.b_2> _foreignKeysExtendedWarrantyRecord = new HashSet<b2.g_2.b_2>(0);
                final HashSet<b2.g_2.d_2> _indicesExtendedWarrantyRecord = new HashSet<b2.g_2.d_2>(0);
                final b2.g_2 _infoExtendedWarrantyRecord = new b2.g_2("ExtendedWarrantyRecord", _columnsExtendedWarrantyRecord, _foreignKeysExtendedWarrantyRecord, _indicesExtendedWarrantyRecord);
                final b2.g_2 _existingExtendedWarrantyRecord = b2.g_2.a(db, "ExtendedWarrantyRecord");
                if (!_infoExtendedWarrantyRecord.equals(_existingExtendedWarrantyRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "ExtendedWarrantyRecord(com.zenrevo.ecmobile.ecmobileandroid.models.extended_warranty.ExtendedWarrantyRecord).\n"
                            + " Expected:\n" + _infoExtendedWarrantyRecord + "\n"
                            + " Found:\n" + _existingExtendedWarrantyRecord);
                }
                final HashMap<String, b2.g_2.a_2> _columnsNotificationPull = new HashMap<String, b2.g_2.a_2>(9);
                _columnsNotificationPull.put("id", new b2.g_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsNotificationPull.put("valid_start", new b2.g_2.a_2("valid_start", "TEXT", true, 0, null, 1));
                _columnsNotificationPull.put("valid_end", new b2.g_2.a_2("valid_end", "TEXT", true, 0, null, 1));
                _columnsNotificationPull.put("modified", new b2.g_2.a_2("modified", "TEXT", true, 0, null, 1));
                _columnsNotificationPull.put("title", new b2.g_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsNotificationPull.put("body", new b2.g_2.a_2("body", "TEXT", true, 0, null, 1));
                // The third argument false must match the columns declared without NOT NULL:
                // bodyHtml, topic and first_read.
                _columnsNotificationPull.put("bodyHtml", new b2.g_2.a_2("bodyHtml", "TEXT", false, 0, null, 1));
                _columnsNotificationPull.put("topic", new b2.g_2.a_2("topic", "TEXT", false, 0, null, 1));
                _columnsNotificationPull.put("first_read", new b2.g_2.a_2("first_read", "TEXT", false, 0, null, 1));
                final HashSet<b2.g_2.b_2> _foreignKeysNotificationPull = new HashSet<b2.g_2.b_2>(0);
                final HashSet<b2.g_2.d_2> _indicesNotificationPull = new HashSet<b2.g_2.d_2>(2);
                _indicesNotificationPull.add(new b2.g_2.d_2("index_NotificationPull_valid_end_valid_start_title", false, Arrays.asList("valid_end", "valid_start", "title"), Arrays.asList("DESC", "DESC", "ASC")));
                _indicesNotificationPull.add(new b2.g_2.d_2("index_NotificationPull_valid_end_valid_start_first_read", false, Arrays.asList("valid_end", "valid_start", "first_read"), Arrays.asList("DESC", "DESC", "ASC")));
                final b2.g_2 _infoNotificationPull = new b2.g_2("NotificationPull", _columnsNotificationPull, _foreignKeysNotificationPull, _indicesNotificationPull);
                final b2.g_2 _existingNotificationPull = b2.g_2.a(db, "NotificationPull");
                if (!_infoNotificationPull.equals(_existingNotificationPull)) {
                    return new RoomOpenHelper.ValidationResult(false, "NotificationPull(com.zenrevo.ecmobile.ecmobileandroid.models.notifications.LocalNotificationPull).\n"
                            + " Expected:\n" + _infoNotificationPull + "\n"
                            + " Found:\n" + _existingNotificationPull);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3fac9ddebcd0c6d32a4f9a91b6c7d83f", "e306483ea60868fb64c18b39ec792002");
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
        final h_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> q() {
        // Maps each DAO interface to the converters that its implementation needs.
        final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
        _daoMap.put(PrimaryDao.class, PrimaryDao_Impl.getRequiredConverters());
        _daoMap.put(NotificationDao.class, NotificationPullDao_Impl.getRequiredConverters());
        _daoMap.put(TertiaryDao.class, TestReportDaoImpl.getRequiredConverters());
        return _daoMap;
    }


    /**
     * Only the 1-to-4 migration is returned, and autoMigrationSpecs is never read.
     */
    @Override
    public List<a2.b_2> j(final Map<Class<? extends a2.a_2>, a2.a_2> autoMigrationSpecs) {
        return Arrays.asList(new Migration1To4());
    }

    /**
     * Empty, because there are no auto-migration specs.
     */
    @Override
    public Set<Class<? extends a2.a_2>> p() {
        return new HashSet<>();
    }
}
