/*
 * Lists the files found in a fixed folder on shared storage and lets the user open or share one of
 * them. onCreate loads the file list before it builds the views, because the adapter is handed
 * that same list object. onItemClick and share both index into that list, so a position must match
 * the order the adapter was given. On API 24 and later, both actions turn the file into a content
 * URI through FileProvider; older versions pass a plain file URI.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.adapter.MobanAdapter;
import com.dordevio.pinyincards.utils.FileHelper;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineMobanActivity extends Activity{
   private LinearLayout back;
   private TextView tv_title;
   private RecyclerView recyclerView;
   private MobanAdapter adapter;
   private List<File> data= new ArrayList<>();
   @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_minemoban);
       // initData must run before initView because the adapter is built from data. In the other
       // order the adapter would get the empty initial list while data then pointed at a different
       // one.
       initData();
       initView();
    }

    private void initData() {
       // The clear only empties the initial list. data then points at whatever list FileHelper
       // returns, and that returned list is the one the adapter shows.
       data.clear();
       data = FileHelper.getFolderFile("/storage/emulated/0/Word模版");
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.left) ;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.title) ;
        tv_title.setText("我的模版");
        tv_title.setVisibility(View.VISIBLE);

        recyclerView=(RecyclerView) findViewById(R.id.mine_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MobanAdapter(this,data);
        recyclerView.setAdapter(adapter);
    }

    public void onItemClick(int position) {
        // Looks the position up in data, so position 2 opens the third file in the list, and
        // passes its absolute path to openTextFile.
        String file = data.get(position).getAbsolutePath() ;
        System.out.println("pp============"+position+"  file======"+file);
        openTextFile(this,file);
    }

    public void openTextFile(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces every flag already set, so it has to come before the addFlags calls
        // below. NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.sanmao.newlearnwordpro.fileprovider", file) :
                    Uri.fromFile(file);
            intent.setDataAndType(uri, "text/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            System.out.println("open failed!");
            ToastUtil.showToast(this,"打开失败");
        }
    }


    public void share(int position) {
        System.out.println("pp============"+position+"  file======");
        String file = data.get(position).getAbsolutePath() ;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri ;
        // Content URIs need the read grant added in this branch for the receiving app to open the
        // stream. The file URI in the else branch gets no grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.sanmao.newlearnwordpro.fileprovider", new File(file));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            uri = Uri.fromFile(new File(file));
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        shareIntent.setType("text/plain");
        // The system chooser lets the user pick the target app. A failure to start it is only
        // printed.
        try {
            startActivity(Intent.createChooser(shareIntent, "分享"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
