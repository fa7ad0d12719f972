/*
 * Press-and-hold confirm control. A press swaps the idle frame animation for a loading one and
 * schedules a runnable for 1050 ms later. Releasing or cancelling before then removes the runnable
 * and restores the idle animation; holding long enough marks the view opened and calls
 * onDeparture. While opened, a press only stops the current animation, and the view stays opened
 * until reset. destroy stops and drops the animation when the view becomes GONE or is detached.
 */
package com.dalnolia.pingche.module.smallbus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalnolia.pingche.R;

public class DepartureView extends LinearLayout {

   private ImageView mCheckImage;
   private AnimationDrawable mAnimationDrawable;
   /**
    * Set only by runnable after a full hold and cleared only by reset; while true, presses neither
    * restart the loading animation nor fire the listener.
    */
   private boolean isOpened;
   private OnStateListener mListener;
   /**
    * Hold time in milliseconds from ACTION_DOWN to onDeparture.
    */
   private static final int ANIMATION_DURATION = 1050;

   public DepartureView(Context context) {
      this(context, null);
   }

   public DepartureView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public DepartureView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView(context);
   }

   private void initView(Context context) {
      inflate(context, R.layout.layout_view_depature, this);
      mCheckImage = (ImageView) findViewById(R.id.check_image);
      mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
      mAnimationDrawable.start();
   }

   @SuppressLint("ClickableViewAccessibility")
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            // The drawable is null after destroy, hence the check.
            if (null != mAnimationDrawable) {
               mAnimationDrawable.stop();
            }

            if (isOpened) {
               return true;
            }
            // setImageResource replaces the drawable, so it is fetched again before being started.
            mCheckImage.setImageResource(R.drawable.bg_animation_departure_loading);
            mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
            mAnimationDrawable.start();
            postDelayed(runnable, ANIMATION_DURATION);
            break;
         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP:
            if (null != mAnimationDrawable) {
               mAnimationDrawable.stop();
            }
            // Cancels a pending departure if the finger lifts before 1050 ms; once the runnable
            // has run, this does nothing.
            removeCallbacks(runnable);
            if (!isOpened) {
               reset();
            }
            break;
         default:
            break;
      }
      // Returning true for every action keeps this view as the target of the whole gesture.
      return true;
   }

   /**
    * Posted on the main thread via postDelayed; this is the only place isOpened becomes true.
    */
   private Runnable runnable = new Runnable() {
      @Override
      public void run() {
         isOpened = true;
         if (null != mListener) {
            mListener.onDeparture();
         }
      }
   };


   /**
    * Clears isOpened and sets a new idle animation, so it restarts even after destroy has released
    * the old one.
    */
   public void reset() {
      isOpened = false;
      mCheckImage.setImageResource(R.drawable.bg_animation_departure);
      mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
      mAnimationDrawable.start();
   }

   public void setListener(OnStateListener listener) {
      this.mListener = listener;
   }

   @Override
   protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      if (visibility == View.GONE) {
         destroy();
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      destroy();
      super.onDetachedFromWindow();
   }

   /**
    * Repeat calls do nothing, because the first call nulls the reference.
    */
   public void destroy() {
      if (null != mAnimationDrawable) {
         mAnimationDrawable.stop();
         mAnimationDrawable = null;
      }
   }

   public interface OnStateListener {
      void onDeparture();
   }
}
