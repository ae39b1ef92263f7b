/*
 * Hides the soft keyboard for a view's window and reports the screen width.
 */
package com.bratanor.weike.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtil {

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window whose input is closed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getScreenWidth() {
        // System resources need no Context, and the width is in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
