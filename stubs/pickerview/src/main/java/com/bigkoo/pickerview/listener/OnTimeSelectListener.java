/*
 * Stand-in for OnTimeSelectListener of the Android-PickerView library, written from the app's
 * callers: told the chosen date on confirm.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
