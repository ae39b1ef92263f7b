/*
 * Reads and writes strings in one private preferences file.
 */
package com.bratanor.weike.utils;

import android.content.Context;

/**
 * The app's saved settings (token, user id, mobile, chat background ...).
 */
public class SPUtils {

    private static final String NAME = "weike";

    public static void setString(Context context, String key, String value) {
        // apply saves to disk in the background but updates memory at once, so a getString right
        // after this sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
