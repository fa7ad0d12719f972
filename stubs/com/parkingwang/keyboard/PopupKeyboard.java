/*
 * Each key tap goes through press, which either just switches between the province and letter
 * panels or passes the key to the KeyboardInputController, then picks the panel from the newly
 * selected field; after that, render rebuilds every key view, ten equal-weight keys to a row.
 */
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the plate keyboard library (com.parkingwang.keyboard): a key panel shown at the bottom
// of the activity while a field of the InputView is selected: province abbreviations for the first
// field, letters and digits for the rest.
public class PopupKeyboard {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final String KEY_DELETE = "删除";
    private static final String KEY_LETTERS = "ABC";
    private static final String KEY_PROVINCES = "省份";
    private static final int KEYS_PER_ROW = 10;

    private final LinearLayout mPanel;
    private InputView mInputView;
    private KeyboardInputController mController;
    private boolean mShowProvinces;

    public PopupKeyboard(Context context) {
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(0xFFD2D5DB);
        mPanel.setClickable(true);
    }

    public void attach(InputView inputView, final Activity activity,
                       final InputView.OnFieldViewSelectedListener listener) {
        mInputView = inputView;
        mController = new KeyboardInputController(inputView);
        inputView.addOnFieldViewSelectedListener(new InputView.OnFieldViewSelectedListener() {
            @Override
            public void onSelectedAt(int index) {
                mShowProvinces = index == 0;
                render();
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (mPanel.getParent() == null) {
                    content.addView(mPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
                if (listener != null) {
                    listener.onSelectedAt(index);
                }
            }
        });
    }

    public KeyboardInputController getController() {
        return mController;
    }

    public void dismiss(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.removeView(mPanel);
        }
    }

    private void render() {
        mPanel.removeAllViews();
        List<String> keys = new ArrayList<>();
        String chars = mShowProvinces ? PROVINCES
                : mController.mSwitchVerify && mInputView.getSelectedIndex() == 1 ? LETTERS : DIGITS + LETTERS;
        for (int i = 0; i < chars.length(); i++) {
            keys.add(chars.substring(i, i + 1));
        }
        if (!mController.mSwitchVerify) {
            keys.add(mShowProvinces ? KEY_LETTERS : KEY_PROVINCES);
        }
        keys.add(KEY_DELETE);
        Context context = mPanel.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(KEYS_PER_ROW);
                mPanel.addView(row);
            }
            final String key = keys.get(i);
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextColor(Color.BLACK);
            keyView.setBackgroundColor(Color.WHITE);
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (42 * density), 1);
            int margin = (int) (2 * density);
            params.setMargins(margin, margin, margin, margin);
            row.addView(keyView, params);
        }
    }

    private void press(String key) {
        if (KEY_LETTERS.equals(key) || KEY_PROVINCES.equals(key)) {
            mShowProvinces = KEY_PROVINCES.equals(key);
        } else {
            if (KEY_DELETE.equals(key)) {
                mController.onDelete();
            } else {
                mController.onKey(key);
            }
            mShowProvinces = mInputView.getSelectedIndex() == 0;
        }
        render();
    }
}
