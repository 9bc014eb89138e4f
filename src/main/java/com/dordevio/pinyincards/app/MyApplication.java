/*
 * Stores the application Context statically at startup for code that has no Context of its own,
 * such as CommonUtils.getStringArray, and initialises the utilcode Utils.
 */
package com.dordevio.pinyincards.app;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        //文档编辑部分用到 ToastUtils 等工具类
        Utils.init(this);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
