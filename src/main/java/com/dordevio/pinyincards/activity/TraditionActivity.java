/*
 * Shows a grid of nine template images and opens the chosen one in PdfReaderActivity, with a title
 * naming the template. The first image sets position to 0 and opens without any check. Images two
 * to nine set position to 1, which makes enterActivity check membership first. When the stored VIP
 * day count is 0, the user is sent to PayActivity if logged in or to LoginActivity if not, and the
 * reader is not opened.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;

public class TraditionActivity extends Activity implements View.OnClickListener{
    private LinearLayout back;
    private TextView tv_title;


    /**
     * Set by every image click just before enterActivity reads it: 0 marks the free template and 1
     * the paid ones.
     */
    private int position = 0;
    private ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8,
    imageView9;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_tradition);
        initView();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("自荐信模版");

        imageView1 = (ImageView) findViewById(R.id.im_ff_1);
        imageView1.setOnClickListener(this);
        imageView2 = (ImageView) findViewById(R.id.im_ff_2);
        imageView2.setOnClickListener(this);
        imageView3 = (ImageView) findViewById(R.id.im_ff_3);
        imageView3.setOnClickListener(this);
        imageView4 = (ImageView) findViewById(R.id.im_ff_4);
        imageView4.setOnClickListener(this);
        imageView5 = (ImageView) findViewById(R.id.im_ff_5);
        imageView5.setOnClickListener(this);
        imageView6 = (ImageView) findViewById(R.id.im_ff_6);
        imageView6.setOnClickListener(this);
        imageView7 = (ImageView) findViewById(R.id.im_ff_7);
        imageView7.setOnClickListener(this);
        imageView8= (ImageView) findViewById(R.id.im_ff_8);
        imageView8.setOnClickListener(this);
        imageView9 = (ImageView) findViewById(R.id.im_ff_9);
        imageView9.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                finish();
            }break;
            case R.id.im_ff_1: {
                position = 0;
                enterActivity("自荐信1");
            }break;
            case R.id.im_ff_2: {
                position = 1;
                enterActivity("自荐信2");
            } break;
            case R.id.im_ff_3: {
                position = 1;
                enterActivity("自荐信3");
            }break;
            case R.id.im_ff_4: {
                position = 1;
                enterActivity("自荐信4");
            }break;
            case R.id.im_ff_5: {
                position = 1;
                enterActivity("自荐信5");
            }break;
            case R.id.im_ff_6: {
                position = 1;
                enterActivity("自荐信6");
            }break;
            case R.id.im_ff_7: {
                position = 1;
                enterActivity("自荐信7");
            }break;
            case R.id.im_ff_8: {
                position = 1;
                enterActivity("自荐信8");
            }break;
            case R.id.im_ff_9: {
                position = 1;
                enterActivity("自荐信9");
            }break;
            default:
                break;
        }
    }

    /**
     * Only position 0 skips the membership check. With position 1 and vipdays of, say, 30, the
     * check passes and the reader opens with the title and position 1.
     */
    public void enterActivity(String title) {
        if (position > 0 ) {
            boolean login = UserInfoUtil.getLoginState(this);
            int vipdays = UserInfoUtil.getVipdays(this);
            if (vipdays == 0) {
                if (login) {
                    startActivity(new Intent(this, PayActivity.class));
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                return;
            }
        }
        // The reader receives position only as 0 or 1, so the title is the value that tells
        // templates two to nine apart.
        Intent intent = new Intent(this, PdfReaderActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("position",position);
        startActivity(intent);
    }
}
