/*
 * Shows one of two static text pages, chosen by the integer "flag" extra. 2 loads the privacy
 * title and text, while 1, a missing extra or any other value loads the user agreement. The back
 * bar closes the page.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;

/**
 * flag 1 显示用户协议，2 显示隐私政策。
 */
public class PayKownActivity extends Activity {
    private LinearLayout back;
    private TextView tv_title, tv_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_pay_kown);
        // With a default of 1, a caller that passes no flag gets the agreement.
        int flag = getIntent().getIntExtra("flag", 1);
        back = (LinearLayout) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_text = (TextView) findViewById(R.id.kown_text);
        if (flag == 2) {
            tv_title.setText(R.string.yinsi_title);
            tv_text.setText(R.string.yinsi_text);
        } else {
            tv_title.setText(R.string.xieyi_title);
            tv_text.setText(R.string.xieyi_text);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
