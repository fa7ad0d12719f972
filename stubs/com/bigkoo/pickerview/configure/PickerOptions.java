package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

// Stand-in for the date picker library (com.bigkoo.pickerview): the settings that TimePickerBuilder
// gathers for TimePickerView.
public class PickerOptions {
    public final Context context;
    public final OnTimeSelectListener listener;
    /** Which of year, month, day, hour, minute, second are shown. */
    public boolean[] type = {true, true, true, true, true, true};
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String title = "";
    public String cancelText = "取消";
    public String submitText = "确定";
    public int titleColor = Color.BLACK;
    public int cancelColor = 0xFF057DFF;
    public int submitColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5;
    public int dividerColor = 0xFFD5D5D5;
    public int titleSize = 18;
    public int subCalSize = 17;
    public int contentTextSize = 18;
    public boolean dialog;
    public boolean outSideCancelable = true;

    public PickerOptions(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
