/*
 * Shows a fixed list of four video cards and, when a card is tapped, looks up its play address in
 * two network steps before opening the player. onCreateView runs initData, which builds list from
 * four parallel arrays, and then initView, which gives that list to the adapter and shows only the
 * third arrow image. onItemClick stores the tapped position and checks membership before calling
 * getPid. getPid fetches the video list on a worker thread, parseVideo fills videoList, titleList
 * and nameList, getvideoUrl fetches the chosen entry, and parseUrl stores tempurl. Worker threads
 * report back through mHandler with LOADING, LOADED and LOAD_FAILED, and LOADED calls enterPlayer,
 * which reads the same shared fields.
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
import com.dordevio.pinyincards.adapter.Chapter3Adapter;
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
 * Fetch results live in fields that worker threads write and the main-thread handler reads, so the
 * lists and tempurl hold whatever the latest request produced.
 */
public class ChaptFragment3 extends Fragment {

    /**
     * Bundle key under which newInstance stores the text and onCreate reads it back.
     */
    private static final String ARG_SHOW_TEXT = "text";
    private String mContentText;

    private RecyclerView recyclerView;
    private Chapter3Adapter adapter;
    /**
     * The adapter holds this same list object, which is why initData clears it first: without the
     * clear, each new view would add four more cards.
     */
    private ArrayList<VideoBean> list=new ArrayList<>();
    private List<File> data = new ArrayList<>();
    private String url="https://www.videohost.example/youtubeVideo/searchDetailByTag?tag=";
    private String pidUrl="https://www.videohost.example/youtubeVideo/getVideo?pid=";
    private String videoUrl="https://www.videohost.example/youtubeVideo/getPlayUrl?vpurl=";
    /**
     * Written by parseUrl on a worker thread and read on the main thread once LOADED arrives,
     * which happens after the write.
     */
    private String tempurl = "";
    private String titles = "";
    /**
     * Appended to the getVideos request in getPid.
     */
    private String tag="iqy_a_19rrgieffh";
    private String pid="";
    /**
     * Request addresses built in parseVideo, in the same order as titleList and nameList, so one
     * card position selects matching entries in all three.
     */
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Index of the last tapped card, set in onItemClick and read later by parseVideo and
     * enterPlayer.
     */
    private int position = 0;
    private int cur_postion=0;
    private int myposition = 0;
    String cad_url;

    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();

    private ArrayList<String> toNameList = new ArrayList<>();
    private ArrayList<String> toNumList = new ArrayList<>();
    private ArrayList<Integer> toimageList = new ArrayList<>();
    private ArrayList<String> toViewList = new ArrayList<>();

    private TextView tv_w;
    private ImageView imageView1,imageView2,imageView3,imageView4,imageView5;

    private LinearLayout layout_banner;

    private PromptDialog promptDialog;

