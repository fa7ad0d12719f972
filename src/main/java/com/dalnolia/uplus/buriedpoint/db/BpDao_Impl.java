/*
 * Implements BpDao over a RoomDatabase: two statement adapters, built once in the constructor,
 * bind BpEvent fields for insert and delete, and the query maps cursor rows back to BpEvents. Each
 * write runs in its own transaction. The read is wrapped in a Flowable that Room re-runs whenever
 * bp_event changes, so every insert or delete pushes a fresh batch to subscribers.
 */
package com.dalnolia.uplus.buriedpoint.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnolia.uplus.buriedpoint.bean.BpEvent;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Written by hand in the shape Room 2.3's processor gives for BpDao (no processor runs here).
 */
public final class BpDao_Impl implements BpDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BpEvent> __insertionAdapterOfBpEvent;

  private final EntityDeletionOrUpdateAdapter<BpEvent> __deletionAdapterOfBpEvent;

  public BpDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // An id of 0 becomes NULL, so SQLite assigns the next id.
    this.__insertionAdapterOfBpEvent = new EntityInsertionAdapter<BpEvent>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw, which skips setTransactionSuccessful in
        // insertAll and rolls back the whole call.
        return "INSERT OR ABORT INTO `bp_event` (`id`,`time`,`json`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BpEvent value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTime());
        // json is nullable in the table, so a null payload is stored as NULL.
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
      }
    };
    this.__deletionAdapterOfBpEvent = new EntityDeletionOrUpdateAdapter<BpEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `bp_event` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BpEvent value) {
        // Only the id is bound, so an event still holding id 0 matches no row and nothing is
        // deleted for it.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertAll(final BpEvent... events) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insert returned normally; on an exception
    // endTransaction rolls back every row of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBpEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final BpEvent... events) {
    __db.assertNotSuspendingTransaction();
    // Deletes share one transaction: either all matched rows go or, on an exception, none do.
    __db.beginTransaction();
    try {
      __deletionAdapterOfBpEvent.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<BpEvent>> getPushingEvents() {
    final String _sql = "SELECT * FROM bp_event ORDER BY time LIMIT 100";
    // No bind arguments; the one statement is reused for every re-query over the Flowable's
    // lifetime.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs the query outside a transaction; the table list tells the invalidation tracker
    // which changes re-run the callable.
    return RxRoom.createFlowable(__db, false, new String[]{"bp_event"}, new Callable<List<BpEvent>>() {
      @Override
      public List<BpEvent> call() throws Exception {
        // Each emission opens a new cursor, closed in finally even if a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per query, so the column order of SELECT * does not
          // matter; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          // Sized to the row count, which the LIMIT keeps at 100 or fewer.
          final List<BpEvent> _result = new ArrayList<BpEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BpEvent _item;
            _item = new BpEvent();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setTime(_cursor.getLong(_cursorIndexOfTime));
            // getString gives null for a NULL json column, matching the nullable field.
            _item.setJson(_cursor.getString(_cursorIndexOfJson));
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
}
