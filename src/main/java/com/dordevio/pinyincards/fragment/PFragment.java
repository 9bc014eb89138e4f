/*
 * Lists the files that FileHelper returns for the fixed folder /storage/emulated/0/Pdf in a
 * RecyclerView, and opens or shares a chosen file through other apps. onCreateView fills data
 * before it builds the view, and PdfAdapter is given this fragment; onItemClick, share and play
 * each take an index into data. Both openTextFile and share build a FileProvider content URI on
 * Android 7.0 and later and a file URI before that. A null or empty file list hides the
 * RecyclerView and shows tv_p instead.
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

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.adapter.PdfAdapter;
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.FileHelper;
import com.dordevio.pinyincards.utils.ToastUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class PFragment extends Fragment {
    private String mContentText;
    private static final String ARG_SHOW_TEXT = "text";
    private PdfAdapter adapter;
    private RecyclerView recyclerView;
    private PromptDialog promptDialog;
    public static final int LOADING = 10010;
    public static final int LOADED = 10011;
    String cad_url;
    private LinearLayout layout_banner;
    private TextView tv_p;
    private ArrayList<VideoBean> list = new ArrayList<>();
    private String url = "https://media.example/youtubeVideo/searchDetailByTag?tag=";
    private String pidUrl = "https://media.example/youtubeVideo/getVideo?pid=";
    private String videoUrl = "https://media.example/youtubeVideo/getPlayUrl?vpurl=";
    private String tempurl = "";
    private String titles = "";
    private String tag = "yt_word1";
    private String pid = "";
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    private int position = 0;
    private int myposition = 0;
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();
    /**
     * A Handler made with the no-argument constructor is bound to the Looper of the thread that
     * constructs the fragment, so LOADING and LOADED run their dialog calls on that thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LOADING:
                    promptDialog.showLoading("加载中...");
                    break;
                case LOADED:
                    promptDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Stores content in the arguments Bundle under "text" so it survives re-creation of the
     * fragment; onCreate reads it back into mContentText.
     */
    public static PFragment newInstance(String content) {
        PFragment fragment = new PFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, content);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p, container, false);
        // initData must run before initView, because initView hands data to PdfAdapter and chooses
        // which view to show from its size.
        initData();
        initView(view);
        return view;

    }
    private List<File> data = new ArrayList<>();
    private void initData() {
        // Clears the old list before the field is replaced by the new FileHelper result; initView
        // treats a null result the same as an empty one.
        if(data != null)
            data.clear();
        data = FileHelper.getFolderFile("/storage/emulated/0/Pdf");
    }
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.p_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PdfAdapter(this,data);
        recyclerView.setAdapter(adapter);
        tv_p = view.findViewById(R.id.tv_p);
        // Example: zero files make tv_p VISIBLE and the list GONE; three files give the reverse.
        if(data == null || data.size() == 0){
            tv_p.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            tv_p.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    private int cur_postion = 0;
    /**
     * When Share.PAY is 1, position is 2 or more and getVipdays returns 0, it opens PayActivity
     * for a logged-in user and LoginActivity otherwise. Positions 0 and 1 always pass this check,
     * and cur_postion keeps the last position given.
     */
    public void play(int position) {
        cur_postion = position;
        if(Share.PAY==1 && position>1) {
            boolean isLogined = UserInfoUtil.getLoginState(getActivity());
            boolean isVip = UserInfoUtil.getVipdays(getActivity()) == 0;
            if (isVip) {
                if (isLogined) {
                    startActivity(new Intent(getActivity(), PayActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        }
    }

    public void onItemClick(int position) {
        // position must be a valid index into data, otherwise get throws
        // IndexOutOfBoundsException.
        String filename = data.get(position).getAbsolutePath();
        System.out.println("pp============"+position+"  file======"+filename);
        openTextFile(getActivity(),filename);
    }
    public void openTextFile(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so it has to come before the addFlags calls that grant URI
        // permissions.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), "com.sanmao.newlearnwordpro.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Throws ActivityNotFoundException when no installed app handles application/pdf,
            // which also ends in the toast below.
            startActivity(intent);
        } catch (Exception e) {
            System.out.println("open failed!");
            ToastUtil.showToast(getActivity(),"打开失败");
        }
    }
    public  void share(int position) {
        System.out.println("pp============"+position+"  file======");
        String filename = data.get(position).getAbsolutePath();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri fileUri;
        // Only the content URI branch adds FLAG_GRANT_READ_URI_PERMISSION; the file URI branch
        // adds no grant flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(getActivity(), "com.sanmao.newlearnwordpro.fileprovider", new File(filename));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(new File(filename));
        }
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType("application/pdf");
        try {
            // The chooser lets the user pick the receiving app; a failure to start it is only
            // logged.
            startActivity(Intent.createChooser(intent, "分享"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
