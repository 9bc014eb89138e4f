/*
 * Joins names onto one fixed storage root. Nothing here creates the directories or checks that
 * they exist.
 */
package com.dordevio.pinyincards.data;

public class Constants {
    //与 MineMobanActivity、WFragment 列出的目录一致
    private static final String ROOT = "/storage/emulated/0";

    //模版保存路径：内部存储/Word模版/文件名
    public static String getFilepath(String name) {
        return ROOT + "/Word模版/" + name;
    }

    //新建word文档的目录：内部存储/Words
    public static String getWordpath() {
        return ROOT + "/Words";
    }
}
