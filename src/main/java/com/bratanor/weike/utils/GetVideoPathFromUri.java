/*
 * Turns a video Uri into a file path.
 */
package com.bratanor.weike.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of a picked or recorded video.
 */
public class GetVideoPathFromUri {

    public static String getPath(Context context, Uri uri) {
        // file: URIs carry the path themselves.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other URIs are queried for the MediaStore DATA column, and the cursor is closed on the
        // way out.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // With no cursor or no row, the URI's own path is returned.
        return uri.getPath();
    }
}
