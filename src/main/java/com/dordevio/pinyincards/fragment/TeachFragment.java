/*
 * Shows a fixed list of eight video entries and, when one is picked, resolves a play address
 * through three chained HTTP requests before it opens MPlayerActivity. play checks payment and
 * login state and maps the position to a tag, then getPid requests by tag. parsePid takes the
 * first pid, getVideo fetches that item's videos, parseVideo builds the video, title and name
 * lists, getvideoUrl requests one entry and parseUrl stores the answer in tempurl. Each request
 * runs on its own new Thread, and mHandler carries LOADING, LOADED and LOAD_FAILED to the thread
 * that owns it, where the dialog and the player start are handled. The fields tag, pid, the three
 * lists, tempurl and cur_postion are shared between these steps, so each step depends on the one
 * before having set them.
 */
package com.dordevio.pinyincards.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.adapter.VideoRecyclerViewAdapter;
import com.dordevio.pinyincards.api.MPlayerActivity;
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.LockUitl;
import com.dordevio.pinyincards.utils.MarketUtils;
import com.dordevio.pinyincards.utils.PropertiesUtils;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachFragment extends Fragment {
    private String mContentText;
    private static final String ARG_SHOW_TEXT = "text";
    private ArrayList<VideoBean> list = new ArrayList<>();
    private VideoRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private PromptDialog promptDialog;
    public static final int LOADING = 10010;
    public static final int LOADED = 10011;
    /**
     * Posted by each failing step of the request chain; it is handled by dismissing the dialog and
     * showing a failure toast.
     */
    public static final int LOAD_FAILED = 10012;
    String cad_url;
    private LinearLayout layout_banner;
    public static TeachFragment newInstance(String content) {
        TeachFragment fragment = new TeachFragment();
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
        View view = inflater.inflate(R.layout.fragment_teach, container, false);
        initData();
        initView(view);
        return view;

    }
    private void initData() {
        // Clearing first keeps the list at eight entries when onCreateView runs again for a
        // recreated view.
        list.clear();
        VideoBean v1 = new VideoBean();
        v1.setImage(R.mipmap.video_icon1);
        v1.setTitle("Word基础教学");
        v1.setType("基础");
        v1.setFlag("热门");
        v1.setPeople("12098");
        list.add(v1);
        VideoBean v2 = new VideoBean();
        v2.setImage(R.mipmap.video_icon2);
        v2.setTitle("Word文档处理教程");
        v2.setType("进阶");
        v2.setFlag("推荐");
        v2.setPeople("29013");
        list.add(v2);
        VideoBean v3 = new VideoBean();
        v3.setImage(R.mipmap.video_icon3);
        v3.setTitle("Word高级教程");
        v3.setType("高级");
        v3.setFlag("热门");
        v3.setPeople("12098");
        list.add(v3);
        VideoBean v4 = new VideoBean();
        v4.setImage(R.mipmap.video_icon4);
        v4.setTitle("Word常用技巧");
        v4.setType("高级");
        v4.setFlag("推荐");
        v4.setPeople("14125");
        list.add(v4);
        VideoBean v5 = new VideoBean();
        v5.setImage(R.mipmap.video_icon5);
        v5.setTitle("Word高质量原创教程");
        v5.setType("高级");
        v5.setFlag("热门");
        v5.setPeople("24176");
        list.add(v5);
        VideoBean v6 = new VideoBean();
        // Images repeat from the sixth entry on; play maps the position in this list to a tag, not
        // the title.
        v6.setImage(R.mipmap.video_icon1);
        v6.setTitle("Word实用教程");
        v6.setType("高级");
        v6.setFlag("热门");
        v6.setPeople("14188");
        list.add(v6);
        VideoBean v7 = new VideoBean();
        v7.setImage(R.mipmap.video_icon2);
        v7.setTitle("Word经典教程");
        v7.setType("进阶");
        v7.setFlag("推荐");
        v7.setPeople("12976");
        list.add(v7);
        VideoBean v8 = new VideoBean();
        v8.setImage(R.mipmap.video_icon3);
        v8.setTitle("Word自学视频");
        v8.setType("高级");
        v8.setFlag("热门");
        v8.setPeople("23176");
        list.add(v8);
    }
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.teach_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoRecyclerViewAdapter(this, list);
        recyclerView.setAdapter(adapter);
        // promptDialog is created only here, after the view is inflated, and mHandler uses it for
        // every message it handles.
        promptDialog = new PromptDialog(getActivity());
    }
    private int cur_postion = 0;
    /**
     * Example with Share.PAY 1 and getVipdays 0: position 3 stops here and opens PayActivity or
     * LoginActivity. Position 1 passes this check, which needs position > 1, but getPid stops it
     * because cur_postion is above 0, so only position 0 reaches the network. When getVipdays is
     * nonzero, positions 0 to 7 all start loading.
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
                return;
            }
        }
        // Several positions share a tag: 0 and 7 use yt_word3, and 3 and 6 use yt_word4, so those
        // items request the same tag. A position outside 0..7 matches no case and starts no
        // request.
        switch (position){
            case 0:
                tag ="yt_word3";
                getPid();
                break;
            case 1:
                tag ="yt_word1";
                getPid();
                break;
            case 2:
                tag ="yt_word2";
                getPid();
                break;
            case 3:
                tag ="yt_word4";
                getPid();
                break;
            case 4:
                tag ="yt_word5";
                getPid();
                break;
            case 5:
                tag ="yt_word6";
                getPid();
                break;
            case 6:
                tag ="yt_word4";
                getPid();
                break;
            case 7:
                tag ="yt_word3";
                getPid();
                break;
        }
    }
    public void read(int position) {

    }
    public void enterActivity(Class clazz) {
        Intent intent = new Intent(getContext(), clazz);
        intent.putExtra("flag", 0);
        startActivity(intent);
    }
    //跳转
    public void pushApp(Activity activity) {
        // Looks up the market name for Share.MARKET from properties, opens the app detail page for
        // Share.PACKAGENAME, then sets the ping lock to true.
        String value = PropertiesUtils.getMarkeyName(activity, Share.MARKET);
        MarketUtils.launchAppDetail(activity, Share.PACKAGENAME, value);
        LockUitl.setPingLock(activity, true);
    }
    private String url = "https://media.example/youtubeVideo/searchDetailByTag?tag=";
    private String pidUrl = "https://media.example/youtubeVideo/getVideo?pid=";
    private String videoUrl = "https://media.example/youtubeVideo/getPlayUrl?vpurl=";
    public void getPid(){
        // This check reads only cur_postion and getVipdays, not Share.PAY, so it applies even when
        // play's own check was skipped.
        if(cur_postion>0) {
            boolean isLogined = UserInfoUtil.getLoginState(getActivity());
            boolean isVip = UserInfoUtil.getVipdays(getActivity()) == 0;
            if (isVip) {
                if (isLogined) {
                    startActivity(new Intent(getActivity(), PayActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                return;
            }
        }
        // LOADED is sent only from parseUrl, and only when the last response has code 1. Every
        // failure on the way posts LOAD_FAILED, which dismisses this dialog.
        mHandler.sendEmptyMessage(LOADING);
        //使用OkHttp框架来发起请求,获取连接网络,下载数据
        OkHttpClient client = new OkHttpClient();
        // The tag must be assigned before getPid is called, because it chooses the item the server
        // looks up.
        Request request = new Request.Builder().url(url+tag).method("GET", null).build();
        final Call call = client.newCall(request);
        //开辟子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                //执行
                try {
                    // execute blocks until the response arrives, so it runs on this worker thread;
                    // network work on the main thread throws NetworkOnMainThreadException.
                    Response response = call.execute();
                    String s = response.body().string();
                    System.out.println("s=========="+s);
                    // parsePid and every later step run on worker threads, so all UI work goes
                    // through mHandler.
                    parsePid(s);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }
    /**
     * Expects {"code":1,"data":[{"pid":...}]} and uses only the first element of data. Any other
     * code ends the chain with LOAD_FAILED.
     */
    public void parsePid(String string){
        if(string==null){
            return;
        }
        try {
            JSONObject object = new JSONObject(string);
            int code = object.getInt("code");
            if(code==1){
                JSONArray array = object.getJSONArray("data");
                // An empty data array makes getJSONObject(0) throw JSONException, which also ends
                // the chain with LOAD_FAILED.
                JSONObject first = array.getJSONObject(0);
                pid =first.getString("pid");
                // getVideo reads pid from the field, so pid must be assigned before the call.
                getVideo();
            }else{
                mHandler.sendEmptyMessage(LOAD_FAILED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(LOAD_FAILED);
        }
    }

    public void getVideo(){
        //使用OkHttp框架来发起请求,获取连接网络,下载数据
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(pidUrl+pid).method("GET", null).build();
        final Call call = client.newCall(request);
        //开辟子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                //执行
                try {
                    Response response = call.execute();
                    String s = response.body().string();
                    System.out.println("s=========="+s);
                    // parseVideo starts the third request itself when the code is 1.
                    parseVideo(s);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    private int position = 0;
    private int myposition = 0;
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();
    private void parseVideo(String string){
        // The lists are cleared before parsing so a previous item's videos never mix in; they are
        // cleared even when parsing then fails.
        videoList.clear();
        titleList.clear();
        nameList.clear();
        if(string==null){
            return;
        }
        try {
            JSONObject object = new JSONObject(string);
            int code = object.getInt("code");
            if(code==1){
                JSONObject data = object.getJSONObject("data");
                JSONArray array = data.getJSONArray("videos");
                for(int i=0;i<array.length();i++){
                    JSONObject video = array.getJSONObject(i);
                    System.out.println("jsonObject2========"+video.toString());
                    // A missing vpurl or vtitle in any element throws JSONException after the
                    // earlier elements were added, which leaves the lists partly filled.
                    String vpurl = video.getString("vpurl");
                    String vtitle = video.getString("vtitle");
                    System.out.println("url========"+videoUrl+vpurl);
                    // Each entry is videoUrl with vpurl appended unencoded. titleList and nameList
                    // get the same title, so index i in all three lists refers to one video.
                    videoList.add(videoUrl+vpurl);
                    titleList.add(vtitle);
                    nameList.add(vtitle);
                }
                // The field position is never reassigned in this class, so this always requests
                // index 0, the first video.
                getvideoUrl(position);
            }else{
                mHandler.sendEmptyMessage(LOAD_FAILED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(LOAD_FAILED);
        }
    }
    public void getvideoUrl(int iposition){
        // An empty video list ends the chain here with LOAD_FAILED.
        if(videoList==null || videoList.size()<=0){
            mHandler.sendEmptyMessage(LOAD_FAILED);
            return;
        }
        // iposition must be below videoList.size(), otherwise get throws
        // IndexOutOfBoundsException.
        String urls = videoList.get(iposition);
        //使用OkHttp框架来发起请求,获取连接网络,下载数据
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urls).method("GET", null).build();
        final Call call = client.newCall(request);
        //开辟子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                //执行
                try {
                    Response response = call.execute();
                    String s = response.body().string();
                    parseUrl(s);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }
    private String tempurl = "";
    private String titles = "";
    private void parseUrl(String string){
        if(string==null){
            return;
        }
        try {
            JSONObject object = new JSONObject(string);
            int code = object.getInt("code");
            if(code==1){
                // Here data is a plain string rather than the object or array of the earlier
                // responses. tempurl is written on the worker thread and read when LOADED is
                // handled.
                tempurl = object.getString("data");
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
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * Looper of the thread that constructs the fragment. The worker threads only post message
     * codes, and all dialog, toast and activity work happens here.
     */
    android.os.Handler mHandler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LOADING:
                    promptDialog.showLoading("加载中...");
                    break;
                case LOADED:
                    promptDialog.dismiss();
                    // A response can arrive after the fragment is detached; without isAdded,
                    // getActivity returns null and startActivity throws IllegalStateException.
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
     * Every item opens MPlayerActivity. The extra
     * "tempurl" carries videoList, which holds the getPlayUrl request addresses and not resolved
     * play URLs.
     */
    public void enterPlayer(String url){
        // The title comes from the same fixed index 0 that was requested, so the title and the
        // play address belong to one video.
        titles = titleList.get(position);
        Intent intent ;
        if(cur_postion==0){
            intent = new Intent(getActivity(), MPlayerActivity.class);
        }else{
            intent = new Intent(getActivity(), MPlayerActivity.class);
        }
        intent.putExtra("flag", 1);
        // Reads the field tempurl, which parseUrl set just before it posted LOADED.
        intent.putExtra("url", tempurl);
        intent.putExtra("isLive", false);
        intent.putExtra("title", titles);
        intent.putExtra("isLocal", false);
        // nameList is passed as a Serializable ArrayList extra, parallel by index to videoList.
        intent.putExtra("name",nameList);
        intent.putExtra("tempurl",videoList);
        startActivity(intent);
    }
    private String tag = "yt_word1";
    private String pid = "";
}
