/*
 * Room access to the retry queue: insert events whose post failed, delete them once resent, and
 * watch the oldest batch.
 */
package com.dalnolia.uplus.buriedpoint.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.dalnolia.uplus.buriedpoint.bean.BpEvent;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Stored events whose post failed.
 */
@Dao
public interface BpDao {

    /**
     * All events of one call go in one transaction, so a failure inserts none of them.
     */
    @Insert
    void insertAll(BpEvent... events);

    /**
     * Rows are matched by primary key only, so the events passed in need their stored id.
     */
    @Delete
    void deleteAll(BpEvent... events);

    /**
     * The oldest stored events, at most 100, as one batch to resend.
     */
    @Query("SELECT * FROM bp_event ORDER BY time LIMIT 100")
    Flowable<List<BpEvent>> getPushingEvents();
}
