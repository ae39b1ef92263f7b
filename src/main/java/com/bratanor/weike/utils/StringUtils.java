/*
 * Formats dates and encodes bitmaps as text.
 */
package com.bratanor.weike.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static String getDateString(Date date) {
        // The pattern gives a four-digit year and a two-digit month and day, joined by hyphens.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Encodes a JPEG at quality 100; Base64.DEFAULT breaks the output into lines.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
