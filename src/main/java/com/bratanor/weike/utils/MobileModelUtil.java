/*
 * Tells whether Build.MANUFACTURER equals the one maker name here, ignoring case.
 */
package com.bratanor.weike.utils;

import android.os.Build;

public class MobileModelUtil {

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
