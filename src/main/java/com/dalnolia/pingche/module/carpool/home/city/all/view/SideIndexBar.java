/*
 * Draws a list of labels stacked evenly down the view and maps a vertical touch position back to
 * one of them. measureItems works out the slot height and the top offset from the current size,
 * and both onDraw and onTouchEvent call it first, so drawing and hit-testing always use the same
 * layout. mTouchedIndex is the shared state: a touch sets it, drawing highlights it, and update or
 * lifting the finger resets it to -1. The listener hears only changes of index, not every move.
 */
package com.dalnolia.pingche.module.carpool.home.city.all.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnolia.pingche.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical strip of index letters. Touching or sliding over it reports the letter under the
 * finger and shows it in the overlay view until the finger lifts.
 */
public class SideIndexBar extends View {

    /**
     * The bar keeps its own copy: update replaces the contents, so later changes to the caller's
     * list do not show until update is called again.
     */
    private final List<String> mItems = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Upper bound on a slot's height, so a short list is not spread over the whole bar.
     */
    private final float mMaxItemHeight;
    private TextView mOverlayView;
    private OnIndexTouchedChangedListener mListener;
    /**
     * Pixels taken off the usable height in measureItems; 0 until set.
     */
    private int mNavigationBarHeight;
    /**
     * -1 means no item is touched; otherwise it is an index into mItems.
     */
    private int mTouchedIndex = -1;
    private float mItemHeight;
    private float mTop;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12sp converted to pixels for this display, e.g. 36 px at a scale of 3, which makes
        // mMaxItemHeight 64.8 px.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mMaxItemHeight = textSize * 1.8f;
    }

    /**
     * Space at the bottom, in pixels, kept free of letters.
     */
    public void setNavigationBarHeight(int height) {
        mNavigationBarHeight = height;
        invalidate();
    }

    public SideIndexBar setOverlayTextView(TextView overlayView) {
        mOverlayView = overlayView;
        return this;
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        mListener = listener;
    }

    public void update(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        // The old index may now be out of range or point at a different label, so the highlight is
        // dropped.
        mTouchedIndex = -1;
        invalidate();
    }

    private void measureItems() {
        // Clamped at zero, so padding plus the reserved bottom that exceed the view height give no
        // negative layout.
        float usable = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom() - mNavigationBarHeight);
        // E.g. 600 px usable: 26 items get 600/26 ≈ 23.08 px each, while 5 items get min(120,
        // 64.8) = 64.8 px; an empty list gives 0.
        mItemHeight = mItems.isEmpty() ? 0 : Math.min(usable / mItems.size(), mMaxItemHeight);
        // Leftover space is split above and below: 5 × 64.8 = 324 of 600 px, so mTop is the top
        // padding plus 138.
        mTop = getPaddingTop() + (usable - mItemHeight * mItems.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureItems();
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Horizontal centre of the padded area; with CENTER alignment each label is drawn around
        // it.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mItems.size(); i++) {
            mPaint.setColor(i == mTouchedIndex ? ColorUtils.getFontBlue() : ColorUtils.getFontDark());
            // The slot centre minus the midpoint of ascent and descent (ascent is negative) puts
            // each label's vertical centre on its slot's centre.
            float baseline = mTop + mItemHeight * i + mItemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(mItems.get(i), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to show, the event goes to View's default handling instead of being
        // consumed here.
        if (mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Measured again because the size or the items may have changed since the last
                // draw.
                measureItems();
                // E.g. mTop 138 and slot 64.8: y = 200 gives (62/64.8) → 0 and y = 300 gives 2;
                // above the first slot the value is negative or truncates to 0, and the clamp pins
                // it to 0, while past the last slot it is pinned to the last index.
                int index = mItemHeight <= 0 ? 0 : (int) ((event.getY() - mTop) / mItemHeight);
                index = Math.max(0, Math.min(mItems.size() - 1, index));
                // Only a change of index updates the overlay, calls the listener and redraws, so
                // sliding within one slot does nothing.
                if (index != mTouchedIndex) {
                    mTouchedIndex = index;
                    String item = mItems.get(index);
                    if (mOverlayView != null) {
                        mOverlayView.setText(item);
                        mOverlayView.setVisibility(VISIBLE);
                    }
                    if (mListener != null) {
                        mListener.onIndexChanged(item, index);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift or cancel clears the highlight and hides the overlay; the listener is not
                // told.
                mTouchedIndex = -1;
                if (mOverlayView != null) {
                    mOverlayView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                // Other actions are still consumed, keeping the rest of the gesture with the bar.
                return true;
        }
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }
}
