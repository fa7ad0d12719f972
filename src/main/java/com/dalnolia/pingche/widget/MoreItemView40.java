/*
 * Builds the same white row as MoreItemView from item_more_40 and the MoreItemView40 styleable.
 * Two things differ: the title size comes from a dimension resource id, and the description
 * defaults to 12sp. The title can only be set through XML here; there is no title setter. The
 * constructor again inflates and caches the children before reading the attributes.
 */
package com.dalnolia.pingche.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.pingche.R;

public class MoreItemView40 extends LinearLayout {
    private ImageView mIcon;
    private TextView mTitle;
    private View mDivide;
    private ImageView mIconStatus;
    private ImageView mIconNext;
    private TextView mDesc;

    public MoreItemView40(Context context) {
        this(context, null);
    }

    public MoreItemView40(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreItemView40(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Order matters: initAttrs writes into the views that initView caches.
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoreItemView40);
            // attribute indices within R.styleable.MoreItemView40
            int iconResId = ta.getResourceId(4, 0);
            int titleResId = ta.getResourceId(5, R.string.more_item_default);
            // Holds the text itself, or null when absent, and then the layout's text stays.
            String descStrResId = ta.getString(0);

            // Reads a resource id, not a size: only a reference such as @dimen/... gives a nonzero
            // id, and its dimension is converted to pixels below. A missing attribute gives 0 and
            // leaves the layout's title size.
            int titleSizeResId = ta.getResourceId(6, 0);
            // Logs the id once per inflation that has attributes.
            Log.d("MoreItemView40", "initAttrs: "+ titleSizeResId);
            if (titleSizeResId > 0) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(titleSizeResId));
            }

            // The default of 12sp (in px, like the attribute) applies when the attribute is absent,
            // and only a positive value is
            // applied.
            float descSize = ta.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            if (descSize > 0) {
                mDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
            }

            // All default to true, as in MoreItemView.
            boolean isShowDivide = ta.getBoolean(7, true);
            boolean isShowIcon = ta.getBoolean(3, true);
            boolean isShowNext = ta.getBoolean(2, true);

            if (iconResId > 0) {
                mIcon.setVisibility(VISIBLE);
                mIcon.setImageResource(iconResId);
            } else {
                mIcon.setVisibility(GONE);
            }
            mTitle.setText(titleResId);
            setDivideVisibility(mDivide, isShowDivide);
            // Runs after the icon branch, so this flag decides the icon's final visibility even
            // when no icon id was given.
            setDivideVisibility(mIcon, isShowIcon);
            setDivideVisibility(mIconNext, isShowNext);
            if (descStrResId != null) {
                mDesc.setText(descStrResId);
            }
            // Released after the last read.
            ta.recycle();
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_more_40, this);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
        mDivide = findViewById(R.id.divide);
        mDesc = (TextView) findViewById(R.id.desc);
        mIconNext = (ImageView) findViewById(R.id.ic_next);
        mIconStatus = (ImageView) findViewById(R.id.status);
        // Overrides any XML background, leaving the row white.
        setBackgroundResource(R.color.white);
    }

    /**
     * Applies to any view: false gives GONE, not INVISIBLE.
     */
    public void setDivideVisibility(View divide, boolean divideVisibility) {
        if (divideVisibility) {
            divide.setVisibility(VISIBLE);
        } else {
            divide.setVisibility(GONE);
        }
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setDesc(String desc) {
        mDesc.setText(desc);
    }

    public void setDescColor(int color) {
        mDesc.setTextColor(color);
    }

    public String getDesc() {
        // Trimmed before returning; whitespace alone gives "".
        return mDesc.getText().toString().trim();
    }

    public void setIconNext(boolean isShow) {
        if (isShow) {
            mIconNext.setVisibility(VISIBLE);
        } else {
            mIconNext.setVisibility(GONE);
        }
    }

    public void setIconStatus(int iconStatusResId) {
        // Ids of 0 or less hide the status icon instead of setting an image.
        if (iconStatusResId > 0) {
            mIconStatus.setImageResource(iconStatusResId);
            mIconStatus.setVisibility(VISIBLE);
        } else {
            mIconStatus.setVisibility(GONE);
        }
    }
}
