/*
 * Animates a view's layout height with a ValueAnimator over 300 ms, writing each frame's value
 * into its LayoutParams. show makes the view visible before it grows, and disappear sets it GONE
 * once the shrink ends.
 */
package com.dalnolia.pingche.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Expands or collapses a view by animating its layout height.
 */
public class AnimationUtil {

    /**
     * In milliseconds.
     */
    private static final long DURATION = 300;

    /**
     * Makes the view visible and grows it from 0 to the given height in pixels.
     */
    public static void show(View view, int height) {
        view.setVisibility(View.VISIBLE);
        // Visibility is set first so the growing frames are drawn; the height ends fixed at the
        // given pixels, not wrap_content.
        animate(view, 0, height, false);
    }

    /**
     * Shrinks the view from the given height in pixels to 0, then hides it.
     */
    public static void disappear(View view, int height) {
        animate(view, height, 0, true);
    }

    private static void animate(final View view, int from, int to, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The view must already have LayoutParams, that is, be attached to a parent;
                // setLayoutParams then requests a new layout on each frame.
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        if (hideAtEnd) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also runs after a cancel, so a cancelled collapse still hides
                    // the view.
                    view.setVisibility(View.GONE);
                }
            });
        }
        animator.start();
    }
}
