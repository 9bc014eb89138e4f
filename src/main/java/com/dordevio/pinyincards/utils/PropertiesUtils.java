/*
 * Reads a string meta-data value from the app's own application entry in the manifest.
 */
package com.dordevio.pinyincards.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PropertiesUtils {
    /**
     * 应用上架的市场（市场应用的包名），读清单 application 下名为 key 的 meta-data；没有时返回 ""。
     */
    public static String getMarkeyName(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The bundle or the key may be missing. Either case, a non-string value, or a
            // NameNotFoundException falls through and returns "".
            if (info.metaData != null && info.metaData.getString(key) != null) {
                return info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
