/*
 * Renders each recommended route as a card with an order-count summary, two buttons, a nested list
 * of the route's orders and an optional convenience index. Each bind builds a new
 * LinearLayoutManager and RecommendOrderAdapter over the route's intercityOrders. A tap on any
 * nested order goes to the listener from setListener with the card's adapter position, not the
 * order's position. The two buttons are wired with OnItemChildClickListener instances from the
 * base adapter.
 */
package com.dalnolia.pingche.module.carpool.home;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.CarpoolRecommendRoute;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.listener.OnItemClickListener;
import com.dalnolia.pingche.utils.ColorUtils;

import java.util.List;

public class RecommendRouteAdapter extends BaseRecyclerViewAdapter<CarpoolRecommendRoute>
        implements DrawableDivider.DrawableProvider {

    /**
     * Optional; while it is null, taps on nested orders are dropped.
     */
    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public RecommendRouteAdapter(List<CarpoolRecommendRoute> data) {
        super(R.layout.module_carpool_list_item_recommend_route, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarpoolRecommendRoute item) {
        // For example, orderNum 4 on an intercity route with totalPassenageNum 6 gives
        // "共4个订单，共6名乘客", and a special route gives "共4个订单，专车".
        StringBuilder routeCount = new StringBuilder();
        routeCount.append("共").append(item.orderNum).append("个订单，");

        if (item.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
            routeCount.append("共").append(item.totalPassenageNum).append("名乘客");
        }

        if (item.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
            routeCount.append("专车");
        }

        helper.setText(R.id.tv_route_count, routeCount.toString());
        helper.setOnClickListener(R.id.btn_recommend_order, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.btn_recommend_show, new OnItemChildClickListener());

        // Auto-measure and disabled nested scrolling let the inner list size to its content, so
        // the outer list does the scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        RecyclerView orderList = (RecyclerView) helper.getView(R.id.order_recyclerView);
        orderList.setLayoutManager(layoutManager);
        orderList.setNestedScrollingEnabled(false);
        RecommendOrderAdapter adapter = new RecommendOrderAdapter(item.intercityOrders);
        orderList.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    // The position is read when the click happens, so it reflects the card's
                    // current place, and the nested position is ignored.
                    mListener.onItemClick(view, helper.getAdapterPosition());
                }
            }
        });

        helper.setVisible(R.id.tv_convenientIndex, item.isShowConvenientIndex);
        // The first three characters, 顺路度, are coloured dark, and the index follows after a space.
        // The text is set even when the view is hidden.
        SpannableString convenientIndex = new SpannableString("顺路度 " + item.convenientIndex);
        convenientIndex.setSpan(new ForegroundColorSpan(ColorUtils.getFontDark()), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_convenientIndex, convenientIndex);
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(mContext, 10f);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }
}
