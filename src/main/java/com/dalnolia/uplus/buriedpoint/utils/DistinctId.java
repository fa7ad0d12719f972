/*
 * Supplies a device identifier that persists in two text files on external storage, a primary and
 * a backup. get() reads the primary first and falls back to the backup. Only when both give
 * nothing does it create a new id and write it to both files. A backup hit is copied back to the
 * primary. I/O errors are logged rather than thrown, so a failed read counts as no id.
 */
package com.dalnolia.uplus.buriedpoint.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * 生成不会重复的随机数
 * 首先判断外部存储设备有没有存储此设备的id值
 * 如果有就使用此值反之再创建一个 再写入到外部存储设备中
 */
public class DistinctId {

    private static final String TAG = DistinctId.class.getSimpleName();
    /**
     * Eager singleton; the two paths below are resolved once, when the class loads.
     */
    private static final DistinctId instance = new DistinctId();
    private static final String ID_PATH = Environment.getExternalStorageDirectory().toString() +
            "/data/data/udian/uplus/client/distinct_id";
    private static final String ID_BACKUP_PATH = Environment.getExternalStorageDirectory().toString() +
            "/backup/com.dalnolia.uplus.client/distinct_id";

    private DistinctId() {
    }

    public static DistinctId getInstance() {
        return instance;
    }

    public String get() {

        String distinctId = getDistinctId(ID_PATH);
        if (distinctId == null) {
            distinctId = getDistinctId(ID_BACKUP_PATH);
            if (distinctId == null) {
                // A random UUID has 36 characters; removing its 4 dashes leaves 32 hex characters.
                distinctId = UUID.randomUUID().toString().replace("-", "");
                setDistinctId(ID_PATH, distinctId);
                setDistinctId(ID_BACKUP_PATH, distinctId);
            } else {
                // Restores the primary from the backup so the next call finds it on the first
                // read.
                setDistinctId(ID_PATH, distinctId);
            }
        }
        return distinctId;
    }

    private String getDistinctId(String path) {
        String distinctId = null;
        // The parent directory is everything before the last "/". If it is missing, it is created
        // and the read is skipped, giving null. A new directory cannot hold the file.
        File file = new File(path.substring(0, path.lastIndexOf("/")));

        if (!file.exists()) {
            file.mkdirs();
        } else {
            File uuidFile = new File(path);
            if (uuidFile.exists()) {
                FileReader reader = null;
                BufferedReader br = null;
                try {
                    reader = new FileReader(path);
                    br = new BufferedReader(reader);
                    // Only the first line is used; an empty file yields null, so get() moves on to
                    // the next source.
                    distinctId = br.readLine();
                    br.close();
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "exception: " + e.getMessage());
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "exception: " + e.getMessage());
                    }
                }
            }
        }

        return distinctId;
    }

    private void setDistinctId(String path, String distinctId) {
        FileWriter writer = null;
        BufferedWriter bw = null;
        try {
            // Overwrites any existing content. get() reads each path before writing to it, and
            // that read creates the parent directory the constructor needs.
            writer = new FileWriter(path);
            bw = new BufferedWriter(writer);
            bw.write(distinctId);
            bw.flush();
            bw.close();
            writer.close();
        } catch (IOException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "exception: " + e.getMessage());
            }
        }
    }
}
