/*
 * Plays short alerts for orders, cancellations and payments, and vibrates the device, from one
 * process-wide instance that holds the application context. All three play methods share one
 * lazily fetched default notification ringtone. A repeated alert restarts it rather than
 * overlapping. destroy() releases the sound and clears the singleton, so the next getInstance()
 * builds a new one.
 */
package com.dalnolia.pingche.module.tts;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Alert sounds and vibration, using the platform's default notification sound.
 */
public class SoundUtils {

    /**
     * In the platform's pattern format this means wait 0 ms, vibrate 400, pause 200, vibrate 400.
     */
    private static final long[] VIBRATE_PATTERN = {0, 400, 200, 400};
    private static SoundUtils sInstance;

    private final Context mContext;
    private Ringtone mRingtone;

    private SoundUtils(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to the
        // caller's screen.
        mContext = context.getApplicationContext();
    }

    public static synchronized SoundUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SoundUtils(context);
        }
        return sInstance;
    }

    /** A new order. */
    public void playOrderRing() {
        play();
    }

    /** A passenger gave up the trip. */
    public void playOrderCancelRing() {
        play();
    }

    /** A payment came in. */
    public void playCashRing() {
        play();
    }

    public void playVibrator() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A repeat index of -1 plays the pattern once instead of looping it.
            vibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, -1));
        } else {
            vibrator.vibrate(VIBRATE_PATTERN, -1);
        }
    }

    public void destroy() {
        synchronized (SoundUtils.class) {
            // Clears the singleton only if it is still this instance, so a stale instance cannot
            // drop a newer one.
            if (sInstance == this) {
                sInstance = null;
            }
        }
        if (mRingtone != null) {
            mRingtone.stop();
            mRingtone = null;
        }
    }

    private synchronized void play() {
        // Fetched on first use and reused after that; if the platform returns no ringtone, the
        // call is silent and the fetch is tried again next time.
        if (mRingtone == null) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mRingtone = RingtoneManager.getRingtone(mContext, uri);
            if (mRingtone == null) {
                return;
            }
        }
        // Stopping first makes a second alert start from the beginning instead of being ignored
        // while the first still plays.
        if (mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        mRingtone.play();
    }
}
