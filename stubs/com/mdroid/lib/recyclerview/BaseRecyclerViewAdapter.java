// Stand-in for the mdroid base library's BaseRecyclerViewAdapter (not served by any registry): a
// single-layout RecyclerView adapter over the caller's own list, with header views, an empty view,
// load-more paging and row / child click listeners.
package com.mdroid.lib.recyclerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_DATA = 0;
    private static final int TYPE_EMPTY = -1;
    /** Header i has view type TYPE_HEADER - i. */
    private static final int TYPE_HEADER = -1000;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private final int mLayoutResId;
    private final List<View> mHeaderViews = new ArrayList<>();
    private View mEmptyView;
    private boolean mShowHeaderFooterWhenEmpty;
    private boolean mHasMore;
    private boolean mLoadingMore;
    private OnLoadingMoreListener mLoadingMoreListener;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private OnRecyclerViewItemChildClickListener mItemChildClickListener;

    public BaseRecyclerViewAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    public List<T> getData() {
        return mData;
    }

    /** Refills the list given to the constructor, so callers' own references stay valid. */
    public void resetData(List<? extends T> data) {
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setShowHeaderFooterWhenEmpty(boolean show) {
        mShowHeaderFooterWhenEmpty = show;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener listener) {
        mLoadingMoreListener = listener;
    }

    public void loadMoreFinish(boolean hasMore, List<? extends T> more) {
        mLoadingMore = false;
        mHasMore = hasMore;
        if (more != null && !more.isEmpty()) {
            mData.addAll(more);
            notifyDataSetChanged();
        }
    }

    public void loadMoreFailure() {
        mLoadingMore = false;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mItemChildClickListener = listener;
    }

    /** The data index of the row at this adapter position, or -1 for a header or the empty view. */
    public int getDataPosition(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= getItemCount()
                || getItemViewType(adapterPosition) != TYPE_DATA) {
            return -1;
        }
        return adapterPosition - shownHeaderCount();
    }

    private boolean isEmptyShown() {
        return mEmptyView != null && mData.isEmpty();
    }

    private int shownHeaderCount() {
        return !isEmptyShown() || mShowHeaderFooterWhenEmpty ? mHeaderViews.size() : 0;
    }

    @Override
    public int getItemCount() {
        return shownHeaderCount() + (isEmptyShown() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < shownHeaderCount()) {
            return TYPE_HEADER - position;
        }
        return isEmptyShown() ? TYPE_EMPTY : TYPE_DATA;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setContext(recyclerView.getContext());
    }

    private void setContext(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        setContext(parent.getContext());
        if (viewType == TYPE_EMPTY) {
            return new BaseViewHolder(detach(mEmptyView, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (viewType <= TYPE_HEADER) {
            return new BaseViewHolder(detach(mHeaderViews.get(TYPE_HEADER - viewType),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final BaseViewHolder holder = new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDataPosition(holder.getAdapterPosition());
                if (mItemClickListener != null && position >= 0) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    private static View detach(View view, int defaultHeight) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int dataPosition = getDataPosition(position);
        if (dataPosition < 0) {
            return;
        }
        convert(holder, mData.get(dataPosition));
        if (dataPosition == mData.size() - 1 && mHasMore && !mLoadingMore && mLoadingMoreListener != null) {
            mLoadingMore = true;
            // Posted so that the listener's results never change the list while it is laid out.
            final OnLoadingMoreListener listener = mLoadingMoreListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.requestMoreData();
                }
            });
        }
    }

    /** Handed to {@link BaseViewHolder#setOnClickListener}; reports the click with the row's data position. */
    public class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder mHolder;

        @Override
        public void onClick(View v) {
            if (mItemChildClickListener == null || mHolder == null) {
                return;
            }
            int position = getDataPosition(mHolder.getAdapterPosition());
            if (position >= 0) {
                mItemChildClickListener.onItemChildClick(BaseRecyclerViewAdapter.this, v, position);
            }
        }
    }

    public interface OnLoadingMoreListener {
        void requestMoreData();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position);
    }
}
