/*
 * Test helpers that read and drive an activity's view tree the way a user would. texts and
 * withText walk the tree depth-first, and skip any view that is not VISIBLE along with its whole
 * subtree. tap, waitFor and touch use that lookup to find a target and then act on it. Each action
 * idles the main looper afterwards, so posted work has run before the caller asserts. dialog and
 * grantRequested read Robolectric's shadow records of the latest dialog and the latest permission
 * request.
 */
package com.dalnolia.pingche;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What a person sees and taps: visible texts, a view by its text, the dialog on top. */
public final class Ui {
    private Ui() {
    }

    /**
     * Texts come out in depth-first order, parent before children, each one trimmed; blank texts
     * are left out, so an empty TextView adds nothing.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or GONE view hides its whole subtree, because the recursion stops here and
        // never reaches its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The visible view showing exactly this text, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact on the trimmed text, so surrounding spaces in a label don't matter,
        // and the first match in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text. */
    public static void waitFor(Activity activity, String text) {
        // Each check walks the decor view afresh, so views added after the call, such as a newly
        // shown fragment, are still found.
        TestBackend.waitUntil(() -> withText(activity.getWindow().getDecorView(), text) != null);
    }

    /** Taps the text as a finger does: the view under it that takes the click. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** {@link #tap(Activity, String)} within the view. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        // Climbs from the labelled view to the nearest ancestor that has a click listener, as a
        // finger on a label inside a clickable row hits the row; the text must therefore sit
        // inside some view with a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs whatever the click posted to the main looper before returning.
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap on the middle of the view, through the screen's own touch dispatch. */
    public static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre in screen coordinates: a view at (40, 100) with a size of 200×50 is tapped at
        // (140, 125).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share the down time t, and UP's event time is 100 ms later, well short of
        // the default long-press timeout, so the pair reads as a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null both when no dialog was ever shown and when the latest one has been dismissed; an
        // earlier dialog that is still showing is never returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Answers the activity's last permission request as a person granting every permission. */
    public static boolean grantRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        // Grants the permissions in the application's shadow first, so later permission checks
        // pass, then reports the result; a results array of zeros means PERMISSION_GRANTED for
        // every entry.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }
}
