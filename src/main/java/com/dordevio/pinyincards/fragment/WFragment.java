/*
 * Lists the files found in a Words folder on shared storage and handles actions on each row:
 * opening, sharing, deleting and a pay gate. onCreateView loads the file list first with initData
 * and then builds the RecyclerView in initView, so the TxtAdapter is created with that list. The
 * adapter is given this fragment, and the public row methods each take a position that indexes the
 * same data list, so a position must match the list as currently shown. A Handler shows or
 * dismisses a loading prompt on the LOADING and LOADED message codes.
 */
package com.dordevio.pinyincards.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.adapter.TxtAdapter;
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.FileHelper;
import com.dordevio.pinyincards.utils.ToastUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.view.CancelListener;
import com.dordevio.pinyincards.view.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class WFragment extends Fragment {
    private static final String ARG_SHOW_TEXT = "text";
    public static final int LOADING = 10010;
    public static final int LOADED = 10011;
    private PromptDialog promptDialog;
    private RecyclerView recyclerView;
    private TxtAdapter adapter;
    private ArrayList<VideoBean> list = new ArrayList<VideoBean>();
    private String mContentText;
    private LinearLayout layout_banner;
    private TextView tv_w;
    private List<File> data=new ArrayList<>();
    private String url = "https://video.example/youtubeVideo/searchDetailByTag?tag=";
    private String pidUrl = "https://video.example/youtubeVideo/getVideo?pid=";
    private String videoUrl = "https://video.example/youtubeVideo/getPlayUrl?vpurl=";
    private String tempurl = "";
    private String titles = "";
    private String tag = "yt_word1";
    private String pid = "";
    private ArrayList<String> videoList = new ArrayList<String>();
    private ArrayList<String> titleList = new ArrayList<String>();
    private int position = 0;
    private int cur_postion = 0;
    private int myposition = 0;
    private ArrayList<String> nameList = new ArrayList<String>();
    private ArrayList<String> urlList = new ArrayList<String>();
    String cad_url;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. LOADING
     * shows the prompt dialog with a loading text, LOADED dismisses it, and any other code is
     * ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADING:
                    promptDialog.showLoading("加载中...");
                    break;
                case LOADED:
                    promptDialog.dismiss();
                    break;
            }
        }
    };

    public static WFragment newInstance(String text) {
        WFragment fragment = new WFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_w, container, false);
        initData();
        initView(view);
        return view;
    }

    /**
     * The old list is cleared and then replaced by the folder scan's result, which may be null or
     * empty; initView has a branch for each case.
     */
    private void initData() {
        if(data != null)
            data.clear();
       data= FileHelper.getFolderFile("/storage/emulated/0/Words");
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.w_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TxtAdapter(this,data);
        recyclerView.setAdapter(adapter);
        tv_w=view.findViewById(R.id.tv_w);
        // Null and empty both show the tv_w message in place of the list; only a non-empty list
        // makes the RecyclerView visible. Example: a folder with 3 files gives size 3, so tv_w is
        // GONE and the list is VISIBLE.
        if (data!=null){
            if (data.size()==0) {
                tv_w.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else {
                tv_w.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

        }else {
            tv_w.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * Records the position, then checks access only when Share.PAY is 1 and the position is above
     * 1, so rows 0 and 1 never open a screen here. With zero VIP days, a logged-in user is sent to
     * PayActivity and a logged-out user to LoginActivity; any other day count starts nothing.
     * Example: position 2, vipdays 0, not logged in leads to LoginActivity.
     */
    public void play(int position) {
        cur_postion=position;
        if (Share.PAY == 1) {
            if (position > 1) {
                boolean b = UserInfoUtil.getLoginState(getActivity());
                long vipdays = UserInfoUtil.getVipdays(getActivity());

                if (vipdays == 0) {
                    if (b) {
                        Intent intent = new Intent(getActivity(), PayActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }

                }
            }
        }
    }

    /**
     * Opens the row's file in the word library's docx viewer, passing its absolute path with the
     * LOCAL path form.
     */
    public void onItemClick(int position) {
        String file = data.get(position).getAbsolutePath();
        System.out.println("pp============"+position+"  file======"+file);
        DocxUtils.getInstance().seeOrEditDocx(getActivity(), FontConstant.PathForm.LOCAL,file);
    }
/**
 * The path is read before the dialog shows, so the delete acts on the file that was at this
 * position when the user was asked. The file delete, the list removal and the adapter refresh all
 * run in the onNegtiveEvent callback; onPositiveEvent leaves everything as is.
 * notifyDataSetChanged rebinds the whole list, so later rows shift up by one.
 */
public void deleteWordfile(int position){
        String filepath=data.get(position).getAbsolutePath();
        Util.showDialog(getActivity(), 2, "警告", "是否要删除选中的word文档？", "删除", "取消", new CancelListener() {
            @Override
            public void onNegtiveEvent() {


                FileHelper.init().deleteFile(filepath);
                data.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPositiveEvent() {
                return;
            }
        });
}
    public void openTextFile (Context context ,String url){
        File file = new File(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Uri uri = null ;
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                uri = FileProvider.getUriForFile(getActivity(), "com.sanmao.newlearnwordpro.fileprovider", file);
            }else{
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/msword");
            // The grant flags let the receiving app read and write through the content Uri. Any
            // failure, including no app for the type, is caught and told to the user.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            System.out.println("open failed!");
            ToastUtil.showToast(getActivity(),"打开失败");
        }
    }
/**
 * Sends one row's file to another app through a chooser, with the Uri in EXTRA_STREAM and the Word
 * MIME type; the Uri is built the same way as in openTextFile.
 */
public void share(int position){


    System.out.println("pp============"+position+"  file======");
    String file = data.get(position).getAbsolutePath();
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.addCategory(Intent.CATEGORY_DEFAULT);

    Uri fileUri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        fileUri = FileProvider.getUriForFile(getActivity(), "com.sanmao.newlearnwordpro.fileprovider", new File(file));
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else {
        fileUri = Uri.fromFile(new File(file));
    }
    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

    shareIntent.setType("application/msword");//设置分享内容的类型
    // A failed launch is only printed as a stack trace, and no message is shown to the user.
    try {

        startActivity(Intent.createChooser(shareIntent, "分享"));

    } catch (Exception e) {

        e.printStackTrace();

    }

}
}