    /**
     * Parallel arrays: entry i of nums, names, images and views makes up card i in initData, and
     * all four arrays are also passed to the player.
     */
    private String[] nums={"01","02","03","04"};
    private String[] names={"将word文档转换为pdf","在页眉中添加一张图片","图片无法移动，怎么办","设置行距"};
    private int[] images={R.mipmap.aa_fm9,R.mipmap.aa_fm10,R.mipmap.aa_fm11,R.mipmap.aa_fm12};
    /**
     * Evaluated once, when the fragment instance is constructed, so these values stay the same for
     * as long as the fragment lives.
     */
    private String[] views={RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9),
            RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9)};

    /**
     * The text goes into the arguments bundle rather than a field, so it is still there if the
     * framework rebuilds the fragment through its no-argument constructor.
     */
    public static ChaptFragment3 newInstance(String text) {
        ChaptFragment3 fragment = new ChaptFragment3();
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
        // initData runs before initView so that list already holds the four cards when the adapter
        // is built around it.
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
        adapter=new Chapter3Adapter(this,list);
        recyclerView.setAdapter(adapter);

        promptDialog = new PromptDialog(getActivity());

        imageView1=view.findViewById(R.id.im_jiantou_1);
        imageView2=view.findViewById(R.id.im_jiantou_2);
        imageView3=view.findViewById(R.id.im_jiantou_3);
        imageView4=view.findViewById(R.id.im_jiantou_4);
        imageView5=view.findViewById(R.id.im_jiantou_5);

        // Of the five arrow images in the shared layout, only the third is visible in this
        // fragment.
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.VISIBLE);
        imageView4.setVisibility(View.GONE);
        imageView5.setVisibility(View.GONE);
    }
    /**
     * Cards 0 and 1 skip this first check, while cards 2 and 3 with zero VIP days open PayActivity
     * for a logged-in user or LoginActivity otherwise, and no request is made. For example,
     * position 3, vipDays 0 and not logged in opens LoginActivity. getPid applies the same check
     * again for every position.
     */
    public void onItemClick(int position) {

        cur_postion=position;
        this.position=position;

        if(position>1) {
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
     * A Handler built with no arguments uses the looper of the thread that creates it, normally
     * the main thread, so the worker threads post codes here rather than touching the dialog or
     * views themselves. The isAdded checks skip the player and the toast once the fragment is
     * detached.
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
     * Applies the membership gate to any card, then shows the loading prompt and requests the
     * chapter's video list for tag.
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
        // Posted before the request starts, so the prompt stays on screen until LOADED or
        // LOAD_FAILED dismisses it.
        mHandler.sendEmptyMessage(LOADING);
        OkHttpClient okHttpClient=new OkHttpClient();
        //设置请求参数
        Request request=new Request.Builder().url("http://video.videohost.example/api/v1/getVideos?pid="+tag).method("GET",null).build();
        Call call=okHttpClient.newCall(request);
        // execute() blocks until the reply arrives, so it runs off the main thread. An IOException
        // posts LOAD_FAILED, which closes the dialog and tells the user.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // string() reads the whole response body into memory, and parseVideo then runs
                    // on this same worker thread.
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
     * Runs on a worker thread. Each item of data.search_lists must have vid, title and desc; one
     * missing key throws and fails the whole load. desc is stored as both the title and the name.
     */
    private void parseVideo(String json){

        // The lists are cleared before the null check, so a null body leaves them empty.
        videoList.clear();
        nameList.clear();
        titleList.clear();
        if(json==null)
            return;
        try {
            JSONObject jsonObject=new JSONObject(json);
            // A missing or non-numeric code throws JSONException, which is caught below. Any code
            // other than 200 adds no entries and posts LOAD_FAILED.
            if(jsonObject.getInt("code")==200){
                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                JSONArray jsonArray=jsonObject1.getJSONArray("search_lists");

                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject2=jsonArray.getJSONObject(i);
                    System.out.println("jsonObject2========"+jsonObject2.toString());
                    String vid=jsonObject2.getString("vid");
                    // Only requires the title key to be present; its value is not kept.
                    jsonObject2.getString("title");
                    String desc=jsonObject2.getString("desc");
                    System.out.println("url========"+(videoUrl+vid));
                    String url="http://video.videohost.example/api/v1/getVideoUrl?vid=";
                    // For example, vid abc becomes the request address ending in
                    // getVideoUrl?vid=abc.
                    videoList.add(url+vid);
                    titleList.add(desc);
                    nameList.add(desc);
                }
                // The position field holds the tapped card, so that entry of videoList is the one
                // resolved.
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
     * Called from parseVideo on a worker thread. It starts a second thread for the play-address
     * request; the position argument picks the videoList entry.
     */
    public void getvideoUrl(int position){

        // With an empty list, no request is made and LOAD_FAILED is posted.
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
                    // The response goes on to parseUrl, which turns it into LOADED or LOAD_FAILED.
                    parseUrl(s);

                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }

    /**
     * Expects code 200 with the play address as a plain string under data; a non-string or missing
     * data throws and is caught as a failure.
     */
    private void parseUrl(String json){

        if(json==null)
            return;
        try {
            JSONObject jsonObject=new JSONObject(json);
            if(jsonObject.getInt("code")==200){

                // data holds the play address. Only this path posts LOADED, which dismisses the
                // dialog and opens the player; every other outcome posts LOAD_FAILED.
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
     * Message codes that the worker threads send and handleMessage switches on; each of the three
     * values is distinct.
     */
    public static final int LOADING=10010;
    public static final int LOADED=10011;
    public static final int LOAD_FAILED=10012;
    public void play(int pos) {
    }

    /**
     * Sends the tempurl field as url (handleMessage also passes tempurl in as the argument),
     * together with the chosen title and position, the whole nameList and videoList, the four card
     * arrays and chapter number 3, so VideoPlayer receives the full chapter rather than only one
     * video.
     */
    public void enterPlayer(String url){

        // The field position (the tapped card) picks the title, matching the entry resolved in
        // parseVideo.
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
        intent.putExtra("chapt",3);
        startActivity(intent);

    }
}
