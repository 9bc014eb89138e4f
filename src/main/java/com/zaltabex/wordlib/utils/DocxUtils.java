/*
 * Lazily created singleton that starts DocxCreateActivity, with or without a file path extra, and
 * keeps the document directory both in memory and in SPUtils preferences. getCachePath falls back
 * to the saved preference while the in-memory value is null, so a directory set by init in an
 * earlier run is still found.
 */
package com.zaltabex.wordlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.commui.DocxCreateActivity;

/**
 * 文档入口：新建文档、打开已有文档，保存目录由 init 设置
 */
public class DocxUtils {
    //打开已有文档时传给 DocxCreateActivity 的文件路径，WordEditor.initCreateDocx 读取
    public static final String EXTRA_DOCX_PATH = "docxPath";
    private static final String KEY_CACHE_PATH = "docx_cache_path";
    private static DocxUtils instance;
    private String cachePath;

    private DocxUtils() {
    }

    public static DocxUtils getInstance() {
        // Created on first use; every later call returns the same object.
        if (instance == null) {
            synchronized (DocxUtils.class) {
                if (instance == null) {
                    instance = new DocxUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 设置文档保存目录；调用方只在第一次启动时调用，所以同时记到本地，下次启动还能取到
     */
    public void init(String path) {
        cachePath = path;
        SPUtils.getInstance().put(KEY_CACHE_PATH, path);
    }

    public String getCachePath() {
        if (cachePath == null) {
            // Stays null if init was never called; once found, the value is kept so later calls
            // skip the preference read.
            cachePath = SPUtils.getInstance().getString(KEY_CACHE_PATH, null);
        }
        return cachePath;
    }

    /**
     * 新建文档，进入编辑模式
     */
    public void createNewDocx(Context context) {
        context.startActivity(new Intent(context, DocxCreateActivity.class));
    }

    /**
     * 打开已有文档，先是预览模式，点编辑后可修改
     */
    public void seeOrEditDocx(Activity activity, FontConstant.PathForm pathForm, String path) {
        Intent intent = new Intent(activity, DocxCreateActivity.class);
        intent.putExtra(EXTRA_DOCX_PATH, path);
        activity.startActivity(intent);
    }
}
