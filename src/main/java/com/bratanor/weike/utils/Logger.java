/*
 * Writes error-level messages to the Android log under the tag weike through one shared instance.
 */
package com.bratanor.weike.utils;

import android.util.Log;

public class Logger {

    private static final Logger logger = new Logger();

    public static Logger getLogger() {
        return logger;
    }

    public void e(String msg) {
        Log.e("weike", String.valueOf(msg));
    }
}
