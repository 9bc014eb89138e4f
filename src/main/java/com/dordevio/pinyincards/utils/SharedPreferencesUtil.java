/*
 * Reads and writes two values in the "config" preferences file: a boolean under "ad" and an int
 * count under "times", defaulting to false and 0. Writes use apply, so they are saved in the
 * background.
 */
package com.dordevio.pinyincards.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    //word 目录是否已创建
    public static boolean getAD(Context context) { return sp(context).getBoolean("ad", false); }
    public static void setAD(Context context, boolean ad) { sp(context).edit().putBoolean("ad", ad).apply(); }

    //已免费新建文档的次数
    public static int getTimes(Context context) { return sp(context).getInt("times", 0); }
    public static void setTimes(Context context, int times) { sp(context).edit().putInt("times", times).apply(); }
}
