// Stand-in for the mdroid base library's UIUtil (not served by any registry): a clear button for an
// EditText, and a centred title on a Toolbar.
package com.mdroid.lib.core.utils;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public final class UIUtil {
    private static final String CENTER_TITLE_TAG = "mdroid_center_title";

    private UIUtil() {
    }

    /** Shows clearView only while editText holds text; clicking it empties editText. */
    public static void renderEditText(final EditText editText, final ImageView clearView) {
        clearView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    /** Replaces the toolbar's own title with a TextView centred on it, and returns that view. */
    public static TextView setCenterTitle(Toolbar toolbar, String title) {
        toolbar.setTitle("");
        TextView titleView = toolbar.findViewWithTag(CENTER_TITLE_TAG);
        if (titleView == null) {
            titleView = new TextView(toolbar.getContext());
            titleView.setTag(CENTER_TITLE_TAG);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            toolbar.addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        titleView.setText(title);
        return titleView;
    }
}
