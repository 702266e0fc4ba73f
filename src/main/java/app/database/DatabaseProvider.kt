/*
 * Holds one process-wide Room database that initialize must build before anything reads database,
 * since the lateinit property throws if read first.
 */
package app.database

import android.app.Application
import androidx.room.Room
import com.zenrevo.ecmobile.ecmobileandroid.database.EpicDatabase
import format.DateFormatter
import format.IdentifierLookup

object DatabaseProvider {

    lateinit var database: EpicDatabase

    fun initialize(app: Application) {

        // Both converters are registered as instances, and a version change with no migration path
        // drops and recreates the tables, so stored rows are lost.
        database = Room.databaseBuilder(app.applicationContext, EpicDatabase::class.java, "epic_db")
            .addTypeConverter(DateFormatter())
            .addTypeConverter(IdentifierLookup())
            .fallbackToDestructiveMigration()
            .build()
    }
}
