/*
 * Lists nine cover templates and opens the chosen one in PdfReaderActivity with the title "封面N",
 * where N runs from 1 to 9, plus a position flag. The first template is always open. Any other
 * template needs nonzero stored vipdays; otherwise the user goes to PayActivity when logged in or
 * to LoginActivity when not. onClick sets the shared position field before enterActivity reads it.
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
import com.dordevio.pinyincards.utils.UserInfoUtil;

/**
 * 封面模版，与 TraditionActivity 相同：第一个免费，其余需要会员，打开 PdfReaderActivity 显示 "封面N"。
 */
public class FengmianActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private TextView tv_title;
    /**
     * Not the tapped index: 0 marks the free first template and 1 marks every paid one, and this
     * value is passed on as the "position" extra.
     */
    private int position = 0;
    /**
     * Order matters, because index i here becomes template number i+1 in the title.
     */
    private int[] ids = {R.id.im_fm_1, R.id.im_fm_2, R.id.im_fm_3, R.id.im_fm_4, R.id.im_fm_5,
            R.id.im_fm_6, R.id.im_fm_7, R.id.im_fm_8, R.id.im_fm_9};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_fengmian);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("封面模版");
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            if (view.getId() == ids[i]) {
                // Example: tapping im_fm_4 gives i = 3, so position becomes 1 and the title is
                // "封面4".
                position = i == 0 ? 0 : 1;
                enterActivity("封面" + (i + 1));
            }
        }
    }

    public void enterActivity(String title) {
        // The gate reads only stored vipdays. Login state just picks the redirect target, and the
        // redirect returns without opening the reader.
        if (position > 0) {
            boolean login = UserInfoUtil.getLoginState(this);
            int vipdays = UserInfoUtil.getVipdays(this);
            if (vipdays == 0) {
                if (login) {
                    startActivity(new Intent(this, PayActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                return;
            }
        }
        // Reached for the free template, or for a paid one when vipdays is nonzero.
        Intent intent = new Intent(this, PdfReaderActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
