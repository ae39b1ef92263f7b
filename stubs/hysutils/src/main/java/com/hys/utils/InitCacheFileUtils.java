/*
 * Small replacement for InitCacheFileUtils of the com.hys.utils library, written from the app's
 * callers: initImgDir(dirName, imgDirName) makes sure the image cache folder
 * <external storage>/<dirName>/<imgDirName> exists.
 */
package com.hys.utils;

import android.os.Environment;

import java.io.File;

public class InitCacheFileUtils {
    public static void initImgDir(String dirName, String imgDirName) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), dirName), imgDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            System.err.println("InitCacheFileUtils: could not create " + dir);
        }
    }
}
