/*
 * Binds the eight views that OrderHistoryActivity marks with @BindView and routes clicks from the
 * date-type, start date, end date and search buttons to its onClick. The constructor looks each
 * view up under the given root, fills the activity fields and keeps the four clickable views so
 * unbind can detach their listeners. unbind may run only once per binding and clears every field
 * and listener it set.
 */
package com.dalnolia.pingche.module.order.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.StateViewLayout;

public class OrderHistoryActivity_ViewBinding implements Unbinder {
  private OrderHistoryActivity target;

  private View view2131296369;

  private View view2131296370;

  private View view2131296371;

  private View view2131296372;

  public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target) {
    // Uses the window's decor view as the root, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public OrderHistoryActivity_ViewBinding(final OrderHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is absent or of
    // another type, rather than leaving the field null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateViewLayout.class);
    target.mLayoutSelectDate = Utils.findRequiredViewAsType(source, R.id.layout_select_date, "field 'mLayoutSelectDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_selected_date, "field 'mBtnSelectedDateType' and method 'onClick'");
    target.mBtnSelectedDateType = Utils.castView(view, R.id.btn_selected_date, "field 'mBtnSelectedDateType'", TextView.class);
    view2131296372 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to onClick, which
    // then dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_start_date, "field 'mStartDateView' and method 'onClick'");
    target.mStartDateView = Utils.castView(view, R.id.btn_select_start_date, "field 'mStartDateView'", TextView.class);
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_end_date, "field 'mEndDateView' and method 'onClick'");
    target.mEndDateView = Utils.castView(view, R.id.btn_select_end_date, "field 'mEndDateView'", TextView.class);
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mBtnSearch'", TextView.class);
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrderHistoryActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mStateView = null;
    target.mLayoutSelectDate = null;
    target.mBtnSelectedDateType = null;
    target.mStartDateView = null;
    target.mEndDateView = null;
    target.mBtnSearch = null;

    // Listeners are removed from the kept views so they no longer call into the activity.
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
  }
}
