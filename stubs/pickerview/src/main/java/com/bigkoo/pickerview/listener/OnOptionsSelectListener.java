/*
 * Stand-in for OnOptionsSelectListener of the Android-PickerView library, written from the app's
 * callers: told the chosen index of each column (only the first column is used) on confirm.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
