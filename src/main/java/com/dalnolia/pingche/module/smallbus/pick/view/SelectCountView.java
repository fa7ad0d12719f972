/*
 * Horizontal plus/minus stepper whose count is normally stepped between 1 and a configurable
 * maximum (10 by default), shown in a centre text view. Each button click changes mCurrentCount by
 * one, notifies the listener with the new count and a flag (1 for up, 2 for down), then updates
 * the text and recomputes which buttons are enabled. setCount changes the value without notifying,
 * while setButtonEnable and setMaxCount(0) reset the value and do notify.
 */
package com.dalnolia.pingche.module.smallbus.pick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.pingche.R;

public class SelectCountView extends LinearLayout {

  private  ImageView mIvAdd;

  private  ImageView mIvReduce;

  private  TextView mTvCount;
  // 当前显示数量
  public int mCurrentCount = 1;
  // 最大可选择数量
  private int          mMaxCount = 10;

  private OnCountChangeListener mOnCountChangeListener;

  private Context              mContext;

  public SelectCountView(Context context) {
    super(context);

    init(context);
  }

  public SelectCountView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context);
  }

  public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
    this.mOnCountChangeListener = onCountChangeListener;
  }

  /**
   * Updates the value and the buttons without calling the listener. No range check is applied, so
   * the caller must keep the count within limits.
   */
  public void setCount(int count) {
    this.mCurrentCount = count;
    mTvCount.setText(String.valueOf(count));
    setButtonEnableState();
  }

  public int getMaxCount() {
    return mMaxCount;
  }

  private void init(Context context) {
    this.mContext = context;
    // 设置orientation才有效
    this.setOrientation(HORIZONTAL);
    inflate(context, R.layout.view_select_count, SelectCountView.this);
    mIvAdd = (ImageView) findViewById(R.id.select_count_view_add);
    mTvCount = (TextView) findViewById(R.id.select_count_view_count);
    mIvReduce = (ImageView) findViewById(R.id.select_count_view_reduce);
    mTvCount.setText(String.valueOf(1));
    mCurrentCount = 1;
    mIvAdd.setEnabled(true);
    mIvReduce.setEnabled(false);
    // The listener runs before the text is updated, so a getCount call inside it still returns the
    // old value; the add handler below follows the same order.
    mIvReduce.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mCurrentCount--;
        if (mOnCountChangeListener != null) {
          mOnCountChangeListener.onCountChange(mCurrentCount, 2);
        }
        mTvCount.setText(String.valueOf(mCurrentCount));
        setButtonEnableState();
      }
    });

    mIvAdd.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mCurrentCount++;
        if (mOnCountChangeListener != null) {
          mOnCountChangeListener.onCountChange(mCurrentCount, 1);
        }
        mTvCount.setText(String.valueOf(mCurrentCount));
        setButtonEnableState();
      }
    });
  }

  /**
   * With the default max of 10, a count of 1 disables only reduce, 10 disables only add, and any
   * value in between enables both.
   */
  private void setButtonEnableState() {
    if (mCurrentCount <= 1) {
      mIvReduce.setEnabled(false);
    } else {
      mIvReduce.setEnabled(true);
    }
    // Add is disabled once the count reaches or exceeds the max.
    if (mCurrentCount >= mMaxCount) {
      mIvAdd.setEnabled(false);
    } else {
      mIvAdd.setEnabled(true);
    }
  }

  /**
   * true resets the stepper to 1 and reports (1, 1). false sets it to 0, disables both buttons and
   * reports (0, 2). The listener is notified even when the count already held that value.
   */
  public void setButtonEnable(boolean isEnable) {
    if (isEnable) {
      mIvReduce.setEnabled(false);
      mIvAdd.setEnabled(true);
      mTvCount.setText(String.valueOf(1));
      mCurrentCount = 1;
      if (mOnCountChangeListener != null) {
        mOnCountChangeListener.onCountChange(1, 1);
      }
    } else {
      mIvReduce.setEnabled(false);
      mIvAdd.setEnabled(false);
      mTvCount.setText(String.valueOf(0));
      mCurrentCount = 0;
      if (mOnCountChangeListener != null) {
        mOnCountChangeListener.onCountChange(0, 2);
      }
    }
  }

  /**
   * Reads the count back from the displayed text rather than from mCurrentCount, returning 0 if
   * the text does not parse.
   */
  public int getCount() {
    String text = mTvCount.getText().toString();
    int count = 0;
    try {
      count = Integer.parseInt(text);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return count;
  }

  /**
   * A max of 0 first zeroes the count and notifies; both buttons then end disabled, since 0 is at
   * most 1 and at least the max. A nonzero max leaves the current count untouched, so with count 5
   * and a new max of 3, add is disabled and reduce stays enabled.
   */
  public void setMaxCount(int count) {
    if (count == 0) {
      setButtonEnable(false);
    }
    mMaxCount = count;
    setButtonEnableState();
  }

  /**
   * flag is 1 when the count went up or was reset to 1, and 2 when it went down or was cleared to
   * 0.
   */
  public interface OnCountChangeListener {
    void onCountChange(int count, int flag );
  }

}
