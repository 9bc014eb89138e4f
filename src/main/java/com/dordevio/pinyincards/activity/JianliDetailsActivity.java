/*
 * Shows one full-size resume template image, chosen by the "position" int extra, under a title bar
 * whose back control finishes the screen. Indexes 0 to 11 map in order to jianli_image1 through
 * jianli_image12, which is the same order as the thumbnails that JianliActivity adds to its grid.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;

public class JianliDetailsActivity extends Activity  {

    private LinearLayout back;
    private ImageView imageView;
    private TextView tv_title;
    /**
     * Overwritten in initView from the launching intent.
     */
    private int position = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_jianlidetails);
        initView();
    }

    private void initView() {
        // If the extra is missing, the default of 0 shows the first template.
        position = getIntent().getIntExtra("position",0);
        back = (LinearLayout) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("简历模版");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView = (ImageView) findViewById(R.id.image);
        // Any value outside 0–11 matches no case, so the ImageView keeps whatever image the layout
        // gives it. For example, a position of 12 changes nothing.
        switch (position){
            case 0:
                imageView.setImageResource(R.mipmap.jianli_image1);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.jianli_image2);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.jianli_image3);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.jianli_image4);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.jianli_image5);
                break;
            case 5:
                imageView.setImageResource(R.mipmap.jianli_image6);
                break;
            case 6:
                imageView.setImageResource(R.mipmap.jianli_image7);
                break;
            case 7:
                imageView.setImageResource(R.mipmap.jianli_image8);
                break;
            case 8:
                imageView.setImageResource(R.mipmap.jianli_image9);
                break;
            case 9:
                imageView.setImageResource(R.mipmap.jianli_image10);
                break;
            case 10:
                imageView.setImageResource(R.mipmap.jianli_image11);
                break;
            case 11:
                imageView.setImageResource(R.mipmap.jianli_image12);
                break;
        }
    }

}
