/*
 * Concrete BpDatabase wiring Room's open helper: its delegate creates, drops and validates the
 * bp_event table and forwards lifecycle events to registered callbacks. createInvalidationTracker
 * registers bp_event so DAO Flowables re-query on change, clearAllTables empties it, and getBpDao
 * lazily builds a single BpDao_Impl. The table built in createAllTables and the one expected in
 * onValidateSchema must describe the same shape, or opening fails.
 */
package com.dalnolia.uplus.buriedpoint.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the shape Room 2.3's processor gives for BpDatabase (no processor runs here).
 */
public final class BpDatabase_Impl extends BpDatabase {
  private volatile BpDao _bpDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching BpDatabase; the two identity strings after it
    // are checked against the one in room_master_table when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so a resent and deleted
        // event's id never goes to a new one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bp_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `json` TEXT)");
        // Room's bookkeeping table, holding the identity string checked on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e58349278f296da43f79b1e554deb71')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration: the data is dropped before callbacks are told.
        _db.execSQL("DROP TABLE IF EXISTS `bp_event`");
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
        // Stores the open handle on RoomDatabase and starts invalidation tracking on it before
        // user callbacks see the database.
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
        // Clears Room's FTS sync triggers before a migration; there are no FTS entities here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: id NOT NULL at primary-key position 1, time NOT NULL, json nullable,
        // none with a default.
        final HashMap<String, TableInfo.Column> _columnsBpEvent = new HashMap<String, TableInfo.Column>(3);
        _columnsBpEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpEvent.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpEvent.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBpEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBpEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBpEvent = new TableInfo("bp_event", _columnsBpEvent, _foreignKeysBpEvent, _indicesBpEvent);
        final TableInfo _existingBpEvent = TableInfo.read(_db, "bp_event");
        // Any difference, such as a changed column type or a missing column, fails the open with a
        // message showing both shapes.
        if (! _infoBpEvent.equals(_existingBpEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "bp_event(com.dalnolia.uplus.buriedpoint.bean.BpEvent).\n"
                  + " Expected:\n" + _infoBpEvent + "\n"
                  + " Found:\n" + _existingBpEvent);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8e58349278f296da43f79b1e554deb71", "8e58349278f296da43f79b1e554deb71");
    // Uses the name from the builder's configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only bp_event is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bp_event");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `bp_event`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit, a full WAL checkpoint moves the freed pages into the main file so VACUUM
      // can shrink it; VACUUM cannot run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BpDao getBpDao() {
    // Double-checked locking: the volatile read skips the lock once built, and the second check
    // inside the lock stops two threads each making a DAO.
    if (_bpDao != null) {
      return _bpDao;
    } else {
      synchronized(this) {
        if(_bpDao == null) {
          _bpDao = new BpDao_Impl(this);
        }
        return _bpDao;
      }
    }
  }
}
