/*
 * Extends the library's state layout with an error-view swap that keeps the current visibility, a
 * status getter and a setter for the empty view's description text; only the three-argument
 * constructor sets the window background.
 */
package com.dalnolia.pingche.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;

public class StateViewLayout extends com.mdroid.lib.core.view.StateViewLayout {
    public StateViewLayout(Context context) {
        super(context);
    }

    public StateViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.color.window_background);
    }

    @Override
    public void setErrorView(View mErrorView) {
        // The new view copies the old one's visibility, or starts GONE if none was set, so
        // replacing it does not change what the user sees.
        mErrorView.setVisibility(this.mErrorView == null ? GONE : this.mErrorView.getVisibility());
        removeView(this.mErrorView);
        addView(mErrorView);
        this.mErrorView = mErrorView;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setDesc(String desc) {
        // Does nothing without an empty view; otherwise the empty view must contain a TextView
        // with id desc.
        if (getEmptyView() == null) {
            return;
        }
        ((TextView) getEmptyView().findViewById(R.id.desc)).setText(desc);
    }
}
