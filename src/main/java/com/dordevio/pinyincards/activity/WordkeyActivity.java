/*
 * Shows a full-screen page built from the activity_wordkey layout, with a fixed Word-shortcuts
 * header title and a left header area that closes the page. onCreate must set the content view
 * before initView runs, because initView looks up its views by id in that layout.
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

public class WordkeyActivity extends Activity {

    private LinearLayout back;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_wordkey);
        initView();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity, so the user returns to whichever screen started it.
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("Word快捷键");
    }
}
