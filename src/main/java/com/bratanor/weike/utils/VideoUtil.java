/*
 * Reads a video file's duration and a small thumbnail.
 */
package com.bratanor.weike.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class VideoUtil {

    /**
     * The video's length in milliseconds, as digits.
     */
    public static String getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Without duration metadata the answer is "0".
            return duration == null ? "0" : duration;
        } finally {
            try {
                // Released in finally, so the retriever is freed even when setDataSource throws;
                // an exception from release is only printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap getVideoThumbnail(String path) {
        // MINI_KIND asks for the smaller of the thumbnail sizes.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
