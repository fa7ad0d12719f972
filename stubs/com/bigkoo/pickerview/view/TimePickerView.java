package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

// Stand-in for the date picker library (com.bigkoo.pickerview): a title bar (cancel, title, submit)
// over one NumberPicker per shown field, in a Dialog or at the bottom of the activity. Submitting
// reports the picked date, kept within the range given.
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions mOptions;
    private final Calendar mCurrent = Calendar.getInstance();
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private final FrameLayout mRoot;
    private final LinearLayout mContainer;
    private final TextView mTitleView;
    private Dialog mDialog;

    public TimePickerView(final PickerOptions options) {
        mOptions = options;
        Context context = options.context;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.titleBgColor);
        TextView cancel = text(context, options.cancelText, options.cancelColor, options.subCalSize);
        mTitleView = text(context, options.title, options.titleColor, options.titleSize);
        final TextView submit = text(context, options.submitText, options.submitColor, options.subCalSize);
        bar.addView(cancel);
        bar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= options.type.length || !options.type[i]) {
                continue;
            }
            final int column = i;
            final int shown = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            final String label = options.labels[i];
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (value + shown) + label;
                }
            });
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                    pick(FIELDS[column], newValue);
                }
            });
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mPickers[i] = picker;
        }

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);
        mContainer.setClickable(true);
        mContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        mContainer.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        mContainer.addView(wheels);
        mRoot = new FrameLayout(context);
        mRoot.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (options.listener != null) {
                    options.listener.onTimeSelect(mCurrent.getTime(), submit);
                }
            }
        });
        if (options.dialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRoot);
            mDialog.setCanceledOnTouchOutside(options.outSideCancelable);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mRoot.setBackgroundColor(0x60000000);
            mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (options.outSideCancelable) {
                        dismiss();
                    }
                }
            });
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static TextView text(Context context, String text, int color, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    public void setDate(Calendar date) {
        mCurrent.setTimeInMillis(date.getTimeInMillis());
        clampAndRefresh();
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (mRoot.getParent() == null) {
            ViewGroup content = ((Activity) mOptions.context).findViewById(android.R.id.content);
            content.addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    /** The Dialog in dialog mode, else null. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The panel (title bar and pickers), laid out in a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }

    /** Sets one field, keeping the day within the month. */
    private void pick(int field, int value) {
        int day = field == Calendar.DAY_OF_MONTH ? value : mCurrent.get(Calendar.DAY_OF_MONTH);
        mCurrent.set(Calendar.DAY_OF_MONTH, 1);
        if (field != Calendar.DAY_OF_MONTH) {
            mCurrent.set(field, value);
        }
        mCurrent.set(Calendar.DAY_OF_MONTH, Math.min(day, mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampAndRefresh();
    }

    private void clampAndRefresh() {
        if (mOptions.startDate != null && mCurrent.before(mOptions.startDate)) {
            mCurrent.setTimeInMillis(mOptions.startDate.getTimeInMillis());
        }
        if (mOptions.endDate != null && mCurrent.after(mOptions.endDate)) {
            mCurrent.setTimeInMillis(mOptions.endDate.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (mPickers[i] == null) {
                continue;
            }
            int field = FIELDS[i];
            int min = field == Calendar.YEAR ? 1900 : mCurrent.getActualMinimum(field);
            int max = field == Calendar.YEAR ? 2100 : mCurrent.getActualMaximum(field);
            if (sameAbove(mOptions.startDate, i)) {
                min = Math.max(min, mOptions.startDate.get(field));
            }
            if (sameAbove(mOptions.endDate, i)) {
                max = Math.min(max, mOptions.endDate.get(field));
            }
            mPickers[i].setMinValue(min);
            mPickers[i].setMaxValue(max);
            mPickers[i].setValue(mCurrent.get(field));
            mPickers[i].setWrapSelectorWheel(false);
        }
    }

    /** Whether limit agrees with the picked date in every field above column. */
    private boolean sameAbove(Calendar limit, int column) {
        if (limit == null) {
            return false;
        }
        for (int i = 0; i < column; i++) {
            if (limit.get(FIELDS[i]) != mCurrent.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }
}
