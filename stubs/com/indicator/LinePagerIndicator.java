package com.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the tab indicator library (com.indicator): a line under the selected title that
// slides with the pager. Its listener hears of each selected page.
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is setLineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    public interface OnPagerSelectedListener {
        void onPageSelected(int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> mTitles = new ArrayList<>();
    private final float mLineHeight;
    private int mMode;
    private float mLineWidth;
    private int mPosition;
    private float mOffset;
    private OnPagerSelectedListener mListener;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setColors(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setOnPagerSelectedListener(OnPagerSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onPositionDataProvide(List<View> titles) {
        mTitles.clear();
        mTitles.addAll(titles);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles.isEmpty()) {
            return;
        }
        int from = Math.max(0, Math.min(mPosition, mTitles.size() - 1));
        int to = Math.min(from + 1, mTitles.size() - 1);
        float left = edge(mTitles.get(from), -1) + (edge(mTitles.get(to), -1) - edge(mTitles.get(from), -1)) * mOffset;
        float right = edge(mTitles.get(from), 1) + (edge(mTitles.get(to), 1) - edge(mTitles.get(from), 1)) * mOffset;
        float bottom = getHeight();
        canvas.drawRoundRect(left, bottom - mLineHeight, right, bottom, mLineHeight / 2, mLineHeight / 2, mPaint);
    }

    /** The line's left (side -1) or right (side 1) end under a title. */
    private float edge(View title, int side) {
        float half = title.getWidth() / 2f;
        if (mMode == MODE_EXACTLY) {
            half = mLineWidth / 2;
        } else if (mMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            half = text.getPaint().measureText(text.getText().toString()) / 2;
        }
        return (title.getLeft() + title.getRight()) / 2f + side * half;
    }
}
