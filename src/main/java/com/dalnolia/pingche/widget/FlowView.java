/*
 * Shows one step of a withdrawal flow as an icon, a title and a connector line on each side. The
 * three constructors all inflate the layout and cache its four children. Each init* method then
 * sets the icon, title text, title colour and both connectors in a single call. Orange marks a
 * step that has been reached, gray one that has not. Which step this is decides which connector is
 * hidden: the left on the first step, the right on the last.
 */
package com.dalnolia.pingche.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;

/**
 * 提现流程视图
 */
public class FlowView extends LinearLayout {
    private View mDivideLeftView;
    private View mDivideRightView;
    private ImageView mIconView;
    private TextView mTitleView;

    public FlowView(Context context) {
        this(context, null);
    }

    public FlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout into this LinearLayout and caches its four children; every init*
        // method uses these fields, so view_identification_tab must contain all four ids.
        inflate(context, R.layout.view_identification_tab, this);
        mDivideLeftView = findViewById(R.id.divide_left);
        mDivideRightView = findViewById(R.id.divide_right);
        mIconView = (ImageView) findViewById(R.id.ic_flow_icon);
        mTitleView = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * 初始提交
     */
    public void initSubmit() {
        mIconView.setImageResource(R.drawable.circle_orange_f6a726);
        mTitleView.setText("已提交");
        mTitleView.setTextColor(App.getInstance().getResources().getColor(R.color.orange_F6A726));
        // First step: the left connector is INVISIBLE, not GONE, so it keeps its space and the
        // icon lines up with the other steps.
        mDivideLeftView.setVisibility(View.INVISIBLE);
        mDivideRightView.setVisibility(View.VISIBLE);
        mDivideRightView.setBackgroundResource(R.color.orange_F6A726);
    }

    /**
     * 初始审核
     */
    public void initCheck() {
        mIconView.setImageResource(R.drawable.circle_orange_f6a726);
        mTitleView.setText("待审核");
        mTitleView.setTextColor(App.getInstance().getResources().getColor(R.color.orange_F6A726));
        // Middle step reached but not passed: the incoming line is orange and the outgoing line
        // stays gray.
        mDivideLeftView.setVisibility(View.VISIBLE);
        mDivideLeftView.setBackgroundResource(R.color.orange_F6A726);
        mDivideRightView.setVisibility(View.VISIBLE);
        mDivideRightView.setBackgroundResource(R.color.gray_e4e4e4);
    }

    /**
     * 初始审核
     */
    public void initCheckAll() {
        mIconView.setImageResource(R.drawable.circle_orange_f6a726);
        mTitleView.setText("待审核");
        mTitleView.setTextColor(App.getInstance().getResources().getColor(R.color.orange_F6A726));
        mDivideLeftView.setVisibility(View.VISIBLE);
        mDivideLeftView.setBackgroundResource(R.color.orange_F6A726);
        // Only difference from initCheck: the outgoing line is orange too, for when the next step
        // has also been reached.
        mDivideRightView.setVisibility(View.VISIBLE);
        mDivideRightView.setBackgroundResource(R.color.orange_F6A726);
    }

    /**
     * 初始已提现
     */
    public void initSuccess() {
        // Final step not yet reached, so the icon, the text and the incoming line are all gray.
        mIconView.setImageResource(R.drawable.circle_gray_e4e4e4);
        mTitleView.setText("提现到账");
        mTitleView.setTextColor(App.getInstance().getResources().getColor(R.color.text_gray));
        mDivideLeftView.setVisibility(View.VISIBLE);
        mDivideLeftView.setBackgroundResource(R.color.gray_e4e4e4);
        // No step follows the last one, so the right connector is hidden but still keeps its
        // space.
        mDivideRightView.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始已提现
     */
    public void initSuccessAll() {
        // Final step reached: same layout as initSuccess but orange throughout.
        mIconView.setImageResource(R.drawable.circle_orange_f6a726);
        mTitleView.setText("提现到账");
        mTitleView.setTextColor(App.getInstance().getResources().getColor(R.color.orange_F6A726));
        mDivideLeftView.setVisibility(View.VISIBLE);
        mDivideLeftView.setBackgroundResource(R.color.orange_F6A726);
        mDivideRightView.setVisibility(View.INVISIBLE);
    }
}
