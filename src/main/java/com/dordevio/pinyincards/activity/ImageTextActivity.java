/*
 * Shows one tutorial page. The "position" extra picks the same index from the titles array, the
 * images array and the imagetext_texts string-array resource. These three must stay parallel, in
 * the same order, with titles and images holding 8 entries each. A position outside 0–7 fails at
 * the titles lookup.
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

/**
 * 图文教程详情。"position" 为 TeachActivity 第一组列表的 0-7 项，标题和图片与该列表一致。
 */
public class ImageTextActivity extends Activity {
    private String[] titles = {"Word入门教程", "Word基本知识", "Word排版经典教程", "Word邮件合并教程",
            "Word高质量原创教程", "Word常用技巧", "Word进阶", "Word借条标准格式"};
    private int[] images = {R.mipmap.videos_icon1, R.mipmap.videos_icon2, R.mipmap.videos_icon3, R.mipmap.videos_icon4,
            R.mipmap.videos_icon5, R.mipmap.video_icon6, R.mipmap.video_icon7, R.mipmap.video_icon8};
    private LinearLayout back;
    private TextView tv_title, tv_text;
    private ImageView imageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_image_text);
        // Read before any view lookup; a missing extra shows the first entry.
        int position = getIntent().getIntExtra("position", 0);
        back = (LinearLayout) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_text = (TextView) findViewById(R.id.it_text);
        imageView = (ImageView) findViewById(R.id.it_image);
        tv_title.setText(titles[position]);
        imageView.setImageResource(images[position]);
        // The resource array is looked up on each create, and its length is not checked against
        // titles.
        tv_text.setText(getResources().getStringArray(R.array.imagetext_texts)[position]);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
