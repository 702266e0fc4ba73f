/*
 * Runs the app's Room database through DatabaseProvider in two scenarios. In the first,
 * notification rows are inserted, marked read, and pruned by an id list and by age, and a warranty
 * record is found by its serial. In the second, a version 1 database file holding one TestReport
 * row is put on disk first. Opening it must keep that row and leave the warranty table present but
 * empty.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import notifications.LocalNotificationPull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.RuntimeEnvironment
import warranty.WarrantyRecord
import java.util.Calendar

/** The local tables: notifications kept, read and pruned, warranty records found; migration 1 to 4. */
@RunWith(AppTestRunner::class)
class EpicDatabaseTest {

    @Test
    fun notificationsAreReadAndPrunedAndRecordsFound() = runBlocking(Dispatchers.IO) {
        DatabaseProvider.initialize(RuntimeEnvironment.getApplication())
        val db = DatabaseProvider.database
        val notifications = db.notificationPullDao()
        val now = Calendar.getInstance()
        notifications.insert(LocalNotificationPull("a", now, now, now, "Title", "Body", null, null, null))
        notifications.insert(LocalNotificationPull("b", now, now, now, "Other", "Body", "<p/>", "news", null))
        db.extendedWarrantyDao().save(WarrantyRecord("1SDA", "SN1", "XT2", now))

        notifications.updateFirstRead("a", now)
        // Keeps only the listed ids, so "b" is deleted while "a" and its first-read time remain.
        notifications.deleteAllExcept(listOf("a"))
        assertNotNull(notifications.findById("a")!!.firstRead)
        assertNull(notifications.findById("b"))
        assertEquals("SN1", db.extendedWarrantyDao().findBySerial("SN1").single().serialNumber)

        // A notification whose validity ended yesterday is pruned; one still valid stays.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        notifications.insert(LocalNotificationPull("c", yesterday, yesterday, yesterday, "Old", "Body", null, null, null))
        // The cutoff is one minute before now, so "c", with all its dates a day earlier, falls
        // below it, while "a", dated now, stays.
        notifications.deleteOlderThan(now.timeInMillis - 60_000)
        assertNull(notifications.findById("c"))
        assertNotNull(notifications.findById("a"))
    }

    @Test
    fun versionOneDatabaseMigratesToFourKeepingItsTestReports() = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication()
        // Writes the version 1 TestReport schema and one row into the file named "epic_db" before
        // DatabaseProvider.initialize opens it, so the open has to upgrade that file.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("epic_db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE `TestReport` (`type` TEXT NOT NULL, `code_commercial` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `file_name` TEXT, `timestamp` TEXT NOT NULL, `lastUpdate` TEXT NOT NULL, PRIMARY KEY(`type`, `code_commercial`, `serial_number`))")
            it.execSQL("INSERT INTO TestReport VALUES ('FAT', '1SDA', 'SN1', NULL, 't', 'u')")
            it.version = 1
        }
        DatabaseProvider.initialize(app)

        assertEquals(0, DatabaseProvider.database.extendedWarrantyDao().count())
        DatabaseProvider.database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM TestReport").use {
            it.moveToFirst()
            assertEquals(1, it.getInt(0))
        }
    }
}
