/*
 * Inflates a small location layout and exposes its description text, which callers set through
 * setDescView and can fade in with startAnim.
 */
package com.dalnolia.pingche.module.smallbus.pick.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolia.pingche.R;

public class LocationView extends RelativeLayout {

  public TextView mDescView;

  public LocationView(Context context) {
    this(context, null);
  }

  public LocationView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    inflate(context, R.layout.module_layout_locate, this);
    mDescView = (TextView) findViewById(R.id.tv_desc);
  }

  /**
   * Each call builds and starts a new one-second animator taking the text's alpha from 0 to 1.
   */
  public void startAnim() {
    ObjectAnimator textFadeAnim = ObjectAnimator.ofFloat(mDescView, "alpha", 0f, 1f);
    textFadeAnim.setDuration(1000);
    textFadeAnim.start();
  }

  public void setDescView(final String desc) {
    mDescView.setText(desc);
  }
}
