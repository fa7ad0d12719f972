/*
 * Turns a string into the lowercase hex form of the MD5 digest of its UTF-8 bytes. Returns null if
 * either the encoding or the algorithm is unavailable.
 */
package com.dalnolia.uplus.buriedpoint.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Hash {

    private static final String TAG = MD5Hash.class.getSimpleName();

    public static String md5(String id) {

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // A null id throws NullPointerException here, which is not caught.
            byte[] bytes = digest.digest(id.getBytes("UTF-8"));

            // MD5 gives 16 bytes, so the result is 32 characters.
            StringBuilder hexString = new StringBuilder(2 * bytes.length);
            for (byte aByte : bytes) {
                // Masking widens the signed byte to 0..255, so byte -1 prints as "ff" rather than
                // "ffffffff".
                hexString.append(String.format("%02x", 0xFF & aByte));
            }
            return hexString.toString();
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }

        return null;
    }

}
