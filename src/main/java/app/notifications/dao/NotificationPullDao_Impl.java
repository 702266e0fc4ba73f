package app.notifications.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.m_2;
import androidx.room.q_2;
import androidx.room.r0_2;
import androidx.room.r_2;
import androidx.room.v0_2;
import androidx.room.z0_2;

import b2.b_2;
import b2.c_2;
import b2.f_2;

import d2.k_2;

import format.DateFormatter;

import gg.x_2;

import jg.d_2;

import notifications.LocalNotificationPull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO over the NotificationPull table. The four date columns are stored as strings
 * produced by DateFormatter and turned back into Calendar values by the same converter. So the
 * format must stay stable for rows already on disk, and equal instants must always format to equal
 * strings.
 */
public final class NotificationPullDao_Impl implements NotificationDao {
  private final r0_2 __db;

  private final r_2<LocalNotificationPull> __insertAdapterOfLocalNotificationPull;

  private final q_2<LocalNotificationPull> __deleteAdapterOfLocalNotificationPull;

  private final z0_2 __preparedStmtOfDeleteAll;

  private final z0_2 __preparedStmtOfDeleteOlderThan;

  private final z0_2 __preparedStmtOfUpdateFirstRead;

  private DateFormatter __dateFormatter;

  public NotificationPullDao_Impl(final r0_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfLocalNotificationPull = new r_2<LocalNotificationPull>(__db) {
      @Override
      public String d() {
        // INSERT OR REPLACE turns a unique-key collision into an overwrite of all nine columns,
        // first_read included. Re-inserting a copy whose first_read is null therefore marks the
        // notification unread again.
        return "INSERT OR REPLACE INTO `NotificationPull` (`id`,`valid_start`,`valid_end`,`modified`,`title`,`body`,`bodyHtml`,`topic`,`first_read`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers 1..9 follow the column order in the INSERT text above. Adding or
      // reordering a column means changing both together, or values land in the wrong column.
      @Override
      public void g(final k_2 statement, final LocalNotificationPull entity) {
        if (entity.getNotificationId() == null) {
          statement.f0(1);
        } else {
          statement.p(1, entity.getNotificationId());
        }
        final String _tmp = loadConverter().format(entity.getValidityStartDate());
        if (_tmp == null) {
          statement.f0(2);
        } else {
          statement.p(2, _tmp);
        }
        final String _tmp_1 = loadConverter().format(entity.getValidityEndDate());
        if (_tmp_1 == null) {
          statement.f0(3);
        } else {
          statement.p(3, _tmp_1);
        }
        final String _tmp_2 = loadConverter().format(entity.getModified());
        if (_tmp_2 == null) {
          statement.f0(4);
        } else {
          statement.p(4, _tmp_2);
        }
        if (entity.getTitle() == null) {
          statement.f0(5);
        } else {
          statement.p(5, entity.getTitle());
        }
        if (entity.getBody() == null) {
          statement.f0(6);
        } else {
          statement.p(6, entity.getBody());
        }
        if (entity.getBodyHtml() == null) {
          statement.f0(7);
        } else {
          statement.p(7, entity.getBodyHtml());
        }
        if (entity.getTopic() == null) {
          statement.f0(8);
        } else {
          statement.p(8, entity.getTopic());
        }
        final String _tmp_3 = loadConverter().format(entity.getFirstRead());
        if (_tmp_3 == null) {
          statement.f0(9);
        } else {
          statement.p(9, _tmp_3);
        }
      }
    };
    this.__deleteAdapterOfLocalNotificationPull = new q_2<LocalNotificationPull>(__db) {
      @Override
      public String d() {
        // The entity is matched only by id. A null id matches no row, because id = NULL is never
        // true in SQL.
        return "DELETE FROM `NotificationPull` WHERE `id` = ?";
      }

      @Override
      public void g(final k_2 statement, final LocalNotificationPull entity) {
        if (entity.getNotificationId() == null) {
          statement.f0(1);
        } else {
          statement.p(1, entity.getNotificationId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new z0_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM NotificationPull";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new z0_2(__db) {
      @Override
      public String d() {
        // The limit is inclusive: a row whose valid_end equals the bound is deleted too. Rows with
        // a NULL valid_end never satisfy <= and always survive.
        final String _query = "DELETE FROM NotificationPull WHERE valid_end <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFirstRead = new z0_2(__db) {
      @Override
      public String d() {
        // first_read is placeholder 1 and id is placeholder 2, the reverse of the method's
        // parameter order. The bind code in updateFirstRead depends on this.
        final String _query = "UPDATE NotificationPull SET first_read = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Lazily fetched once and cached. The method is synchronized because the query callables below
   * can reach it from threads other than the caller's.
   */
  private synchronized DateFormatter loadConverter() {
    if (__dateFormatter == null) {
      __dateFormatter = __db.t(DateFormatter.class);
    }
    return __dateFormatter;
  }

  /**
   * Returns the first matching row, or null when none matches. A null notificationId always yields
   * null, since id = NULL matches nothing.
   */
  @Override
  public LocalNotificationPull findById(final String notificationId) {
    final String _sql = "SELECT * FROM NotificationPull WHERE id = ?";
    final v0_2 _statement = v0_2.c(_sql, 1);
    int _argIndex = 1;
    if (notificationId == null) {
      _statement.f0(_argIndex);
    } else {
      _statement.p(_argIndex, notificationId);
    }
    __db.d();
    final Cursor _cursor = c_2.c(__db, _statement, false, null);
    try {
      // Columns are located by name, so SELECT * keeps working if the table's column order
      // changes.
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfValidityStartDate = b_2.e(_cursor, "valid_start");
      final int _cursorIndexOfValidityEndDate = b_2.e(_cursor, "valid_end");
      final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
      final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
      final int _cursorIndexOfBody = b_2.e(_cursor, "body");
      final int _cursorIndexOfBodyHtml = b_2.e(_cursor, "bodyHtml");
      final int _cursorIndexOfTopic = b_2.e(_cursor, "topic");
      final int _cursorIndexOfFirstRead = b_2.e(_cursor, "first_read");
      final LocalNotificationPull _result;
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
        _tmpValidityStartDate = loadConverter().parse(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfValidityEndDate);
        }
        final Calendar _tmpValidityEndDate;
        _tmpValidityEndDate = loadConverter().parse(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfModified);
        }
        final Calendar _tmpModified;
        _tmpModified = loadConverter().parse(_tmp_2);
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
        _tmpFirstRead = loadConverter().parse(_tmp_3);
        _result = new LocalNotificationPull(_tmpId,_tmpValidityStartDate,_tmpValidityEndDate,_tmpModified,_tmpTitle,_tmpBody,_tmpBodyHtml,_tmpTopic,_tmpFirstRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // This statement is used for a single query, so it is released together with the cursor.
      _cursor.close();
      _statement.j();
    }
  }

  /**
   * A null str makes every '%' || NULL || '%' pattern NULL, so no row matches. The % and _
   * characters inside str are not escaped and act as wildcards. SQLite's LIKE ignores case only
   * for ASCII letters. bodyHtml is not searched.
   */
  @Override
  public LiveData<List<LocalNotificationPull>> search(final String str) {
    // valid_start holds formatted text, so DESC sorts by string comparison. The order is
    // chronological only while the formatter's output sorts lexicographically in time order.
    final String _sql = "SELECT * FROM NotificationPull WHERE (topic LIKE '%' || ? || '%' OR title LIKE '%' || ? || '%' OR body LIKE '%' || ? || '%' ) ORDER BY valid_start DESC";
    final v0_2 _statement = v0_2.c(_sql, 3);
    // The same value fills all three placeholders, one for each of topic, title and body.
    int _argIndex = 1;
    if (str == null) {
      _statement.f0(_argIndex);
    } else {
      _statement.p(_argIndex, str);
    }
    _argIndex = 2;
    if (str == null) {
      _statement.f0(_argIndex);
    } else {
      _statement.p(_argIndex, str);
    }
    _argIndex = 3;
    if (str == null) {
      _statement.f0(_argIndex);
    } else {
      _statement.p(_argIndex, str);
    }
    return __db.m().e(new String[]{"NotificationPull"}, false, new Callable<List<LocalNotificationPull>>() {
      @Override
      public List<LocalNotificationPull> call() throws Exception {
        final Cursor _cursor = c_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfValidityStartDate = b_2.e(_cursor, "valid_start");
          final int _cursorIndexOfValidityEndDate = b_2.e(_cursor, "valid_end");
          final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
          final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
          final int _cursorIndexOfBody = b_2.e(_cursor, "body");
          final int _cursorIndexOfBodyHtml = b_2.e(_cursor, "bodyHtml");
          final int _cursorIndexOfTopic = b_2.e(_cursor, "topic");
          final int _cursorIndexOfFirstRead = b_2.e(_cursor, "first_read");
          // The list is presized to the row count, so it never grows while rows are copied.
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
            _tmpValidityStartDate = loadConverter().parse(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfValidityEndDate);
            }
            final Calendar _tmpValidityEndDate;
            _tmpValidityEndDate = loadConverter().parse(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfModified);
            }
            final Calendar _tmpModified;
            _tmpModified = loadConverter().parse(_tmp_2);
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
            _tmpFirstRead = loadConverter().parse(_tmp_3);
            _item = new LocalNotificationPull(_tmpId,_tmpValidityStartDate,_tmpValidityEndDate,_tmpModified,_tmpTitle,_tmpBody,_tmpBodyHtml,_tmpTopic,_tmpFirstRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The statement is reused on every call(), so only the cursor is closed here. The
          // statement is released once, in finalize, when the callable itself is discarded.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.j();
      }
    });
  }

  @Override
  public LiveData<List<LocalNotificationPull>> getAllLive() {
    // Same ordering rule as search: text order of the formatted valid_start.
    final String _sql = "SELECT * FROM NotificationPull ORDER BY valid_start DESC";
    final v0_2 _statement = v0_2.c(_sql, 0);
    return __db.m().e(new String[]{"NotificationPull"}, false, new Callable<List<LocalNotificationPull>>() {
      @Override
      public List<LocalNotificationPull> call() throws Exception {
        final Cursor _cursor = c_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfValidityStartDate = b_2.e(_cursor, "valid_start");
          final int _cursorIndexOfValidityEndDate = b_2.e(_cursor, "valid_end");
          final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
          final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
          final int _cursorIndexOfBody = b_2.e(_cursor, "body");
          final int _cursorIndexOfBodyHtml = b_2.e(_cursor, "bodyHtml");
          final int _cursorIndexOfTopic = b_2.e(_cursor, "topic");
          final int _cursorIndexOfFirstRead = b_2.e(_cursor, "first_read");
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
            _tmpValidityStartDate = loadConverter().parse(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfValidityEndDate);
            }
            final Calendar _tmpValidityEndDate;
            _tmpValidityEndDate = loadConverter().parse(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfModified);
            }
            final Calendar _tmpModified;
            _tmpModified = loadConverter().parse(_tmp_2);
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
            _tmpFirstRead = loadConverter().parse(_tmp_3);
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
        _statement.j();
      }
    });
  }

  @Override
  public LiveData<Integer> countUnread() {
    // A row counts as unread while first_read is NULL. COUNT(id) skips rows whose id is NULL.
    // COUNT always produces exactly one row, so an empty table reports 0, not null.
    final String _sql = "SELECT COUNT(id) FROM NotificationPull WHERE first_read IS NULL";
    final v0_2 _statement = v0_2.c(_sql, 0);
    return __db.m().e(new String[]{"NotificationPull"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = c_2.c(__db, _statement, false, null);
        try {
          final Integer _result;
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
        _statement.j();
      }
    });
  }

  /**
   * This list must name every converter that loadConverter requests.
   */
  public static List<Class<?>> getRequiredTypeConverters() {
    return Arrays.<Class<?>>asList(DateFormatter.class);
  }

  @Override
  public Object deleteAll(final d_2<? super x_2> $completion) {
    return m_2.b(__db, true, new Callable<x_2>() {
      @Override
      public x_2 call() throws Exception {
        // The shared prepared statement taken here is handed back in the finally block, even if
        // the delete throws.
        final k_2 _stmt = __preparedStmtOfDeleteAll.a();
        __db.e();
        try {
          _stmt.u();
          __db.F();
          return x_2.a;
        } finally {
          __db.i();
          __preparedStmtOfDeleteAll.f(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final LocalNotificationPull notification,
      final d_2<? super x_2> $completion) {
    // Insert and delete by id both run through their adapters, which bind the entity's fields in
    // the column order of their SQL text.
    return m_2.b(__db, true, new Callable<x_2>() {
      @Override
      public x_2 call() throws Exception {
        __db.e();
        try {
          __insertAdapterOfLocalNotificationPull.h(notification);
          __db.F();
          return x_2.a;
        } finally {
          __db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateFirstRead(final String notificationId, final Calendar firstRead,
      final d_2<? super x_2> $completion) {
    return m_2.b(__db, true, new Callable<x_2>() {
      @Override
      public x_2 call() throws Exception {
        final k_2 _stmt = __preparedStmtOfUpdateFirstRead.a();
        int _argIndex = 1;
        // The converter's result for firstRead goes into placeholder 1. A null formatted value
        // takes the null branch and clears first_read for that id.
        final String _tmp = loadConverter().format(firstRead);
        if (_tmp == null) {
          _stmt.f0(_argIndex);
        } else {
          _stmt.p(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (notificationId == null) {
          _stmt.f0(_argIndex);
        } else {
          _stmt.p(_argIndex, notificationId);
        }
        __db.e();
        try {
          // An id with no matching row updates nothing and raises no error.
          _stmt.u();
          __db.F();
          return x_2.a;
        } finally {
          __db.i();
          __preparedStmtOfUpdateFirstRead.f(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row whose id is not in ids. If ids contains a null, NOT IN evaluates to NULL for
   * every non-listed row, so nothing is deleted.
   */
  @Override
  public Object deleteAllExcept(final List<String> ids, final d_2<? super x_2> $completion) {
    return m_2.b(__db, true, new Callable<x_2>() {
      @Override
      public x_2 call() throws Exception {
        // The placeholder count depends on ids.size(), so the SQL is built and compiled on every
        // call rather than kept as a shared prepared statement. The list must fit within SQLite's
        // host-parameter limit.
        final StringBuilder _stringBuilder = f_2.b();
        _stringBuilder.append("DELETE FROM NotificationPull WHERE id NOT IN (");
        final int _inputSize = ids.size();
        f_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final k_2 _stmt = __db.f(_sql);
        // Binding walks ids in iteration order starting at 1, which matches the placeholders
        // appended above one for one.
        int _argIndex = 1;
        for (String _item : ids) {
          if (_item == null) {
            _stmt.f0(_argIndex);
          } else {
            _stmt.p(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.e();
        try {
          _stmt.u();
          __db.F();
          return x_2.a;
        } finally {
          __db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOlderThan(final long validUntil, final d_2<? super x_2> $completion) {
    return m_2.b(__db, true, new Callable<x_2>() {
      @Override
      public x_2 call() throws Exception {
        final k_2 _stmt = __preparedStmtOfDeleteOlderThan.a();
        int _argIndex = 1;
        // validUntil is bound as an integer value against valid_end, a column whose values are
        // written by the formatter.
        _stmt.G(_argIndex, validUntil);
        __db.e();
        try {
          _stmt.u();
          __db.F();
          return x_2.a;
        } finally {
          __db.i();
          __preparedStmtOfDeleteOlderThan.f(_stmt);
        }
      }
    }, $completion);
  }
}
