/*
 * Renders the string keys of a number input list: the literal "del" shows the delete icon in place
 * of text, and every other string is shown as its own title.
 */
package com.dalnolia.pingche.module.smallbus.dialog;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;

import java.util.List;

public class InputNumAdapter extends BaseRecyclerViewAdapter<String> {

    public InputNumAdapter( List<String> data) {
        super(R.layout.module_dialog_input_num_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Exactly one of the two views is visible per row, so a recycled delete row turns back
        // into a text row.
        if (item.equals("del")) {
            helper.setVisible(R.id.tv_title, false);
            helper.setVisible(R.id.iv_delete, true);
        } else {
            helper.setVisible(R.id.tv_title, true);
            helper.setVisible(R.id.iv_delete, false);
            helper.setText(R.id.tv_title, item);
        }
    }
}
