package com.bratanor.weike.utils;

import android.view.View;

/**
 * Screen-size adaptation of inflated rows; the layouts here are in dp, which Android scales itself.
 */
public class AutoUtils {

    public static void auto(View view) {
    }
}
