/*
 * Binds the three views of InviteRecordActivity by id when constructed and clears them on unbind,
 * which may run only once.
 */
package com.dalnolia.pingche.module.smallbus.invite;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class InviteRecordActivity_ViewBinding implements Unbinder {

  private InviteRecordActivity target;

  public InviteRecordActivity_ViewBinding(InviteRecordActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public InviteRecordActivity_ViewBinding(InviteRecordActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, with a message naming the field, when the id is missing or the
    // view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mInviteCountView = Utils.findRequiredViewAsType(source, R.id.tv_invite_count, "field 'mInviteCountView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InviteRecordActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInviteCountView = null;
    target.mRecyclerView = null;
  }
}
