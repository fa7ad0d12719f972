// Stand-in for the mdroid base library's StickyHeaderDecoration (not served by any registry): draws
// a header above the first row of each group, keeps the current group's header pinned at the top
// of the list, and lets the next group's header push it up.
package com.mdroid.lib.core.view.recyclerView.stickyHeader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    @SuppressWarnings("rawtypes")
    private final StickyHeaderAdapter mAdapter;
    private final LongSparseArray<RecyclerView.ViewHolder> mHeaders = new LongSparseArray<>();

    public StickyHeaderDecoration(StickyHeaderAdapter<?> adapter) {
        mAdapter = adapter;
    }

    private static int dataPosition(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            position = ((BaseRecyclerViewAdapter) adapter).getDataPosition(position);
        }
        return position;
    }

    private boolean startsGroup(int position) {
        if (mAdapter.isSkip(position)) {
            return false;
        }
        int previous = position - 1;
        while (previous >= 0 && mAdapter.isSkip(previous)) {
            previous--;
        }
        return previous < 0 || mAdapter.getHeaderId(previous) != mAdapter.getHeaderId(position);
    }

    /** The header for this row's group, bound to the row and measured to the list's width. */
    @SuppressWarnings("unchecked")
    private View header(int position, RecyclerView parent) {
        long id = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaders.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mHeaders.put(id, holder);
        }
        mAdapter.onBindHeaderViewHolder(holder, position);
        View view = holder.itemView;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
        int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
                view.getLayoutParams().height);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = dataPosition(view, parent);
        int top = position >= 0 && startsGroup(position) ? header(position, parent).getMeasuredHeight() : 0;
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean pinned = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = dataPosition(child, parent);
            if (position < 0 || mAdapter.isSkip(position)) {
                continue;
            }
            boolean first = !pinned;
            if (!first && !startsGroup(position)) {
                continue;
            }
            pinned = true;
            View header = header(position, parent);
            int height = header.getHeight();
            int top = (int) child.getY() - height;
            if (first) {
                top = Math.max(top, parent.getPaddingTop());
                top = Math.min(top, nextGroupTop(parent, i, mAdapter.getHeaderId(position)) - height);
            }
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }

    /** Where the header of the next visible group begins, or no limit when none is visible. */
    private int nextGroupTop(RecyclerView parent, int from, long headerId) {
        for (int i = from + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = dataPosition(child, parent);
            if (position >= 0 && !mAdapter.isSkip(position) && mAdapter.getHeaderId(position) != headerId) {
                return (int) child.getY() - header(position, parent).getHeight();
            }
        }
        return Integer.MAX_VALUE;
    }
}
