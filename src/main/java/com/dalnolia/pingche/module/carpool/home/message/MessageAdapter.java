/*
 * Renders each CarpoolMessage as one row with a type label, an unread dot, a time and text. It
 * also supplies the drawable, margins and sizes that DrawableDivider draws between rows.
 */
package com.dalnolia.pingche.module.carpool.home.message;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.FlexibleDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.carpool.CarpoolMessage;

import java.util.List;

public class MessageAdapter extends BaseRecyclerViewAdapter<CarpoolMessage>
        implements DrawableDivider.DrawableProvider, FlexibleDivider.MarginProvider {

    /**
     * Loaded once per adapter from a colour resource with the application's resources and theme,
     * and shared by every divider.
     */
    private final Drawable mDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(),
            R.color.gray_e4e4e4, App.getInstance().getTheme());

    public MessageAdapter(List<CarpoolMessage> s) {
        super(R.layout.module_carpool_list_item_message,s);
    }
    @Override
    protected void convert(BaseViewHolder helper, CarpoolMessage item) {
        // Types 1 and 3 share one label; this method sets no label for types outside 1 to 4.
        if (item.type==1){
            helper.setText(R.id.tv_message_type,"顺路订单提醒");
        }

        if (item.type==2){
            helper.setText(R.id.tv_message_type,"邀请接单");
        }

        if (item.type==3){
            helper.setText(R.id.tv_message_type,"顺路订单提醒");
        }

        if (item.type==4){
            helper.setText(R.id.tv_message_type,"指定接单邀请");
        }
        ImageView dot = (ImageView) helper.getView(R.id.iv_dot);
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up the
        // same.
        if (item.isReadStatus()){
            dot.setVisibility(View.INVISIBLE);
        }else {
            dot.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_message_time,item.createTime);
        helper.setText(R.id.tv_message_desc,item.message);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDrawable;
    }

    @Override
    public int dividerStartMargin(int position, RecyclerView parent) {
        // Both margins are 20 dp, converted to pixels at call time from the adapter context.
        return AndroidUtils.dp2px(mContext, 20);
    }

    @Override
    public int dividerEndMargin(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(mContext, 20);
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Row 0 gets size 0, so no divider is drawn for it; every other row gets a 1-pixel one.
        if (position == 0) {
            return 0;
        }
        return 1;
    }
}
