/*
 * Keeps one TextToSpeech engine for the app and queues text in mPending until the engine reports
 * its init status. onInit and speakText both end in flush(). On success, flush() hands everything
 * pending to the engine in order; on failure, it drops it. All state changes go through methods
 * synchronized on the instance, because onInit arrives from the engine while callers speak from
 * elsewhere.
 */
package com.dalnolia.pingche.module.tts;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.dalnolia.pingche.base.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Speaks prompts through the platform's TextToSpeech. Text asked for before the engine is ready
 * is spoken once it is; after destroy() the next getInstance() starts a new engine.
 */
public class TTs implements TextToSpeech.OnInitListener {

    private static TTs sInstance;

    private TextToSpeech mSpeech;
    private final List<String> mPending = new ArrayList<>();
    /** The engine's init status, or null while it starts. */
    private Integer mStatus;
    private int mUtteranceId;

    private TTs() {
        mSpeech = new TextToSpeech(App.getInstance(), this);
        // Covers the case where onInit already ran before mSpeech was assigned. At that point
        // flush() returned early, and pending text would otherwise wait until the next speakText.
        flush();
    }

    public static synchronized TTs getInstance() {
        if (sInstance == null) {
            sInstance = new TTs();
        }
        return sInstance;
    }

    /**
     * May come before the constructor has stored the engine; flush() then runs from there.
     */
    @Override
    public synchronized void onInit(int status) {
        mStatus = status;
        flush();
    }

    /**
     * Queued after whatever is being spoken; dropped when there is no working engine.
     */
    public synchronized void speakText(String text) {
        // While the status is still null the text is queued; once init has failed, it is dropped
        // at once.
        if (TextUtils.isEmpty(text) || (mStatus != null && mStatus != TextToSpeech.SUCCESS)) {
            return;
        }
        mPending.add(text);
        flush();
    }

    public synchronized void stopSpeak() {
        mPending.clear();
        mSpeech.stop();
    }

    public void destroy() {
        synchronized (TTs.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        stopSpeak();
        // Shutdown follows stop so that queued speech is cancelled before the engine is released.
        mSpeech.shutdown();
    }

    private synchronized void flush() {
        // Nothing can be spoken until both the engine is stored and its init status is known.
        if (mSpeech == null || mStatus == null) {
            return;
        }
        if (mStatus == TextToSpeech.SUCCESS) {
            // A zero counter means nothing has been spoken yet, so the language is set only once,
            // before the first utterance.
            if (mUtteranceId == 0) {
                mSpeech.setLanguage(Locale.CHINA);
            }
            for (String text : mPending) {
                // Each utterance gets a rising id, "tts1", "tts2" and so on, and QUEUE_ADD keeps
                // them in request order.
                mSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "tts" + (++mUtteranceId));
            }
        }
        // Cleared on failure too, so text queued before a failed init is never spoken.
        mPending.clear();
    }
}
