/*
 * Implements ExtendedWarrantyDao on Room. The constructor builds three write statements once:
 * insert-or-replace, delete by key, and clear all. Reads share one query helper that maps rows to
 * WarrantyRecord. Every operation runs through CoroutinesRoom.execute and completes on the given
 * continuation, and each write runs in its own transaction. Expiration dates pass through the
 * DateFormatter type converter, which is fetched from the database on first use and cached.
 */
package dao;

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

import app.notifications.dao.ExtendedWarrantyDao;
import format.DateFormatter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import warranty.WarrantyRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Room-style DAO over the ExtendedWarrantyRecord table; expiration_date is stored as DateFormatter
 * text.
 */
public final class ExtendedWarrantyDao_Impl implements ExtendedWarrantyDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE: a row that clashes on a unique or primary key is replaced instead of
   * failing the insert.
   */
  private final EntityInsertionAdapter<WarrantyRecord> __insertAdapterOfWarrantyRecord;

  /**
   * Matches on commercial_code plus serial_number only, so the record's type and expiration date
   * play no part in the delete.
   */
  private final EntityDeletionOrUpdateAdapter<WarrantyRecord> __deleteAdapterOfWarrantyRecord;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Null until loadConverter first runs, then reused.
   */
  private DateFormatter __dateFormatter;

  public ExtendedWarrantyDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWarrantyRecord = new EntityInsertionAdapter<WarrantyRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ExtendedWarrantyRecord` (`commercial_code`,`serial_number`,`type`,`expiration_date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final WarrantyRecord entity) {
        // Bind indexes 1 to 4 follow the column order in the INSERT text.
        statement.bindString(1, entity.getCommercialCode());
        statement.bindString(2, entity.getSerialNumber());
        statement.bindString(3, entity.getProductType());
        // The Calendar is stored as the text that DateFormatter produces.
        statement.bindString(4, loadConverter().fromCalendar(entity.getExpirationDate()));
      }
    };
    this.__deleteAdapterOfWarrantyRecord = new EntityDeletionOrUpdateAdapter<WarrantyRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ExtendedWarrantyRecord` WHERE `commercial_code` = ? AND `serial_number` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final WarrantyRecord entity) {
        statement.bindString(1, entity.getCommercialCode());
        statement.bindString(2, entity.getSerialNumber());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ExtendedWarrantyRecord";
      }
    };
  }

  /**
   * Synchronized so threads racing on the first call all end up with the same cached converter.
   */
  private synchronized DateFormatter loadConverter() {
    if (__dateFormatter == null) {
      __dateFormatter = __db.getTypeConverter(DateFormatter.class);
    }
    return __dateFormatter;
  }

  /**
   * Names the converter classes the database must supply for this DAO.
   */
  public static List<Class<?>> getRequiredTypeConverters() {
    return Arrays.<Class<?>>asList(DateFormatter.class);
  }

  private Object query(final RoomSQLiteQuery _statement, final Continuation<? super List<WarrantyRecord>> $completion) {
    // Read path: not run in a transaction, and the cancellation signal lets Room cancel the query
    // with the coroutine.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are located by name, so the column order of SELECT * does not matter; a missing
        // column throws.
        final int _cursorIndexOfCommercialCode = CursorUtil.getColumnIndexOrThrow(_cursor, "commercial_code");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
        // Presized to the row count; no rows gives an empty list.
        final List<WarrantyRecord> _result = new ArrayList<WarrantyRecord>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(new WarrantyRecord(_cursor.getString(_cursorIndexOfCommercialCode),
              _cursor.getString(_cursorIndexOfSerialNumber), _cursor.getString(_cursorIndexOfProductType),
              loadConverter().toCalendar(_cursor.getString(_cursorIndexOfExpirationDate))));
        }
        return _result;
      } finally {
        // Runs even when mapping a row throws. After release the statement is back in Room's pool
        // and must not be reused.
        _cursor.close();
        _statement.release();
      }
    }, $completion);
  }

  @Override
  public Object allRecords(final Continuation<? super List<WarrantyRecord>> $completion) {
    // Sorted descending on expiration_date as stored text.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM ExtendedWarrantyRecord ORDER BY expiration_date DESC", 0), $completion);
  }

  @Override
  public Object findBySerial(final String serial, final Continuation<? super List<WarrantyRecord>> $completion) {
    // Filters on serial alone, so records with different commercial codes but the same serial are
    // all returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ExtendedWarrantyRecord WHERE serial_number = ?", 1);
    _statement.bindString(1, serial);
    return query(_statement, $completion);
  }

  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ExtendedWarrantyRecord", 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // COUNT(*) yields one row; the 0 fallback covers a cursor with none.
        return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }, $completion);
  }

  @Override
  public Object save(final WarrantyRecord record, final Continuation<? super Unit> $completion) {
    // The true flag runs the block as a write within a transaction.
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        __insertAdapterOfWarrantyRecord.insert(record);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        // Without setTransactionSuccessful, for instance when insert throws, ending the
        // transaction rolls the insert back.
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object delete(final WarrantyRecord record, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // A record with no matching row deletes nothing and does not fail.
        __deleteAdapterOfWarrantyRecord.handle(record);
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
      // Acquired outside the transaction and released in finally only after the transaction ends.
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
