/*
 * Wraps the single Room database instance of the process behind a lazily created singleton.
 * getInstance builds the database once with the application context and the fixed file name, and
 * getAddressDao forwards to it.
 */
package com.dalnolia.pingche.db;

import androidx.room.Room;

import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.db.dao.AddressDao;

/**
 * The app's one AppDatabase, opened on first use. Its DAOs must be called off the main thread.
 */
public class DBRoom {

    private static final String DB_NAME = "pingche.db";
    /**
     * volatile so the unlocked null check in getInstance sees a fully constructed instance.
     */
    private static volatile DBRoom sInstance;
    private final AppDatabase mDatabase;

    private DBRoom() {
        // Built on the App instance rather than an activity, so the database lives as long as the
        // process and holds no screen.
        mDatabase = Room.databaseBuilder(App.getInstance(), AppDatabase.class, DB_NAME).build();
    }

    public static DBRoom getInstance() {
        if (sInstance == null) {
            synchronized (DBRoom.class) {
                if (sInstance == null) {
                    sInstance = new DBRoom();
                }
            }
        }
        return sInstance;
    }

    public AddressDao getAddressDao() {
        return mDatabase.addressDao();
    }
}
