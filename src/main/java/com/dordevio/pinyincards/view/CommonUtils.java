/*
 * Converts sp to pixels and fetches string arrays through the static application context.
 */
package com.dordevio.pinyincards.view;

import android.content.Context;

import com.dordevio.pinyincards.app.MyApplication;

public class CommonUtils {
    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest pixel: 14sp at scale 2.75 is 38.5, plus
        // 0.5 gives 39.
        return (int) (spValue * scale + 0.5f);
    }

    public static String[] getStringArray(int id) {
        return MyApplication.getContext().getResources().getStringArray(id);
    }
}
