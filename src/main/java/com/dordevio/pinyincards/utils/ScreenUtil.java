/*
 * Sets the fullscreen flag on an Activity's window, which hides the status bar for that window.
 */
package com.dordevio.pinyincards.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtil {
    //全屏（隐藏状态栏），在 setContentView 之前调用
    public static void setFullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
