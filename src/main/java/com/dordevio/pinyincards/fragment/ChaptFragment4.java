/*
 * Lists four fixed video cards for chapter four and, when one is tapped, resolves its play address
 * through two chained requests before starting the player. onCreateView fills list from parallel
 * arrays with initData and wires it to the adapter in initView, which leaves only the fourth arrow
 * image visible. onItemClick records the position and checks membership, then getPid fetches the
 * list off the main thread, parseVideo fills videoList, titleList and nameList, getvideoUrl
 * requests the selected address, and parseUrl saves tempurl. mHandler carries LOADING, LOADED and
 * LOAD_FAILED back to the main thread, where LOADED triggers enterPlayer.
 */
package com.dordevio.pinyincards.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.VideoPlayer;
import com.dordevio.pinyincards.adapter.Chapter4Adapter;
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.utils.RandomUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The worker threads and mHandler share state through fields, so videoList, titleList, nameList
 * and tempurl always reflect the latest fetch.
 */
public class ChaptFragment4 extends Fragment {

    /**
     * Key for the text stored by newInstance and restored in onCreate.
     */
    private static final String ARG_SHOW_TEXT = "text";
    private String mContentText;

    private RecyclerView recyclerView;
    private Chapter4Adapter adapter;
    /**
     * Shared by reference with the adapter; initData clears it so that recreating the view does
     * not stack duplicate cards.
     */
    private ArrayList<VideoBean> list=new ArrayList<>();
    private List<File> data = new ArrayList<>();
    private String url="https://www.videohost.example/youtubeVideo/searchDetailByTag?tag=";
    private String pidUrl="https://www.videohost.example/youtubeVideo/getVideo?pid=";
    private String videoUrl="https://www.videohost.example/youtubeVideo/getPlayUrl?vpurl=";
    /**
     * Set by parseUrl off the main thread and read after LOADED reaches the handler.
     */
    private String tempurl = "";
    private String titles = "";
    /**
     * Appended to the getVideos request in getPid.
     */
    private String tag="iqy_a_19rrgieffh";
    private String pid="";
    /**
     * Request addresses from parseVideo, kept in step with titleList and nameList so that one
     * index matches in all three.
     */
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * The card last passed to onItemClick, later used to choose the entry to fetch and the title
     * to send.
     */
    private int position = 0;
    private int cur_postion=0;
    private int myposition = 0;
    String cad_url;

    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();
    private LinearLayout layout_banner;

    private ArrayList<String> toNameList = new ArrayList<>();
    private ArrayList<String> toNumList = new ArrayList<>();
    private ArrayList<Integer> toimageList = new ArrayList<>();
    private ArrayList<String> toViewList = new ArrayList<>();

    private TextView tv_w;
    private ImageView imageView1,imageView2,imageView3,imageView4,imageView5;

    private PromptDialog promptDialog;

