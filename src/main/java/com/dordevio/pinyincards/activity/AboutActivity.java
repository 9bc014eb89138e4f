/*
 * Shows a static about page in fullscreen under a shared title bar, with two clickable areas: the
 * back bar closes the screen and the customer-service row opens KefuActivity on top of it.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;

/**
 * 关于我们：应用名、版本，以及进入联系客服的入口。
 */
public class AboutActivity extends Activity implements View.OnClickListener {
    private LinearLayout back, layout_kefu;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, the same order every activity in this package follows.
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_about);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("关于我们");
        layout_kefu = (LinearLayout) findViewById(R.id.about_kefu);
        layout_kefu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; a click from any other view falls through and does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.about_kefu:
                // This screen stays on the back stack, so leaving the customer-service screen
                // returns here.
                startActivity(new Intent(this, KefuActivity.class));
                break;
        }
    }
}
