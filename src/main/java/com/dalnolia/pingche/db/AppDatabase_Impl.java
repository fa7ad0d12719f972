/*
 * Builds the open helper for the app's Room database, which holds a single table,
 * address_search_history. RoomOpenHelper calls the delegate here to create that table on first
 * open, to drop it on a destructive migration, and to compare the table on disk with the expected
 * columns before the database is used. The invalidation tracker watches the same table,
 * clearAllTables empties it, and addressDao hands out one AddressDao_Impl that every caller
 * shares.
 */
package com.dalnolia.pingche.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalnolia.pingche.db.dao.AddressDao;
import com.dalnolia.pingche.db.dao.AddressDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the shape Room 2.3's processor gives, since running the processor would
 * rewrite the checked-in AddressDao_Impl. The table is the one AddressDao_Impl's SQL names.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Created lazily by addressDao; volatile so that the unlocked first read there sees a fully
   * built instance published by another thread.
   */
  private volatile AddressDao _addressDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The same identity hash is passed twice below, as the identity hash and as
    // the legacy hash, and RoomOpenHelper compares it with the one stored in room_master_table
    // when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags must match onValidateSchema exactly, or the
        // validation below fails; name is the only primary key column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `address_search_history` (`name` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `district` TEXT, `alias` TEXT, `stationId` INTEGER NOT NULL, `systemStationTag` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `cityName` TEXT, PRIMARY KEY(`name`))");
        // Room's own bookkeeping table: the row written next records the identity hash, which must
        // stay equal to the hash given to the RoomOpenHelper constructor or opening a later file
        // is refused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '663125246d22f9b5ee3eaf1fa3439252')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called on a destructive migration; after the drop each registered callback is told, in
        // registration order.
        _db.execSQL("DROP TABLE IF EXISTS `address_search_history`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before the user callbacks run, so a
        // callback's onOpen can already query through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, removing the triggers Room keeps for FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the table: primaryKeyPosition 1 marks name as the key, 0 marks every
        // other column, and the notNull flags mirror the CREATE TABLE above.
        final HashMap<String, TableInfo.Column> _columnsAddressSearchHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsAddressSearchHistory.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressSearchHistory.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressSearchHistory.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressSearchHistory.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressSearchHistory.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressSearchHistory.put("stationId", new TableInfo.Column("stationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressSearchHistory.put("systemStationTag", new TableInfo.Column("systemStationTag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressSearchHistory.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressSearchHistory.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddressSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddressSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddressSearchHistory = new TableInfo("address_search_history", _columnsAddressSearchHistory, _foreignKeysAddressSearchHistory, _indicesAddressSearchHistory);
        final TableInfo _existingAddressSearchHistory = TableInfo.read(_db, "address_search_history");
        // TableInfo.read gives what is on disk; any difference in columns, keys or indices returns
        // a failed result whose message prints both sides, and RoomOpenHelper then refuses to
        // open.
        if (! _infoAddressSearchHistory.equals(_existingAddressSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "address_search_history(com.dalnolia.pingche.bean.apibean.SearchAddress).\n"
                  + " Expected:\n" + _infoAddressSearchHistory + "\n"
                  + " Found:\n" + _existingAddressSearchHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "663125246d22f9b5ee3eaf1fa3439252", "663125246d22f9b5ee3eaf1fa3439252");
    // The file name comes from the builder's configuration, which for this app is DBRoom's
    // pingche.db.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only changes to address_search_history are reported to
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "address_search_history");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread, like every other blocking call on this database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside Room's transaction; the finally block ends it whether or not the
      // delete succeeded.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `address_search_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint pushes the write-ahead log into the main file; VACUUM only runs outside a
      // transaction because SQLite refuses it inside one, so a caller's open outer transaction
      // skips it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AddressDao addressDao() {
    // Double-checked locking: the fast path needs no lock once the DAO exists, and the second
    // check under the lock stops two threads from both creating one.
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDao_Impl(this);
        }
        return _addressDao;
      }
    }
  }
}
