/*
 * Shows a full-screen splash layout, then after 1500 ms posts to the main thread, opens
 * MainActivity and finishes itself so Back does not return to the splash.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;

/**
 * 非首次启动时的闪屏，约 1.5 秒后进入主页。
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the fullscreen flag is already on the window when the
        // layout is attached.
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 1500);
    }
}
