/*
 * Room database declaration with BpEvent as its only table, at schema version 1; the DAO comes
 * from getBpDao.
 */
package com.dalnolia.uplus.buriedpoint.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.dalnolia.uplus.buriedpoint.bean.BpEvent;

/**
 * Store of the buried-point events waiting to be resent; its concrete class is BpDatabase_Impl.
 */
@Database(entities = {BpEvent.class}, version = 1, exportSchema = false)
public abstract class BpDatabase extends RoomDatabase {
    // The concrete class returns one cached DAO per database instance.
    public abstract BpDao getBpDao();
}
