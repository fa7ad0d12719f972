/*
 * Writes a bitmap as a full-quality JPEG into the shared Pictures collection. On Android 10 and
 * later it inserts a MediaStore row with a relative path and writes through the returned URI. On
 * older versions it writes a file in the public Pictures directory and broadcasts a media scan so
 * the gallery lists it. Failures are only logged, and the caller gets no result either way.
 */
package com.dalnolia.pingche.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * Saves the bitmap as a JPEG in the shared Pictures folder, where the gallery finds it.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // A millisecond timestamp keeps names distinct between saves.
        String name = "uplus_" + System.currentTimeMillis() + ".jpg";
        File file = null;
        try {
            OutputStream out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // insert returns null when the row cannot be created; out then stays null and the
                // method returns quietly below.
                out = uri == null ? null : context.getContentResolver().openOutputStream(uri);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The result is ignored; if the folder cannot be made, the FileOutputStream below
                // throws a FileNotFoundException, an IOException that is logged.
                dir.mkdirs();
                file = new File(dir, name);
                out = new FileOutputStream(file);
            }
            if (out == null) {
                return;
            }
            try {
                // 100 is the top JPEG quality; the finally closes the stream even if compress
                // throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            // file is set only on the pre-Android-10 branch; rows inserted through MediaStore are
            // indexed already, so only that branch needs the scan broadcast.
            if (file != null) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        } catch (IOException e) {
            Log.w("BitmapUtil", "saveImageToGallery: " + e.getMessage());
        }
    }
}
