package com.mdroid.lib.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the mdroid base library's StateViewLayout (com.mdroid.lib.core.view.StateViewLayout):
// a FrameLayout whose own children are the content, with a loading view and an error view of its
// own; switchStatus shows the one that fits the status. An empty view is null unless a subclass
// sets one.
public class StateViewLayout extends FrameLayout {
    protected View mLoadingView;
    protected View mErrorView;
    protected View mEmptyView;
    protected Status mStatus = Status.STATUS_NORMAL;

    /** Content children hidden by the last switch away from STATUS_NORMAL. */
    private final List<View> mHiddenContent = new ArrayList<>();

    public StateViewLayout(Context context) {
        this(context, null);
    }

    public StateViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView error = new TextView(context);
        error.setText("加载失败，点击重试");
        error.setGravity(Gravity.CENTER);
        error.setVisibility(GONE);
        mErrorView = error;
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    public void setErrorView(View errorView) {
        removeView(mErrorView);
        errorView.setVisibility(mStatus == Status.STATUS_ERROR ? VISIBLE : GONE);
        addView(errorView);
        mErrorView = errorView;
    }

    /** Content children keep the visibility they had before the layout left STATUS_NORMAL. */
    public void switchStatus(Status status) {
        if (status == null) {
            return;
        }
        if (mStatus == Status.STATUS_NORMAL && status != Status.STATUS_NORMAL) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isStateView(child) && child.getVisibility() == VISIBLE) {
                    child.setVisibility(GONE);
                    mHiddenContent.add(child);
                }
            }
        } else if (status == Status.STATUS_NORMAL) {
            for (View child : mHiddenContent) {
                child.setVisibility(VISIBLE);
            }
            mHiddenContent.clear();
        }
        mStatus = status;
        mLoadingView.setVisibility(status == Status.STATUS_LOADING ? VISIBLE : GONE);
        if (mErrorView != null) {
            mErrorView.setVisibility(status == Status.STATUS_ERROR ? VISIBLE : GONE);
        }
    }

    private boolean isStateView(View child) {
        return child == mLoadingView || child == mErrorView || child == mEmptyView;
    }
}
