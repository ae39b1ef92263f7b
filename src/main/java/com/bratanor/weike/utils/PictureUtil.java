package com.bratanor.weike.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {

    public static File createTmpFile(Context context) throws IOException {
        return File.createTempFile("IMG_", ".jpg", context.getCacheDir());
    }

    /**
     * Writes the picture at srcPath as a JPEG of the given quality to targetPath and returns targetPath.
     */
    public static String compressImage(String srcPath, String targetPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        try (FileOutputStream out = new FileOutputStream(targetPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return targetPath;
    }
}
