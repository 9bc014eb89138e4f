/*
 * Reports the size of the app's internal cache directory and clears it. FileHelper supplies the
 * size and its formatting, and a recursive delete empties the directory without removing it.
 */
package com.dordevio.pinyincards.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {
    //缓存大小，如 "1.2MB"
    public static String getTotalCacheSize(Context context) throws Exception {
        return FileHelper.formatSize(FileHelper.getSize(context.getCacheDir()));
    }

    //清除内部缓存 /data/data/包名/cache
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for plain files and unlistable paths, which stops the recursion
        // at the leaves.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            // Children are removed first because File.delete does not remove a non-empty
            // directory.
            file.delete();
        }
    }
}