    /**
     * Card i is built from entry i of nums, names, images and views, and the player also receives
     * all four arrays.
     */
    private String[] nums={"01","02","03","04"};
    private String[] names={"撤销命令”的快捷键","将页面纸张方向调整为横版","word03技巧 设置段落间距","输入直线再回车,不变为长横线"};
    private int[] images={R.mipmap.aa_fm13,R.mipmap.aa_fm14,R.mipmap.aa_fm15,R.mipmap.aa_fm16};
    /**
     * Computed once, when the fragment object is created, and not refreshed afterwards.
     */
    private String[] views={RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9)};

    /**
     * Putting the text in the arguments bundle keeps it available when the framework re-creates
     * the fragment.
     */
    public static ChaptFragment4 newInstance(String text) {
        ChaptFragment4 fragment = new ChaptFragment4();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Same layout as the other chapter fragments. list is filled first so the adapter starts
        // with all four cards.
        View view = inflater.inflate(R.layout.fragment_chapt1, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initData() {

        list.clear();
        for(int i=0;i<nums.length;i++){

            VideoBean bean=new VideoBean();
            bean.setFlag(nums[i]);
            bean.setImage(images[i]);
            bean.setTitle(names[i]);
            bean.setPeople(views[i]);
            list.add(bean);
        }
    }

    private void initView(View view) {

        recyclerView = view.findViewById(R.id.chapt1_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter=new Chapter4Adapter(this,list);
        recyclerView.setAdapter(adapter);

        promptDialog = new PromptDialog(getActivity());

        imageView1=view.findViewById(R.id.im_jiantou_1);
        imageView2=view.findViewById(R.id.im_jiantou_2);
        imageView3=view.findViewById(R.id.im_jiantou_3);
        imageView4=view.findViewById(R.id.im_jiantou_4);
        imageView5=view.findViewById(R.id.im_jiantou_5);

        // Only the fourth arrow is shown in this chapter.
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);
        imageView4.setVisibility(View.VISIBLE);
        imageView5.setVisibility(View.GONE);
    }
    /**
     * Positions above 1 are blocked when vipDays is zero, sending a logged-in user to PayActivity
     * and everyone else to LoginActivity. For example, position 2 with zero days and logged in
     * opens PayActivity and fetches nothing. Positions 0 and 1 go straight to getPid, which
     * repeats the check.
     */
    public void onItemClick(int position) {

        cur_postion=position;
        this.position=position;

        if(position>1){
            boolean isLogin = UserInfoUtil.getLoginState(getActivity());
            int vipDays= UserInfoUtil.getVipdays(getActivity());
            if(vipDays==0){
                if(isLogin){
                    startActivity(new Intent(getActivity(), PayActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                return;
            }
        }
        getPid();

    }


    /**
     * Created with the no-argument constructor, so it uses the creating thread's looper, normally
     * the main thread; the dialog and navigation are handled only here. isAdded stops the player
     * or toast from starting once the fragment is detached.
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
                    if(isAdded())
                        enterPlayer(tempurl);
                    break;
                case LOAD_FAILED:
                    promptDialog.dismiss();
                    if(isAdded())
                        ToastUtil.showToast(getActivity(),"加载失败");
                    break;
            }
        }
    };

    /**
     * Repeats the VIP check for every position, then shows the loading prompt and requests the
     * video list for tag.
     */
    public void getPid(){

        boolean isLogin = UserInfoUtil.getLoginState(getActivity());
        int vipDays= UserInfoUtil.getVipdays(getActivity());
        if(vipDays==0){
            if(isLogin){
                startActivity(new Intent(getActivity(), PayActivity.class));
            }else{
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
            return;
        }
        // Shown before the request, and cleared by whichever of LOADED or LOAD_FAILED arrives.
        mHandler.sendEmptyMessage(LOADING);
        OkHttpClient okHttpClient=new OkHttpClient();
        //设置请求参数
        Request request=new Request.Builder().url("http://video.videohost.example/api/v1/getVideos?pid="+tag).method("GET",null).build();
        Call call=okHttpClient.newCall(request);
        // execute() blocks, hence the separate thread. On IOException the error is printed and
        // LOAD_FAILED is posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The full body is read as a string here and parsed on this same worker
                    // thread.
                    String s = call.execute().body().string();
                    System.out.println("s=========="+s);
                    parseVideo(s);

                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }

    /**
     * Clearing first means a failed or null response never leaves entries from an earlier fetch in
     * the lists. Each search_lists item needs vid, title and desc, or the load fails; desc fills
     * both titleList and nameList.
     */
    private void parseVideo(String json){

        videoList.clear();
        nameList.clear();
        titleList.clear();
        if(json==null)
            return;
        try {
            JSONObject jsonObject=new JSONObject(json);
            // A missing code raises JSONException, which is caught below. Codes other than 200
            // leave the lists empty and post LOAD_FAILED.
            if(jsonObject.getInt("code")==200){
                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                JSONArray jsonArray=jsonObject1.getJSONArray("search_lists");

                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject2=jsonArray.getJSONObject(i);
                    System.out.println("jsonObject2========"+jsonObject2.toString());
                    String vid=jsonObject2.getString("vid");
                    // Enforces that title exists; the value itself is discarded.
                    jsonObject2.getString("title");
                    String desc=jsonObject2.getString("desc");
                    System.out.println("url========"+(videoUrl+vid));
                    String url="http://video.videohost.example/api/v1/getVideoUrl?vid=";
                    // A vid such as xyz yields the address ending in getVideoUrl?vid=xyz.
                    videoList.add(url+vid);
                    titleList.add(desc);
                    nameList.add(desc);
                }
                // position is the tapped card, so that entry is resolved.
                getvideoUrl(position);

            }else{
                mHandler.sendEmptyMessage(LOAD_FAILED);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(LOAD_FAILED);
        }

    }

    /**
     * Runs on the parsing worker thread and spawns another thread for the play-address request,
     * using position as the videoList index.
     */
    public void getvideoUrl(int position){

        // An empty list sends no request and posts LOAD_FAILED.
        if(videoList==null||videoList.size()<=0){
            mHandler.sendEmptyMessage(LOAD_FAILED);
            return;
        }
        String qiyiurl=videoList.get(position);
        System.out.println("qiyiurl========="+qiyiurl);
        OkHttpClient okHttpClient=new OkHttpClient();
        //设置请求参数
        Request request=new Request.Builder().url(qiyiurl).method("GET",null).build();
        Call call=okHttpClient.newCall(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String s = call.execute().body().string();
                    // parseUrl decides between LOADED and LOAD_FAILED from this response.
                    parseUrl(s);

                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }

    /**
     * A code of 200 with a string under data is the only case that stores tempurl and posts
     * LOADED; any other code, or a missing key, posts LOAD_FAILED.
     */
    private void parseUrl(String json){

        if(json==null)
            return;
        try {
            JSONObject jsonObject=new JSONObject(json);
            if(jsonObject.getInt("code")==200){

                tempurl=jsonObject.getString("data");
                mHandler.sendEmptyMessage(LOADED);

            }else{
                mHandler.sendEmptyMessage(LOAD_FAILED);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(LOAD_FAILED);
        }

    }

    /**
     * Codes sent by the worker threads and matched in handleMessage.
     */
    public static final int LOADING=10010;
    public static final int LOADED=10011;
    public static final int LOAD_FAILED=10012;
    public void play(int pos) {
    }

    /**
     * Sends tempurl as the play url, the chosen title and position, both lists, the four card
     * arrays and chapter number 4.
     */
    public void enterPlayer(String url){
        // The title comes from the position field, the same entry parseVideo resolved.
        titles = titleList.get(position);
        Intent intent=new Intent(getActivity(), VideoPlayer.class);
        intent.putExtra("flag",1);
        intent.putExtra("url",tempurl);
        intent.putExtra("isLive",false);
        intent.putExtra("title",titles);
        intent.putExtra("isLocal", false);
        intent.putExtra("name", nameList);
        intent.putExtra("tempurl",videoList);

        intent.putExtra("array1",nums);
        intent.putExtra("array2",names);
        intent.putExtra("array3",views);
        intent.putExtra("array4",images);

        intent.putExtra("position",position);
        intent.putExtra("chapt",4);
        startActivity(intent);

    }
}
