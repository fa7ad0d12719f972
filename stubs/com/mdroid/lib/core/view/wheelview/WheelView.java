// Stand-in for the mdroid base library's WheelView (not served by any registry): a plain picker
// wheel that draws its adapter's item texts, five rows high with the current item in the middle,
// scrolls by drag and fling, settles on the nearest item and reports each change of item.
package com.mdroid.lib.core.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Paint mShadowPaint = new Paint();
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private AbstractWheelTextAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private boolean mDrawShadows = true;
    /** Pixels the wheel is scrolled past the current item, within half an item either way. */
    private int mScrollOffset;
    private float mLastY;
    private int mLastScrollerY;
    private VelocityTracker mVelocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mLinePaint.setColor(0xFFE0E0E0);
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        mScroller.forceFinished(true);
        mScrollOffset = 0;
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, itemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        mDrawShadows = drawShadows;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /** Moves to the item at once; an index outside a non-cyclic wheel is ignored. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (mCyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        mScroller.forceFinished(true);
        mScrollOffset = 0;
        invalidate();
        if (index != mCurrentItem) {
            changeItem(index);
        }
    }

    private void changeItem(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int itemHeight() {
        float textSize = mAdapter == null ? 18 * getResources().getDisplayMetrics().scaledDensity : mAdapter.mTextSizePx;
        mTextPaint.setTextSize(textSize);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        int padding = mAdapter == null ? 0 : mAdapter.mPaddingTop + mAdapter.mPaddingBottom;
        return (int) Math.ceil(Math.max(textSize, fm.descent - fm.ascent)) + padding + Math.round(textSize * 0.6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        float width = 0;
        for (int i = 0; i < itemsCount(); i++) {
            width = Math.max(width, mTextPaint.measureText(text(i)));
        }
        if (mAdapter != null) {
            width += mAdapter.mPaddingLeft + mAdapter.mPaddingRight;
        }
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private String text(int index) {
        CharSequence text = mAdapter.getItemText(index);
        return text == null ? "" : text.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        if (count > 0) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float x = textX();
            float shift = (mAdapter.mPaddingTop - mAdapter.mPaddingBottom) / 2f - (fm.ascent + fm.descent) / 2f;
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = mCurrentItem + i;
                if (mCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                float rowCenter = centerY + i * h - mScrollOffset;
                float distance = Math.min(1f, Math.abs(rowCenter - centerY) / (h * half));
                mTextPaint.setColor(mAdapter.mTextColor);
                mTextPaint.setAlpha(Math.round(Color.alpha(mAdapter.mTextColor) * (1f - 0.7f * distance)));
                canvas.drawText(text(index), x, rowCenter + shift, mTextPaint);
            }
        }
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, mLinePaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, mLinePaint);
        if (mDrawShadows) {
            float shadow = h * 1.5f;
            mShadowPaint.setShader(new LinearGradient(0, 0, 0, shadow, 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), shadow, mShadowPaint);
            mShadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - shadow, 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - shadow, getWidth(), getHeight(), mShadowPaint);
        }
    }

    private float textX() {
        int left = getPaddingLeft() + mAdapter.mPaddingLeft;
        int right = getWidth() - getPaddingRight() - mAdapter.mPaddingRight;
        int gravity = Gravity.getAbsoluteGravity(mAdapter.mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (gravity == Gravity.LEFT) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            return left;
        }
        if (gravity == Gravity.RIGHT) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            return right;
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        return (left + right) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = Math.round(mLastY - event.getY());
                mLastY -= dy;
                scrollByPixels(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > mMinFlingVelocity) {
                    mLastScrollerY = 0;
                    mScroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int dy = y - mLastScrollerY;
            mLastScrollerY = y;
            scrollByPixels(dy);
            if (mScroller.isFinished()) {
                settle();
            }
            invalidate();
        }
    }

    /** Scrolls the remaining offset away so the nearest item sits in the middle. */
    private void settle() {
        if (mScrollOffset != 0) {
            mLastScrollerY = 0;
            mScroller.startScroll(0, 0, 0, -mScrollOffset, 200);
            invalidate();
        }
    }

    private void scrollByPixels(int dy) {
        int count = itemsCount();
        if (count == 0 || dy == 0) {
            return;
        }
        int h = itemHeight();
        int position = mCurrentItem * h + mScrollOffset + dy;
        if (!mCyclic) {
            position = Math.max(0, Math.min(position, (count - 1) * h));
        }
        int item = (int) Math.floor(position / (float) h + 0.5f);
        mScrollOffset = position - item * h;
        if (mCyclic) {
            item = ((item % count) + count) % count;
        }
        invalidate();
        if (item != mCurrentItem) {
            changeItem(item);
        }
    }
}
