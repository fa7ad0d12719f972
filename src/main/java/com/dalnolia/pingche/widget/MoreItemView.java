/*
 * Builds a white row with an icon, a title, a description, a status icon, a "next" arrow and a
 * divider, all taken from item_more. The constructor inflates and caches the children first, then
 * applies XML attributes read by fixed index from the MoreItemView styleable. The public setters
 * change the same cached views later. A row built from code with no attributes keeps whatever
 * item_more defines.
 */
package com.dalnolia.pingche.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.pingche.R;

public class MoreItemView extends LinearLayout {
    private ImageView mIcon;
    private TextView mTitle;
    private View mDivide;
    private ImageView mIconStatus;
    private ImageView mIconNext;
    private TextView mDesc;

    public MoreItemView(Context context) {
        this(context, null);
    }

    public MoreItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first, because initAttrs writes into the fields it fills.
        initView(context);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoreItemView);
            // attribute indices within R.styleable.MoreItemView
            int iconResId = ta.getResourceId(4, 0);
            // Without a title attribute the row shows R.string.more_item_default.
            int titleResId = ta.getResourceId(5, R.string.more_item_default);
            // Despite its name this holds the text itself, resolved if it is a reference; it is
            // null when the attribute is absent, and then the layout's description stays.
            String descStrResId = ta.getString(0);

            float titleSize = ta.getDimension(6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
            // Only a positive size replaces the layout's text size. The default of 15 applies when
            // the attribute is absent (15sp, in px like the attribute).
            if (titleSize > 0) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }

            // Same rule as the title size, with a 14sp default for the description.
            float descSize = ta.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            if (descSize > 0) {
                mDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
            }

            // All three flags default to true, so the divider, the icon and the arrow show unless
            // turned off.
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
            // This runs after the iconResId branch, so isShowIcon has the final say on icon
            // visibility. With no icon attribute and the default true, the icon ends up VISIBLE
            // with no image set here.
            setDivideVisibility(mIcon, isShowIcon);
            setDivideVisibility(mIconNext, isShowNext);
            if (descStrResId != null) {
                mDesc.setText(descStrResId);
            }
            // Called after the last read; the TypedArray must not be used afterwards.
            ta.recycle();
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_more, this);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
        mDivide = findViewById(R.id.divide);
        mDesc = (TextView) findViewById(R.id.desc);
        mIconNext = (ImageView) findViewById(R.id.ic_next);
        mIconStatus = (ImageView) findViewById(R.id.status);
        // Runs after the superclass constructor has applied any XML background, so the row is
        // always white at first.
        setBackgroundResource(R.color.white);
    }

    /**
     * Works on any view: true gives VISIBLE, false gives GONE, which also removes the view from
     * the layout.
     */
    public void setDivideVisibility(View divide, boolean divideVisibility) {
        if (divideVisibility) {
            divide.setVisibility(VISIBLE);
        } else {
            divide.setVisibility(GONE);
        }
    }

    public void setTitle(String s) {
        mTitle.setText(s);
    }

    public void setTitleSize(int size) {
        // Takes sp, while the XML attribute path sets pixels.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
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

    public String getDesc(){
        // Trimmed, so a description of "  12 " returns "12".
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
        // Any id of 0 or less hides the status icon; a positive id sets the image first and then
        // shows it.
        if (iconStatusResId > 0) {
            mIconStatus.setImageResource(iconStatusResId);
            mIconStatus.setVisibility(VISIBLE);
        } else {
            mIconStatus.setVisibility(GONE);
        }
    }
}
