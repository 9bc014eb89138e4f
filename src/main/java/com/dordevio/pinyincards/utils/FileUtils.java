/*
 * Copies an asset out to a file through a lazily created singleton that keeps the application
 * context. Also builds timestamped jpg paths in the public Pictures directory.
 */
package com.dordevio.pinyincards.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static FileUtils instance;
    private Context context;

    private FileUtils(Context context) {
        // Keeping the application context means the static instance does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static FileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils(context);
        }
        return instance;
    }

    //把 assets 中的文件复制到 path
    public void copyAssetsToSD(String assetName, String path) {
        File file = new File(path);
        // Parent directories are created first, because FileOutputStream cannot open a file inside
        // a missing folder.
        file.getParentFile().mkdirs();
        try (InputStream is = context.getAssets().open(assetName);
             OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1. try-with-resources closes both streams,
            // even when an IOException is caught and printed.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //截图保存路径：Pictures 目录下以时间命名的 jpg
    public static String getOutputPicpath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file name is the current time in milliseconds, so two calls in the same millisecond
        // return the same path.
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
