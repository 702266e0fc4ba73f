/*
 * Room data-access implementation of NotificationDao that stores LocalNotificationPull rows in the
 * NotificationPull table. Calendar fields go through a lazily loaded DateFormatter, so every date
 * column is written and compared as formatted text. Reads come in two forms: findById runs at once
 * on the calling thread and returns the first match or null, while search, getAllLive and
 * countUnread return LiveData. That LiveData re-runs its query whenever Room's invalidation
 * tracker reports a change to NotificationPull. Writes are suspend-style methods that
 * CoroutinesRoom runs inside a database transaction, and each write invalidates those live
 * queries.
 */
package app.notifications.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import format.DateFormatter;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import notifications.LocalNotificationPull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public final class NotificationPullDao_Impl implements NotificationDao {
  /**
   * Database that owns every statement, cursor and transaction below; all adapters and shared
   * statements are bound to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Turns one LocalNotificationPull into the nine bound values of the insert statement that insert
   * uses.
   */
  private final EntityInsertionAdapter<LocalNotificationPull> __insertAdapterOfLocalNotificationPull;

  private final EntityDeletionOrUpdateAdapter<LocalNotificationPull> __deleteAdapterOfLocalNotificationPull;

  /**
   * Shared statements are compiled once and handed out through acquire and release. Each user must
   * release its statement after endTransaction so the cached copy can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFirstRead;

  /**
   * Starts null and is filled on first use by loadConverter; read it only through that method,
   * never directly.
   */
  private DateFormatter __dateFormatter;

  public NotificationPullDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLocalNotificationPull = new EntityInsertionAdapter<LocalNotificationPull>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint is deleted and the new row
        // written in its place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `NotificationPull` (`id`,`valid_start`,`valid_end`,`modified`,`title`,`body`,`bodyHtml`,`topic`,`first_read`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LocalNotificationPull entity) {
        // Bind indexes 1 to 9 follow the column list in createQuery, so adding a column means
        // changing both places in the same order. A null field binds SQL NULL rather than
        // throwing.
        if (entity.getNotificationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getNotificationId());
        }
        // Date fields are stored as the converter's text, so a null Calendar or a null result from
        // the converter leaves the column NULL.
        final String _tmp = loadConverter().fromCalendar(entity.getValidityStartDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = loadConverter().fromCalendar(entity.getValidityEndDate());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2 = loadConverter().fromCalendar(entity.getModified());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        if (entity.getBody() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBody());
        }
        if (entity.getBodyHtml() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBodyHtml());
        }
        if (entity.getTopic() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTopic());
        }
        final String _tmp_3 = loadConverter().fromCalendar(entity.getFirstRead());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
      }
    };
    this.__deleteAdapterOfLocalNotificationPull = new EntityDeletionOrUpdateAdapter<LocalNotificationPull>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so every other field of the passed entity is ignored.
        return "DELETE FROM `NotificationPull` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LocalNotificationPull entity) {
        if (entity.getNotificationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getNotificationId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NotificationPull";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows whose valid_end is NULL never satisfy the comparison, so this statement keeps them.
        final String _query = "DELETE FROM NotificationPull WHERE valid_end <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFirstRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new first_read text and the second is the row id, which
        // matches the bind order in updateFirstRead.
        final String _query = "UPDATE NotificationPull SET first_read = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Synchronized because the LiveData callables and the coroutine callables call it from
   * background threads. Room returns its DateFormatter instance once, and that instance is cached
   * for every later call.
   */
  private synchronized DateFormatter loadConverter() {
    if (__dateFormatter == null) {
      __dateFormatter = __db.getTypeConverter(DateFormatter.class);
    }
    return __dateFormatter;
  }

  @Override
  public LocalNotificationPull findById(final String notificationId) {
    // Runs at once on the caller's thread and blocks until the cursor is read.
    final String _sql = "SELECT * FROM NotificationPull WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (notificationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notificationId);
    }
    // Room check that this blocking read is not issued while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    // false means the query is not wrapped in a transaction, and null means it has no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name, so the order of columns that SELECT * returns does not
      // matter. A missing column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValidityStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_start");
      final int _cursorIndexOfValidityEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_end");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfBodyHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyHtml");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfFirstRead = CursorUtil.getColumnIndexOrThrow(_cursor, "first_read");
      final LocalNotificationPull _result;
      // Only the first row is read. With no match the method returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfValidityStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfValidityStartDate);
        }
        final Calendar _tmpValidityStartDate;
        // Each date column is read as text first, and a NULL column reaches toCalendar as a null
        // string.
        _tmpValidityStartDate = loadConverter().toCalendar(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfValidityEndDate);
        }
        final Calendar _tmpValidityEndDate;
        _tmpValidityEndDate = loadConverter().toCalendar(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfModified);
        }
        final Calendar _tmpModified;
        _tmpModified = loadConverter().toCalendar(_tmp_2);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final String _tmpBodyHtml;
        if (_cursor.isNull(_cursorIndexOfBodyHtml)) {
          _tmpBodyHtml = null;
        } else {
          _tmpBodyHtml = _cursor.getString(_cursorIndexOfBodyHtml);
        }
        final String _tmpTopic;
        if (_cursor.isNull(_cursorIndexOfTopic)) {
          _tmpTopic = null;
        } else {
          _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        }
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFirstRead)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfFirstRead);
        }
        final Calendar _tmpFirstRead;
        _tmpFirstRead = loadConverter().toCalendar(_tmp_3);
        // Constructor arguments must follow this order: id, start, end, modified, title, body,
        // html, topic, first read.
        _result = new LocalNotificationPull(_tmpId,_tmpValidityStartDate,_tmpValidityEndDate,_tmpModified,_tmpTitle,_tmpBody,_tmpBodyHtml,_tmpTopic,_tmpFirstRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor, then returns the query object to Room's pool; _statement must not be
      // touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<LocalNotificationPull>> search(final String str) {
    // Each LIKE wraps the term in % wildcards, so "pay" matches "Payments" in topic, title or
    // body; SQLite's LIKE ignores case for ASCII letters. If str holds % or _ they act as
    // wildcards too. A null str makes every pattern NULL, so no rows match. bodyHtml is not
    // searched.
    final String _sql = "SELECT * FROM NotificationPull WHERE (topic LIKE '%' || ? || '%' OR title LIKE '%' || ? || '%' OR body LIKE '%' || ? || '%' ) ORDER BY valid_start DESC";
    // The same term fills all three placeholders, once each for topic, title and body.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (str == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, str);
    }
    _argIndex = 2;
    if (str == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, str);
    }
    _argIndex = 3;
    if (str == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, str);
    }
    // The term is bound once here, so the returned LiveData always searches for this str. The
    // callable runs while the LiveData is observed and again after each change to
    // NotificationPull; false means it does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"NotificationPull"}, false, new Callable<List<LocalNotificationPull>>() {
      @Override
      public List<LocalNotificationPull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValidityStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_start");
          final int _cursorIndexOfValidityEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_end");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfBodyHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyHtml");
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfFirstRead = CursorUtil.getColumnIndexOrThrow(_cursor, "first_read");
          // Sized to the row count so adding items never grows the list. An empty table yields an
          // empty list, not null.
          final List<LocalNotificationPull> _result = new ArrayList<LocalNotificationPull>(_cursor.getCount());
          // moveToNext starts before the first row, so the first call lands on row one and the
          // loop ends after the last row.
          while (_cursor.moveToNext()) {
            final LocalNotificationPull _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfValidityStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfValidityStartDate);
            }
            final Calendar _tmpValidityStartDate;
            _tmpValidityStartDate = loadConverter().toCalendar(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfValidityEndDate);
            }
            final Calendar _tmpValidityEndDate;
            _tmpValidityEndDate = loadConverter().toCalendar(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfModified);
            }
            final Calendar _tmpModified;
            _tmpModified = loadConverter().toCalendar(_tmp_2);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpBody;
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _tmpBody = null;
            } else {
              _tmpBody = _cursor.getString(_cursorIndexOfBody);
            }
            final String _tmpBodyHtml;
            if (_cursor.isNull(_cursorIndexOfBodyHtml)) {
              _tmpBodyHtml = null;
            } else {
              _tmpBodyHtml = _cursor.getString(_cursorIndexOfBodyHtml);
            }
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFirstRead)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFirstRead);
            }
            final Calendar _tmpFirstRead;
            _tmpFirstRead = loadConverter().toCalendar(_tmp_3);
            _item = new LocalNotificationPull(_tmpId,_tmpValidityStartDate,_tmpValidityEndDate,_tmpModified,_tmpTitle,_tmpBody,_tmpBodyHtml,_tmpTopic,_tmpFirstRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is shared by every re-run of the callable, so it goes back to the pool
      // only when the callable itself is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LocalNotificationPull>> getAllLive() {
    // Same row mapping as search, with no filter. valid_start DESC orders by the stored text,
    // newest first only if the converter's text sorts in time order.
    final String _sql = "SELECT * FROM NotificationPull ORDER BY valid_start DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"NotificationPull"}, false, new Callable<List<LocalNotificationPull>>() {
      @Override
      public List<LocalNotificationPull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValidityStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_start");
          final int _cursorIndexOfValidityEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_end");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfBodyHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyHtml");
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfFirstRead = CursorUtil.getColumnIndexOrThrow(_cursor, "first_read");
          final List<LocalNotificationPull> _result = new ArrayList<LocalNotificationPull>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalNotificationPull _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfValidityStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfValidityStartDate);
            }
            final Calendar _tmpValidityStartDate;
            _tmpValidityStartDate = loadConverter().toCalendar(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfValidityEndDate);
            }
            final Calendar _tmpValidityEndDate;
            _tmpValidityEndDate = loadConverter().toCalendar(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfModified);
            }
            final Calendar _tmpModified;
            _tmpModified = loadConverter().toCalendar(_tmp_2);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpBody;
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _tmpBody = null;
            } else {
              _tmpBody = _cursor.getString(_cursorIndexOfBody);
            }
            final String _tmpBodyHtml;
            if (_cursor.isNull(_cursorIndexOfBodyHtml)) {
              _tmpBodyHtml = null;
            } else {
              _tmpBodyHtml = _cursor.getString(_cursorIndexOfBodyHtml);
            }
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFirstRead)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFirstRead);
            }
            final Calendar _tmpFirstRead;
            _tmpFirstRead = loadConverter().toCalendar(_tmp_3);
            _item = new LocalNotificationPull(_tmpId,_tmpValidityStartDate,_tmpValidityEndDate,_tmpModified,_tmpTitle,_tmpBody,_tmpBodyHtml,_tmpTopic,_tmpFirstRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> countUnread() {
    // A row counts as unread while first_read is NULL. updateFirstRead with a non-null date
    // removes it from this count, and with a null date adds it back.
    final String _sql = "SELECT COUNT(id) FROM NotificationPull WHERE first_read IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"NotificationPull"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT always returns one row, so an empty table gives 0 rather than the null branch.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists the converter classes this DAO needs, so Room knows it must supply a DateFormatter that
   * loadConverter can fetch.
   */
  public static List<Class<?>> getRequiredTypeConverters() {
    return Arrays.<Class<?>>asList(DateFormatter.class);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // true runs the callable on Room's transaction executor. The Object return follows Kotlin's
    // suspend calling convention: the Unit result, or a marker that the coroutine suspended.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before beginTransaction and released in finally, after endTransaction, so the
        // statement returns to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // Only this marks the transaction as committed. If executeUpdateDelete throws first,
          // endTransaction rolls the transaction back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction commits or rolls back and then lets Room notify the live queries above
          // that NotificationPull changed.
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final LocalNotificationPull notification,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter acquires and binds its own insert statement and runs the OR REPLACE insert
          // inside this transaction.
          __insertAdapterOfLocalNotificationPull.insert(notification);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateFirstRead(final String notificationId, final Calendar firstRead,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Both values are bound before the transaction starts; the statement is released only in
        // finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFirstRead.acquire();
        int _argIndex = 1;
        // A null firstRead binds NULL, which makes the row count as unread again in countUnread.
        final String _tmp = loadConverter().fromCalendar(firstRead);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (notificationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, notificationId);
        }
        __db.beginTransaction();
        try {
          // If no row has this id, nothing changes and nothing is thrown.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateFirstRead.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllExcept(final List<String> ids, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The IN list length depends on ids, so this SQL is built and compiled on each call
        // instead of using a shared statement.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM NotificationPull WHERE id NOT IN (");
        final int _inputSize = ids.size();
        // Adds one placeholder per id, comma-separated: ids ["a","b","c"] gives "... NOT IN
        // (?,?,?)" with a, b and c bound to 1, 2 and 3. SQLite accepts an empty list, and NOT IN
        // () is true for every row, so an empty ids deletes all rows.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Binds in the list's iteration order, starting at 1. A null element binds NULL; under SQL
        // rules NOT IN is then never true, so no row is deleted.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          // Every row whose id is absent from ids is removed in one statement, and the whole
          // delete commits or rolls back together.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOlderThan(final long validUntil, final Continuation<? super Unit> $completion) {
    // validUntil is epoch milliseconds. It becomes text through the same converter as valid_end,
    // and rows whose stored valid_end is at or before that text are deleted.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
        int _argIndex = 1;
        // validUntil is formatted by the same converter that writes valid_end, so both sides of
        // the comparison are formatted text.
        final Calendar _tmpValidUntil = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone and locale, so validUntil 0 becomes the
        // epoch instant shown in the device's zone before it is formatted.
        _tmpValidUntil.setTimeInMillis(validUntil);
        final String _tmp = loadConverter().fromCalendar(_tmpValidUntil);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        __db.beginTransaction();
        try {
          // If no row qualifies, nothing is deleted and the transaction still commits.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteOlderThan.release(_stmt);
        }
      }
    }, $completion);
  }
}
