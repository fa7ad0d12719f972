/*
 * Reads a per-city simulation flag from DBUtils storage.
 */
package com.dalnolia.pingche.module.user;

import com.mdroid.lib.core.utils.DBUtils;

/**
 * Per-city settings stored with DBUtils.
 */
public class CityConfig {
    private static final String KEY_SIMULATION = "key_simulation";

    /** True when simulation mode is stored; false unless it was set. */
    public static boolean isSimulation() {
        return DBUtils.read(KEY_SIMULATION, false);
    }
}
