// Stand-in for the mdroid base library's AbstractWheelTextAdapter (not served by any registry): the
// item texts a WheelView shows, and how it draws them (gravity, padding, colour, size in sp).
package com.mdroid.lib.core.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

public abstract class AbstractWheelTextAdapter {
    private final Context mContext;
    int mGravity = Gravity.CENTER;
    int mPaddingLeft;
    int mPaddingTop;
    int mPaddingRight;
    int mPaddingBottom;
    int mTextColor = Color.BLACK;
    float mTextSizePx;

    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
        setTextSize(18);
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /** @param size in sp */
    public void setTextSize(int size) {
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                mContext.getResources().getDisplayMetrics());
    }
}
