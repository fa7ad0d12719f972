/*
 * Room database that hands out the DAO for saved address searches.
 */
package com.dalnolia.pingche.db;

import androidx.room.RoomDatabase;

import com.dalnolia.pingche.db.dao.AddressDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract AddressDao addressDao();
}
