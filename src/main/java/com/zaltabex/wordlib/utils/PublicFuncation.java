/*
 * Makes the directory and any missing parents only when nothing exists at that path yet.
 */
package com.zaltabex.wordlib.utils;

import java.io.File;

public class PublicFuncation {

    /**
     * 创建文件夹，已存在就不处理
     */
    public static void creatCacheFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
