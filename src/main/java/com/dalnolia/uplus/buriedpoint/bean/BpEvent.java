/*
 * Room entity for one event: when it happened, its JSON payload, and an id the database assigns.
 */
package com.dalnolia.uplus.buriedpoint.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A buried-point event as queued and, when its post fails, stored for a later retry. Events sort
 * by the time they happened.
 */
@Entity(tableName = "bp_event")
public class BpEvent implements Comparable<BpEvent> {

    /**
     * Left at 0 on a new event; the insert turns 0 into NULL so SQLite picks the id, and cursor
     * reads set the stored one.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private long time;
    private String json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public int compareTo(@NonNull BpEvent other) {
        // Compares the longs directly instead of subtracting, so a large time gap cannot overflow
        // an int; equal times give 0.
        return time < other.time ? -1 : (time == other.time ? 0 : 1);
    }
}
