/*
 * Callback that receives the clicked View and an int position.
 */
package com.dalnolia.pingche.module.carpool.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view,int position);
}
