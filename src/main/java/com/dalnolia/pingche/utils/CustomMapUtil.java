/*
 * Keeps a map style JSON in the app's private files directory and returns its path. The style is a
 * constant string, and the file is rewritten whenever its size differs from the constant's UTF-8
 * length. That also covers the first call, when the file does not exist and its length reads 0.
 */
package com.dalnolia.pingche.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * The map style handed to AMap's setCustomMapStylePath: a small style written from code to the
 * app's files dir.
 */
public class CustomMapUtil {

    private static final String FILE_NAME = "map_style.data";
    /**
     * A JSON array of style rules; an edit that changes its byte count triggers a rewrite, but an
     * edit of the same length does not.
     */
    private static final String STYLE = "["
            + "{\"featureType\":\"land\",\"elementType\":\"geometry.fill\",\"stylers\":{\"color\":\"#f5f6f7\"}},"
            + "{\"featureType\":\"water\",\"elementType\":\"geometry.fill\",\"stylers\":{\"color\":\"#c6e2f7\"}},"
            + "{\"featureType\":\"green\",\"elementType\":\"geometry.fill\",\"stylers\":{\"color\":\"#dcefd2\"}},"
            + "{\"featureType\":\"highway\",\"elementType\":\"geometry.fill\",\"stylers\":{\"color\":\"#ffe9b0\"}},"
            + "{\"featureType\":\"arterial\",\"elementType\":\"geometry.fill\",\"stylers\":{\"color\":\"#ffffff\"}},"
            + "{\"featureType\":\"poi\",\"elementType\":\"labels.icon\",\"stylers\":{\"visibility\":\"off\"}}"
            + "]";

    /**
     * Returns the style file's path, writing it first if needed, or "" when it cannot be written.
     */
    public static String loadCustonMap(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        byte[] data = STYLE.getBytes(Charset.forName("UTF-8"));
        // Only lengths are compared, not contents; a missing file reports 0, so it is written on
        // the first call.
        if (file.length() != data.length) {
            try {
                // Truncates any existing file before the write.
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                Log.w("CustomMapUtil", "loadCustonMap: " + e.getMessage());
                // The empty string tells the caller there is no usable path; a partly written file
                // stays, and its differing length makes the next call write it again.
                return "";
            }
        }
        return file.getAbsolutePath();
    }
}
