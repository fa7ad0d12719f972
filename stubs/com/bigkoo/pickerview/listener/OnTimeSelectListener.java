package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

// Stand-in for the date picker library (com.bigkoo.pickerview): hears the date submitted.
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
