/*
 * Builds a horizontal row of eight equal-width text fields, one character each, and tracks which
 * one is selected. Tapping a field selects it and notifies each registered listener with its
 * index. updateNumber spreads a string over the fields, selects the field after the last character
 * (capped at the last field), then runs the single update callback. The last field gets a dashed
 * border.
 */
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the plate keyboard library (com.parkingwang.keyboard): a row of 8 fields, one per
// plate character, the last (dashed) for a new-energy plate. A tap selects a field.
public class InputView extends LinearLayout {
    public static final int FIELD_COUNT = 8;

    public interface OnFieldViewSelectedListener {
        void onSelectedAt(int index);
    }

    private final TextView[] mFields = new TextView[FIELD_COUNT];
    private final List<OnFieldViewSelectedListener> mSelectedListeners = new ArrayList<>();
    private Runnable mOnNumberUpdated;
    private int mSelected;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < FIELD_COUNT; i++) {
            final int index = i;
            TextView field = new TextView(context);
            field.setGravity(Gravity.CENTER);
            field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            field.setTextColor(Color.BLACK);
            field.setMinHeight(height);
            field.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectField(index);
                    for (OnFieldViewSelectedListener listener : new ArrayList<>(mSelectedListeners)) {
                        listener.onSelectedAt(index);
                    }
                }
            });
            addView(field, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mFields[i] = field;
        }
        selectField(0);
    }

    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (TextView field : mFields) {
            number.append(field.getText());
        }
        return number.toString();
    }

    /** Fills the fields from number and tells the keyboard's listeners. */
    public void updateNumber(String number) {
        String text = number == null ? "" : number;
        for (int i = 0; i < FIELD_COUNT; i++) {
            mFields[i].setText(i < text.length() ? text.substring(i, i + 1) : "");
        }
        selectField(Math.min(text.length(), FIELD_COUNT - 1));
        if (mOnNumberUpdated != null) {
            mOnNumberUpdated.run();
        }
    }

    public void addOnFieldViewSelectedListener(OnFieldViewSelectedListener listener) {
        mSelectedListeners.add(listener);
    }

    public void setOnNumberUpdatedListener(Runnable listener) {
        mOnNumberUpdated = listener;
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    public String getField(int index) {
        return mFields[index].getText().toString();
    }

    public void setField(int index, String text) {
        mFields[index].setText(text);
    }

    /** Marks the field that the next key goes to. */
    public void selectField(int index) {
        mSelected = index;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < FIELD_COUNT; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            int color = i == index ? 0xFF3391E8 : 0xFFD3D3D3;
            if (i == FIELD_COUNT - 1) {
                border.setStroke((int) density, color, 4 * density, 2 * density);
            } else {
                border.setStroke((int) density, color);
            }
            mFields[i].setBackground(border);
        }
    }
}
