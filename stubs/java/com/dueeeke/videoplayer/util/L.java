// Stand-in for com.dueeeke.videoplayer.util.L (DKVideoPlayer): only the members this app calls.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {
    public static void d(String msg) {
        Log.d("DKPlayer", msg);
    }
}
