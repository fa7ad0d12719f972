/*
 * Assigns the activity's toolbar and recycler view from a view tree, and clears them again on
 * unbind.
 */
package com.dalnolia.pingche.module.carpool.home.message.cancel;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class MessageCancelActivity_ViewBinding implements Unbinder {
    private MessageCancelActivity target;

    /**
     * Searches the window's decor view, so it must run after the content view is set.
     */
    public MessageCancelActivity_ViewBinding(MessageCancelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MessageCancelActivity_ViewBinding(MessageCancelActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or has another type; the quoted field name goes into that
        // message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MessageCancelActivity target = this.target;
        // unbind works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
