/*
 * Plain stand-in for SiliCompressor of the SiliCompressor library, written from the app's
 * callers: SiliCompressor.with(context).compressVideo(srcPath, destDir). No video encoder is
 * available here, so "compressing" copies the video unchanged into destDir and returns the copy's
 * path. srcPath may be a plain path or a file: URI (a malformed URI gives URISyntaxException).
 * If the copy cannot be made, the source path is returned, so the caller goes on with the
 * original file.
 */
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SiliCompressor {
    private SiliCompressor() {
    }

    /** The context is not needed for a plain copy. */
    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File source = videoFilePath.startsWith("file:") ? new File(new URI(videoFilePath)) : new File(videoFilePath);
        File dir = new File(destinationDir);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : ".mp4";
        File target = new File(dir, "VIDEO_" + System.currentTimeMillis() + ext);
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return source.getAbsolutePath();
        }
    }
}
