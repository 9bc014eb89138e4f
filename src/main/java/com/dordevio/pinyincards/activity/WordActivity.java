/*
 * Displays the activity_word layout full-screen and has no other logic; full-screen mode is
 * applied before the layout is set.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;

public class WordActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_word);
    }
}
