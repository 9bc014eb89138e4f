/*
 * Colours the status bar from a colour string and, on API 23 and up, turns on dark icons when the
 * colour's luminance is above 0.5, e.g. for white but not for black.
 */
package com.zaltabex.wordlib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

public class MyStatusBarUtils {

    /**
     * 设置状态栏颜色，浅色背景时状态栏图标用深色
     */
    public static void setStatusBar(Activity activity, String color) {
        int statusColor = Color.parseColor(color);
        Window window = activity.getWindow();
        // Without this flag the window does not draw the status bar background, so the colour
        // would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(statusColor) > 0.5) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
