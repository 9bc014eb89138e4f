/*
 * Shows a three-column grid of twelve resume template thumbnails and decides what a tap on one of
 * them opens. onCreate fills the shared list in initData before initView hands that same list to
 * the adapter. play takes the tapped index and opens the detail screen with it, but only after a
 * membership check for every index except 0. The index sent in the "position" extra is what
 * JianliDetailsActivity uses to pick the full image.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.adapter.JianliAdapter;
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import java.util.ArrayList;

public class JianliActivity extends Activity{
    /**
     * The same ArrayList reference is given to JianliAdapter, so the adapter reads whatever this
     * list holds.
     */
    private ArrayList<VideoBean> list = new ArrayList<VideoBean>();
    private RecyclerView recyclerView;
    private JianliAdapter adapter;
    private LinearLayout back;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_jianli);
        // initData must run before initView, because the adapter is built from the list and
        // nothing here notifies it of later changes.
        initData();
        initView();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("简历模板");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        // Three spans per row, so the twelve templates form four rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new JianliAdapter(this,list);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // Clearing first keeps a second call from appending a duplicate set of twelve.
        list.clear();
        // A fresh bean is made for each entry so no two list slots share one object, and the order
        // of the adds fixes the index 0–11 that JianliDetailsActivity maps to its images.
        VideoBean bean = new VideoBean();
        bean.setImage(R.mipmap.jianli1);
        bean.setTitle("个人简历");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli2);
        bean.setTitle("简历模板");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli3);
        bean.setTitle("商务简历");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli4);
        bean.setTitle("毕业生必备简历");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli5);
        bean.setTitle("自然风格简历模版");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli6);
        bean.setTitle("简约大气简历");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli7);
        bean.setTitle("小清新简历");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli8);
        bean.setTitle("跳槽必备简历");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli9);
        bean.setTitle("高端时尚简历");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli10);
        bean.setTitle("通用简历");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli11);
        bean.setTitle("创意简历");
        list.add(bean);
        bean = new VideoBean();
        bean.setImage(R.mipmap.jianli12);
        bean.setTitle("校招简历");
        list.add(bean);
    }

    /**
     * Index 0 always opens the detail screen. Any other index needs stored vip days other than 0.
     * With 0 days, a logged-in user goes to PayActivity and anyone else to LoginActivity, and the
     * method returns without opening the detail screen. For example, index 3 with 0 days while
     * logged in opens PayActivity only.
     */
    public void play(int position) {
        if (position > 0){
            boolean loginStatus = UserInfoUtil.getLoginState(this);
            int vipdays = UserInfoUtil.getVipdays(this);
            if (vipdays == 0){
                if (loginStatus){
                    Intent intent = new Intent(this, PayActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                return;
            }
        }
        Intent intent = new Intent(JianliActivity.this,JianliDetailsActivity.class);
        // The key "position" must match the one JianliDetailsActivity reads.
        intent.putExtra("position",position);
        startActivity(intent);
    }


}
