// Stand-in for the mdroid base library's FlexibleDivider (not served by any registry): the base of
// the RecyclerView dividers, with the margin and visibility providers they ask per row.
package com.mdroid.lib.core.view.recyclerView.flexibledivider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

public abstract class FlexibleDivider extends RecyclerView.ItemDecoration {
    protected final MarginProvider mMarginProvider;
    protected final VisibilityProvider mVisibilityProvider;

    protected FlexibleDivider(MarginProvider marginProvider, VisibilityProvider visibilityProvider) {
        mMarginProvider = marginProvider;
        mVisibilityProvider = visibilityProvider;
    }

    /** The row's data position (headers and empty view excluded), or -1 when it has no divider. */
    protected int dividerPosition(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            position = ((BaseRecyclerViewAdapter) adapter).getDataPosition(position);
        }
        if (position < 0 || (mVisibilityProvider != null && mVisibilityProvider.shouldHideDivider(position, parent))) {
            return -1;
        }
        return position;
    }

    public interface MarginProvider {
        int dividerStartMargin(int position, RecyclerView parent);

        int dividerEndMargin(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /** Shows every divider. */
    public static class SimpleVisibilityProvider implements VisibilityProvider {
        @Override
        public boolean shouldHideDivider(int position, RecyclerView parent) {
            return false;
        }
    }
}
