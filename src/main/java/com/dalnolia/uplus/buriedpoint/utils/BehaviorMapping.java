/*
 * Singleton loader that reads an asset fully into memory, parses it as one JSON object and returns
 * a new map on each call, from each key's MD5 to its string value.
 */
package com.dalnolia.uplus.buriedpoint.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the behaviour mapping from the asset behavior_mapping.json, a JSON object from a plain key
 * (as BuriedPoint builds it, e.g. "点击LoginActivity#tv_login>clickable") to a behaviour name, and
 * keys it by the key's MD5 as BuriedPoint looks it up. No asset gives an empty mapping.
 */
public class BehaviorMapping {

    private static final String TAG = BehaviorMapping.class.getSimpleName();
    private static final String CONFIG = "behavior_mapping.json";
    private static final BehaviorMapping instance = new BehaviorMapping();

    private BehaviorMapping() {
    }

    public static BehaviorMapping getInstance() {
        return instance;
    }

    public Map<String, String> parseConfig(Context context) {
        Map<String, String> mapping = new HashMap<>();
        // try-with-resources closes the asset stream on success and on failure alike.
        try (InputStream in = context.getAssets().open(CONFIG)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at the end of the stream; a 10000-byte file takes three reads
            // of up to 4096 bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once, after all bytes are in, so a multi-byte Chinese character
            // split across two chunks is still decoded whole.
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Two plain keys with the same hash would leave only the later value.
                mapping.put(MD5Hash.md5(key), config.getString(key));
            }
        } catch (IOException | JSONException e) {
            // Errors are logged and swallowed: a missing asset or bad JSON returns whatever was
            // put in so far, possibly nothing.
            Log.e(TAG, "exception: " + e.getMessage());
        }
        return mapping;
    }
}
