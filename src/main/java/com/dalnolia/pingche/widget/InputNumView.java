/*
 * Builds a fixed keypad of TextViews in the constructor and reports each tap as the key's index to
 * a single listener. Rows and keys share space by equal weights, and thin margins let this
 * layout's own background show through as the grid lines. getItems lets a listener turn the
 * reported index back into the key's label.
 */
package com.dalnolia.pingche.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.pingche.utils.ColorUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An amount keypad built in code: four rows of three keys. Key i is getItems().get(i):
 * 0-8 are "1".."9", 9 is ".", 10 is "0" and 11 is "del" (delete). A tap reports the key's index
 * to the listener.
 */
public class InputNumView extends LinearLayout {

    /**
     * Unmodifiable, so getItems can hand out the shared list without callers reordering the keys
     * that the reported indexes depend on.
     */
    private static final List<String> ITEMS = Collections.unmodifiableList(
            Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "del"));
    private static final int COLUMNS = 3;

    private BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener mListener;

    public InputNumView(Context context) {
        this(context, null);
    }

    public InputNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFE4E4E4);
        // Half a dp rounded, raised to at least one pixel so the lines never vanish; at density
        // 0.75, 0.375 rounds to 0 and becomes 1.
        int line = Math.max(1, dp(0.5f));
        LinearLayout row = null;
        for (int i = 0; i < ITEMS.size(); i++) {
            // A new row starts at indexes 0, 3, 6 and 9; row is never null below, because index 0
            // always opens the first row.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(52));
                // Every row gets a top margin, the first included, so a line also shows above the
                // top row.
                rowParams.topMargin = line;
                addView(row, rowParams);
            }
            // Width 0 with weight 1 splits each row into three equal keys.
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // Only the second and third keys of a row get a left margin, giving two vertical lines
            // between three keys.
            if (i % COLUMNS != 0) {
                keyParams.leftMargin = line;
            }
            row.addView(createKey(context, i), keyParams);
        }
    }

    private TextView createKey(Context context, final int index) {
        String item = ITEMS.get(index);
        TextView key = new TextView(context);
        // Only the del key gets a different label and a smaller text size; its index 11 is still
        // what the listener receives.
        key.setText("del".equals(item) ? "删除" : item);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, "del".equals(item) ? 16 : 22);
        key.setTextColor(ColorUtils.getFontDark());
        key.setGravity(Gravity.CENTER);
        key.setBackgroundColor(Color.WHITE);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are dropped; the field is read at tap time, so a
                // listener set later works for keys already built.
                if (mListener != null) {
                    mListener.onItemClick(v, index);
                }
            }
        });
        return key;
    }

    public List<String> getItems() {
        return ITEMS;
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
