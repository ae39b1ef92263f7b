/*
 * Stand-in for TimePickerView of the Android-PickerView library, written from the app's callers:
 * show(); year / month / day wheels (NumberPickers) starting at today, and on 确定 the listener
 * gets that day (at 00:00 local time) as a Date.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Shows only year, month and day wheels; the library's picker can also show hour, minute and
 * second wheels.
 */
public class TimePickerView extends BasePickerView {
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final OnTimeSelectListener listener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public TimePickerView(Context context, String title, OnTimeSelectListener listener) {
        super(context, title);
        this.listener = listener;
    }

    @Override
    protected View createWheels() {
        Calendar today = Calendar.getInstance();
        yearWheel = wheel(MIN_YEAR, MAX_YEAR, today.get(Calendar.YEAR));
        monthWheel = wheel(1, 12, today.get(Calendar.MONTH) + 1);
        dayWheel = wheel(1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDayWheel();
            }
        };
        yearWheel.setOnValueChangedListener(fitDays);
        monthWheel.setOnValueChangedListener(fitDays);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker w : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            row.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return row;
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker w = new NumberPicker(context);
        // These wheels keep NumberPicker's wrapping, so December rolls to January with the year
        // unchanged; the library's wheels don't wrap unless set cyclic.
        w.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        w.setMinValue(min);
        w.setMaxValue(max);
        w.setValue(value);
        return w;
    }

    /** Keeps the day wheel within the chosen month's length (28 to 31 days). */
    private void fitDayWheel() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (listener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
        listener.onTimeSelect(c.getTime(), confirmButton);
    }
}
