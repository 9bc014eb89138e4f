/*
 * Shows a fixed four-row video list for chapter 2. On a tap, it resolves a play URL through two
 * chained HTTP requests and opens VideoPlayer. The row arrays feed the Chapter2Adapter list, and
 * the tapped index is kept in position. That index goes through a VIP-days check, then through
 * getPid, parseVideo, getvideoUrl and parseUrl, each request on a separate worker thread. The
 * workers only post LOADING, LOADED or LOAD_FAILED to mHandler, which drives the loading dialog
 * and, on success, launches the player with chapt set to 2. The layout is the same fragment_chapt1
 * resource, with the second marker view shown.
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
import com.dordevio.pinyincards.adapter.Chapter2Adapter;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaptFragment2 extends Fragment {

    /**
     * Fragment构造函数传递的内容标识
     */
    private static final String ARG_SHOW_TEXT = "text";
    /**
     * The three codes mHandler's switch handles. A code without a matching case is ignored after
     * super.handleMessage.
     */
    public static final int LOADING = 10010;
    public static final int LOADED = 10011;
    public static final int LOAD_FAILED = 10012;


    //列表
    private ArrayList<VideoBean> list = new ArrayList<>();
    private List<File> data = new ArrayList<>();
    private String url = "https://www.cardsvideo.example/youtubeVideo/searchDetailByTag?tag=";
    private String pidUrl = "https://www.cardsvideo.example/youtubeVideo/getVideo?pid=";
    private String videoUrl = "https://www.cardsvideo.example/youtubeVideo/getPlayUrl?vpurl=";
    private String tempurl = "";
    private String titles = "";
    /**
     * Used as the pid query value of the first request in getPid.
     */
    private String tag = "iqy_a_19rrgieffh";
    private String pid = "";
    /**
     * Holds one getVideoUrl request per search result, in response order. getvideoUrl picks the
     * entry at position, and enterPlayer sends the list as the tempurl extra.
     */
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Index of the tapped row. It selects the same index in videoList and titleList, so the search
     * results must number at least position + 1.
     */
    private int position = 0;
    private int cur_postion = 0;
    private int myposition = 0;

    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();
    private ArrayList<String> toNameList = new ArrayList<>();
    private ArrayList<String> toNumList = new ArrayList<>();
    private ArrayList<Integer> toimageList = new ArrayList<>();
    private ArrayList<String> toViewList = new ArrayList<>();

    /**
     * Parallel arrays: row i takes nums[i], images[i], names[i] and views[i], so all four need the
     * same length.
     */
    private String[] nums = {"01","02","03","04"};
    private String[] names = {"将word文档转换为pdf","隐藏底部的水平滚动条,更清爽","打空格时自动出现下划线,怎么办","空格位置显示为小圆点,怎么办"};
    private int[] images = {R.mipmap.aa_fm5,R.mipmap.aa_fm6,R.mipmap.aa_fm7,R.mipmap.aa_fm8};
    /**
     * Evaluated once when the instance's fields are initialised. A re-created view reuses these
     * values, while a new instance gets fresh ones.
     */
    private String[] views = {RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9)};

    private RecyclerView recyclerView;
    private Chapter2Adapter adapter;
    private TextView tv_w;
    private LinearLayout layout_banner;
    String cad_url;
    private PromptDialog promptDialog;

    /**
     * Fragment内容显示文本
     */
    private String mContentText;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;

    /**
     * Passing the text through setArguments keeps it available after the system re-creates the
     * fragment, because onCreate reads it from the Bundle.
     */
    public static ChaptFragment2 newInstance(String contentText) {
        ChaptFragment2 contentFragmemt = new ChaptFragment2();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SHOW_TEXT, contentText);
        contentFragmemt.setArguments(bundle);
        return contentFragmemt;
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
        // Inflates the same layout resource as chapter 1. initData runs first because initView
        // hands list to the new adapter.
        View rootView = inflater.inflate(R.layout.fragment_chapt1, container, false);
        initData();
        initView(rootView);

        return rootView;
    }

    private void initData() {

        // Clearing avoids duplicate rows when onCreateView runs again for this instance.
        list.clear();

        for(int i=0;i<nums.length;i++){
            VideoBean videoBean = new VideoBean();
            videoBean.setFlag(nums[i]);
            videoBean.setImage(images[i]);
            videoBean.setTitle(names[i]);
            videoBean.setPeople(views[i]);
            list.add(videoBean);

        }
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.chapt1_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new Chapter2Adapter(ChaptFragment2.this,list);
        recyclerView.setAdapter(adapter);
        // The handler's cases call this dialog. Taps, and so requests, can only come once the view
        // exists, so it is set by then.
        promptDialog = new PromptDialog(getActivity());

        imageView1 = rootView.findViewById(R.id.im_jiantou_1);
        imageView2 = rootView.findViewById(R.id.im_jiantou_2);
        imageView3 = rootView.findViewById(R.id.im_jiantou_3);
        imageView4 = rootView.findViewById(R.id.im_jiantou_4);
        imageView5 = rootView.findViewById(R.id.im_jiantou_5);

        // Of the five marker views, only the second is shown for this chapter.
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.VISIBLE);
        imageView3.setVisibility(View.GONE);
        imageView4.setVisibility(View.GONE);
        imageView5.setVisibility(View.GONE);
    }

    public void play(int positions) {
    }

    /**
     * Indexes 0 and 1 pass this first gate. From index 2 on, zero VIP days opens PayActivity when
     * logged in, or LoginActivity otherwise, and the method returns without fetching. Example:
     * index 2 with 0 VIP days while logged in opens PayActivity.
     */
    public void onItemClick(int cur_postion) {
        this.cur_postion = cur_postion;
        this.position = cur_postion;

        if(cur_postion>1){
            boolean isLogin = UserInfoUtil.getLoginState(getActivity());
            if(UserInfoUtil.getVipdays(getActivity())==0){
                if(isLogin){
                    startActivity(new Intent(getActivity(),PayActivity.class));

                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                return;
            }

        }
        getPid();
    }
    /**
     * Checks VIP days again without looking at the index, so with zero days even rows 0 and 1 are
     * redirected here. Otherwise it posts LOADING and prepares the first GET.
     */
    public void getPid(){
        boolean isLogin = UserInfoUtil.getLoginState(getActivity());
        if(UserInfoUtil.getVipdays(getActivity())==0){
            if(isLogin){
                startActivity(new Intent(getActivity(),PayActivity.class));

            }else{
                startActivity(new Intent(getActivity(),LoginActivity.class));
            }
            return;
        }
        mHandler.sendEmptyMessage(LOADING);
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("http://video.cardsvideo.example/api/v1/getVideos?pid="+tag)
                .method("GET", null)
                .build();
        final Call call = client.newCall(request);
        // The blocking execute call runs on a new thread, and parseVideo then runs on that worker,
        // not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //同步调用,返回Response,会抛出IO异常
                    Response response = call.execute();
                    String json = response.body().string();
                    System.out.println("s=========="+json);
                    parseVideo(json);



                } catch (IOException e) {
                    e.printStackTrace();
                    // IO failures post LOAD_FAILED so the handler dismisses the dialog and shows
                    // the toast.
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }

    private void parseVideo(String json) {
        // The lists are rebuilt on every fetch and stay index-aligned: entry i of each comes from
        // search result i.
        videoList.clear();
        nameList.clear();
        titleList.clear();
        if(json==null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code =jsonObject.getInt("code");
            // Any code other than 200 stops here, with no second request, and posts LOAD_FAILED.
            if(code==200){
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("search_lists");
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    System.out.println("jsonObject2========"+jsonObject2.toString());
                    String vid = jsonObject2.getString("vid");
                    // The result is unused, but a missing title key throws JSONException and turns
                    // the whole fetch into LOAD_FAILED.
                    jsonObject2.getString("title");
                    String desc = jsonObject2.getString("desc");
                    System.out.println("url========"+videoUrl+vid);
                    // The request URL is keyed by vid. desc is added to titleList, for the title
                    // lookup, and to nameList, for the player extra.
                    videoList.add("http://video.cardsvideo.example/api/v1/getVideoUrl?vid="+vid);
                    titleList.add(desc);
                    nameList.add(desc);

                }
                // Starts the second request only once every result is parsed, selecting the result
                // that matches the tapped row.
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
     * The position parameter hides the field of the same name, and parseVideo passes that field.
     * The method issues the second GET on another worker thread and passes the body to parseUrl.
     */
    public void getvideoUrl(int position) {
        // An empty list posts LOAD_FAILED with no request. position must be below the list size.
        if(videoList==null||videoList.size()<=0){
            mHandler.sendEmptyMessage(LOAD_FAILED);
            return;
        }
        String qiyiurl = videoList.get(position);
        System.out.println("qiyiurl========="+qiyiurl);
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(qiyiurl)
                .method("GET", null)
                .build();
        final Call call = client.newCall(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //同步调用,返回Response,会抛出IO异常
                    Response response = call.execute();
                    String json = response.body().string();
                    parseUrl(json);

                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }

    /**
     * A 200 code stores the data string in tempurl and only then posts LOADED, so the handler sees
     * the new URL. Other codes, or a missing code or data key, post LOAD_FAILED.
     */
    private void parseUrl(String json) {
        if(json==null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code =jsonObject.getInt("code");
            if(code==200){
                tempurl = jsonObject.getString("data");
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
     * Bound by the no-argument constructor to the Looper of the thread that creates the fragment.
     * The dialog, toast and navigation therefore run on that thread, while the workers only send
     * codes.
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
                    // Skips the player or toast when the fragment is no longer attached, because
                    // there would be no activity to start from or show in.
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
     * titleList.get(position) needs position within the list. The url extra is the tempurl field
     * set by parseUrl. The name and request lists plus the four row arrays go to the player, and
     * chapt=2 identifies the sending chapter.
     */
    public void enterPlayer(String playUrl){
        titles = titleList.get(position);
        Intent intent = new Intent(getActivity(), VideoPlayer.class);
        intent.putExtra("flag",1);
        intent.putExtra("url",tempurl);
        intent.putExtra("isLive", false);
        intent.putExtra("title", titles);
        intent.putExtra("isLocal", false);
        intent.putExtra("name",nameList);
        intent.putExtra("tempurl",videoList);
        intent.putExtra("array1",nums);
        intent.putExtra("array2",names);
        intent.putExtra("array3",views);
        intent.putExtra("array4",images);
        intent.putExtra("position",position);
        intent.putExtra("chapt",2);
        startActivity(intent);
    }
}
