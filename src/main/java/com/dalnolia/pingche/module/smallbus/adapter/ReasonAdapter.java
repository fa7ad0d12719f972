/*
 * Fills each row of a single-choice reason list: the reason text goes into the label, and the
 * item's selection flag sets the indicator's selected state.
 */
package com.dalnolia.pingche.module.smallbus.adapter;

import android.widget.ImageView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.localbean.Reason;

import java.util.List;

public class ReasonAdapter extends BaseRecyclerViewAdapter<Reason> {

  public ReasonAdapter(List<Reason> data) {
    super(R.layout.module_home_list_item_single_choice, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, Reason item) {
    holder.setText(R.id.tv_reason, item.reasonDesc);
    // Set on every bind, including false, so a recycled row never keeps an earlier item's
    // selection.
    ImageView ivControl = (ImageView) holder.getView(R.id.tv_control);
    ivControl.setSelected(item.isSelected);
  }
}
