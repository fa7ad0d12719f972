/*
 * Saves and reads address search history in the address_search_history table through Room. insert
 * binds each SearchAddress field into a positional statement inside its own transaction and
 * returns the row id; getAll gives a Flowable that queries the newest rows and maps each cursor
 * row back to a SearchAddress. The bind code and the read code share one column set: name, lat,
 * lng, district, alias, stationId, systemStationTag, create_time, cityName.
 */
package com.dalnolia.pingche.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnolia.pingche.bean.apibean.SearchAddress;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AddressDao_Impl implements AddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchAddress> __insertionAdapterOfSearchAddress;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchAddress = new EntityInsertionAdapter<SearchAddress>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that conflicts with an existing row overwrite that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `address_search_history` (`name`,`lat`,`lng`,`district`,`alias`,`stationId`,`systemStationTag`,`create_time`,`cityName`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchAddress value) {
        // Nullable text fields bind NULL explicitly rather than passing null to bindString.
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        stmt.bindDouble(2, value.lat);
        stmt.bindDouble(3, value.lng);
        if (value.district == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.district);
        }
        if (value.alias == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.alias);
        }
        stmt.bindLong(6, value.stationId);
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; getAll turns any non-zero
        // value back into true.
        _tmp = value.systemStationTag ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // The time field is written to the create_time column, which getAll sorts by.
        stmt.bindLong(8, value.time);
        if (value.cityName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.cityName);
        }
      }
    };
  }

  @Override
  public long insert(SearchAddress address) {
    // Fails fast if called inside a Room suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    long _result;
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row; if the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the work back.
      _result = __insertionAdapterOfSearchAddress.insertAndReturnId(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public Flowable<List<SearchAddress>> getAll() {
    // Only the ten newest entries by create_time are returned, newest first.
    final String _sql = "select * from address_search_history order by create_time desc limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction; the Flowable reruns the callable and
    // emits a fresh list each time the named table changes, so a call to insert pushes a new list
    // to subscribers.
    return RxRoom.createFlowable(__db, false, new String[]{"address_search_history"}, new Callable<List<SearchAddress>>() {
      @Override
      public List<SearchAddress> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per query rather than per row; a missing column
          // throws.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
          final int _cursorIndexOfSystemStationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "systemStationTag");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          // An empty table yields an empty list, not null.
          final List<SearchAddress> _result = new ArrayList<SearchAddress>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchAddress _item;
            _item = new SearchAddress();
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lng = _cursor.getDouble(_cursorIndexOfLng);
            _item.district = _cursor.getString(_cursorIndexOfDistrict);
            _item.alias = _cursor.getString(_cursorIndexOfAlias);
            _item.stationId = _cursor.getInt(_cursorIndexOfStationId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystemStationTag);
            _item.systemStationTag = _tmp != 0;
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _item.cityName = _cursor.getString(_cursorIndexOfCityName);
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
