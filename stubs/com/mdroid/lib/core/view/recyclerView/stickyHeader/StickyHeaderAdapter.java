// Stand-in for the mdroid base library's StickyHeaderAdapter (not served by any registry): what a
// list tells StickyHeaderDecoration about its groups. Rows with the same header id form one group.
package com.mdroid.lib.core.view.recyclerView.stickyHeader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<VH extends RecyclerView.ViewHolder> {
    /** A skipped row neither starts nor belongs to a group. */
    boolean isSkip(int position);

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
