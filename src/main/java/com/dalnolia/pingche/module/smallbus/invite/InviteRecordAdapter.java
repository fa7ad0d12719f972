/*
 * Renders each InviteRecord as a row showing phone number and creation time; paging and the empty
 * view come from BaseRecyclerViewAdapter.
 */
package com.dalnolia.pingche.module.smallbus.invite;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.InviteRecord;

import java.util.List;

public class InviteRecordAdapter extends BaseRecyclerViewAdapter<InviteRecord> {

  public InviteRecordAdapter(List<InviteRecord> data) {
    // Rows are inflated from list_item_invite_record, which must contain tv_phone_num and tv_time.
    super(R.layout.list_item_invite_record, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, InviteRecord item) {
    helper.setText(R.id.tv_phone_num, item.phoneNum);
    helper.setText(R.id.tv_time, item.creatTime);
  }

}
