/*
 * Implements TestReportDao with prepared SQL on the TestReport table, mapping cursor rows back
 * into ReportDescriptor objects. Each public method runs through CoroutinesRoom.execute, with
 * reads outside a transaction and writes inside one. Types are stored as IdentifierLookup
 * identifiers and dates as DateFormatter text; both converters are fetched from the database on
 * first use and then cached. One helper binds the three-column key for insert, delete and exists
 * alike.
 */
package app.notifications.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import format.DateFormatter;
import format.IdentifierLookup;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import report.ReportType;
import reports.ReportDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Room-style DAO over the TestReport table; the type is stored by its identifier and the two dates
 * as DateFormatter text.
 */
public final class TestReportDaoImpl implements TestReportDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means a save that conflicts with an existing row replaces that row instead
   * of failing.
   */
  private final EntityInsertionAdapter<ReportDescriptor> __insertAdapterOfReportDescriptor;

  private final EntityDeletionOrUpdateAdapter<ReportDescriptor> __deleteAdapterOfReportDescriptor;

  /**
   * One compiled DELETE shared across calls; clearAll acquires it and must release it after each
   * use.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Null until first needed; set only by loadIdentifierLookup, just as the date formatter field
   * below is set only by loadDateFormatter.
   */
  private IdentifierLookup __identifierLookup;

  private DateFormatter __dateFormatter;

  public TestReportDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfReportDescriptor = new EntityInsertionAdapter<ReportDescriptor>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TestReport` (`type`,`code_commercial`,`serial_number`,`file_name`,`timestamp`,`lastUpdate`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ReportDescriptor entity) {
        // Placeholders 1 to 3 are the key, bound by the same helper as delete and exists, so all
        // three agree on the stored type text.
        bindKey(statement, entity.getType(), entity.getCommercialCode(), entity.getSerialNumber());
        if (entity.getFileName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFileName());
        }
        // The list queries sort by this column descending, so the text fromCalendar produces
        // decides which report comes first.
        statement.bindString(5, loadDateFormatter().fromCalendar(entity.getTimestamp()));
        statement.bindString(6, loadDateFormatter().fromCalendar(entity.getDate()));
      }
    };
    this.__deleteAdapterOfReportDescriptor = new EntityDeletionOrUpdateAdapter<ReportDescriptor>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TestReport` WHERE `type` = ? AND `code_commercial` = ? AND `serial_number` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ReportDescriptor entity) {
        bindKey(statement, entity.getType(), entity.getCommercialCode(), entity.getSerialNumber());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM TestReport";
      }
    };
  }

  /**
   * Takes SupportSQLiteProgram so it can bind both the adapters' statements and a RoomSQLiteQuery;
   * every SQL using it must place type, commercial code and serial number at positions 1 to 3.
   */
  private void bindKey(final androidx.sqlite.db.SupportSQLiteProgram statement, final ReportType type,
      final String commercialCode, final String serialNumber) {
    statement.bindString(1, loadIdentifierLookup().identifierOf(type));
    statement.bindString(2, commercialCode);
    statement.bindString(3, serialNumber);
  }

  /**
   * Synchronized so that queries running at once share one cached converter; the database is asked
   * only while the field is still null.
   */
  private synchronized IdentifierLookup loadIdentifierLookup() {
    if (__identifierLookup == null) {
      __identifierLookup = __db.getTypeConverter(IdentifierLookup.class);
    }
    return __identifierLookup;
  }

  private synchronized DateFormatter loadDateFormatter() {
    if (__dateFormatter == null) {
      __dateFormatter = __db.getTypeConverter(DateFormatter.class);
    }
    return __dateFormatter;
  }

  public static List<Class<?>> getRequiredTypeConverters() {
    return Arrays.<Class<?>>asList(IdentifierLookup.class, DateFormatter.class);
  }

  /**
   * Shared by both list queries: runs the bound statement outside a transaction with a
   * cancellation signal and builds one descriptor per row.
   */
  private Object query(final RoomSQLiteQuery _statement, final Continuation<? super List<ReportDescriptor>> $completion) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Indexes are resolved by name once, before the loop; a column missing from the result
        // throws.
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfCommercialCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code_commercial");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
        final List<ReportDescriptor> _result = new ArrayList<ReportDescriptor>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          // findByIdentifier reverses the identifierOf call used when binding, turning the stored
          // type text back into a ReportType.
          final ReportDescriptor _item = new ReportDescriptor(
              loadIdentifierLookup().findByIdentifier(_cursor.getString(_cursorIndexOfType)),
              _cursor.getString(_cursorIndexOfCommercialCode), _cursor.getString(_cursorIndexOfSerialNumber));
          _item.setFileName(_cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName));
          _item.setTimestamp(loadDateFormatter().toCalendar(_cursor.getString(_cursorIndexOfTimestamp)));
          _item.setDate(loadDateFormatter().toCalendar(_cursor.getString(_cursorIndexOfDate)));
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing the cursor and releasing the pooled statement in finally frees both even when
        // mapping a row throws.
        _cursor.close();
        _statement.release();
      }
    }, $completion);
  }

  @Override
  public Object getAllByType(final ReportType type, final Continuation<? super List<ReportDescriptor>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TestReport WHERE type = ? ORDER BY timestamp DESC", 1);
    _statement.bindString(1, loadIdentifierLookup().identifierOf(type));
    return query(_statement, $completion);
  }

  @Override
  public Object getByTokenAndType(final String token, final ReportType type,
      final Continuation<? super List<ReportDescriptor>> $completion) {
    // Matches the token anywhere in either column, so token 12 finds serial A123; it is bound
    // twice, once per LIKE, and SQLite's LIKE ignores ASCII case.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TestReport WHERE type = ? AND (code_commercial LIKE '%' || ? || '%' OR serial_number LIKE '%' || ? || '%') ORDER BY timestamp DESC", 3);
    _statement.bindString(1, loadIdentifierLookup().identifierOf(type));
    _statement.bindString(2, token);
    _statement.bindString(3, token);
    return query(_statement, $completion);
  }

  @Override
  public Object existsByTypeAndKey(final ReportType type, final String commercialCode, final String serialNumber,
      final Continuation<? super Boolean> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM TestReport WHERE type = ? AND code_commercial = ? AND serial_number = ?)", 3);
    bindKey(_statement, type, commercialCode, serialNumber);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // EXISTS yields one row holding 0 or 1, so a non-zero first column means the key is
        // stored; no row at all reads as false.
        return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }, $completion);
  }

  @Override
  public Object save(final ReportDescriptor report, final Continuation<? super Unit> $completion) {
    // The true flag marks the block as a transaction; if insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the write back.
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        __insertAdapterOfReportDescriptor.insert(report);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object delete(final ReportDescriptor report, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // handle binds the key through bindKey and runs the DELETE; the count of removed rows is
        // not passed back.
        __deleteAdapterOfReportDescriptor.handle(report);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      // Acquired before the transaction and released in finally after it ends, so the shared
      // statement is returned even when the delete fails.
      final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfClearAll.release(_stmt);
      }
    }, $completion);
  }
}
