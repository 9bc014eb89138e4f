/*
 * Lists the plain files in a directory, measures a file or a whole directory tree recursively, and
 * formats byte counts as B, KB, MB or GB with up to two decimals. deleteFile is the only instance
 * method; it is reached through the lazily created instance returned by init.
 */
package com.dordevio.pinyincards.utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {
    private static FileHelper instance;

    /**
     * Lazy singleton created on first call, with no locking.
     */
    public static FileHelper init() {
        if (instance == null) {
            instance = new FileHelper();
        }
        return instance;
    }

    //目录下的文件；目录不存在时返回 null
    public static List<File> getFolderFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>();
        for (File file : files) {
            // Subdirectories are skipped; an existing empty directory gives an empty list, not
            // null.
            if (file.isFile()) {
                list.add(file);
            }
        }
        return list;
    }

    //文件或目录的大小，如 "1.2MB"
    public static String getAutoFileOrFilesSize(String path) {
        return formatSize(getSize(new File(path)));
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    static long getSize(File file) {
        // A null result means the file is not a directory or cannot be listed, so its own length
        // is used. For example, a folder holding files of 1000 and 2048 bytes sums to 3048.
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getSize(f);
        }
        return size;
    }

    static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        // For example, 3048 bytes is not below 1024 but is below 1048576, so 3048/1024.0 = 2.977
        // is formatted as "2.98KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
