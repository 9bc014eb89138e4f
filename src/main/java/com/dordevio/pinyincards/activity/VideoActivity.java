/*
 * Shows eight fixed course entries and, when one is played, resolves it to a play address through
 * three chained GET requests before opening MPlayerActivity. play(position) first checks VIP days,
 * then maps the position to a tag; getPid, getVideo and getvideoUrl each run one request on a new
 * thread, and each parse step starts the next request. Worker threads write the shared fields pid,
 * videoList, titleList, nameList and tempurl, and report progress through mHandler. mHandler runs
 * on the main thread, shows or dismisses the loading dialog, and opens the player only after
 * LOADED.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.adapter.VideoRecyclerViewAdapter;
import com.dordevio.pinyincards.api.MPlayerActivity;
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.LockUitl;
import com.dordevio.pinyincards.utils.MarketUtils;
import com.dordevio.pinyincards.utils.PropertiesUtils;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends Activity {
    private RecyclerView recyclerView;
    private VideoRecyclerViewAdapter adapter;
    private ArrayList<VideoBean> list = new ArrayList<>();
    /**
     * Base for the first request: the tag is appended, e.g. tag yt_word1 is added straight after
     * the final "=".
     */
    private String url = "https://videos.example/youtubeVideo/searchDetailByTag?tag=";
    /**
     * Base for the second request, completed with the pid parsed from the first response.
     */
    private String pidUrl = "https://videos.example/youtubeVideo/getVideo?pid=";
    /**
     * Prefix joined to each vpurl to build the request URLs that are stored in videoList.
     */
    private String videoUrl = "https://videos.example/youtubeVideo/getPlayUrl?vpurl=";
    private String tempurl = "";
    private LinearLayout back;
    String cad_url;
    private String titles = "";
    private String tag = "yt_word1";
    private String pid = "";
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    private TextView tv_title;
    private PromptDialog promptDialog;
    /**
     * Never reassigned in the shown code, so getvideoUrl and enterPlayer always use the first
     * video of a course.
     */
    private int position = 0;
    private int myposition = 0;
    private ArrayList<String> urlList = new ArrayList<>();
    /**
     * Message codes for mHandler. Worker threads send them, and they are handled on the main
     * thread.
     */
    public static final int LOADING = 10010;
    public static final int LOADED = 10011;
    public static final int LOAD_FAILED = 10012;

    /**
     * initData runs before initView so that the list already holds all eight entries when the
     * adapter is attached.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_video);
        initData();
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.videoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoRecyclerViewAdapter(this, list);
        recyclerView.setAdapter(adapter);
        // mHandler's LOADING case uses this dialog, so play must not be reached before initView
        // has run.
        promptDialog = new PromptDialog(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("视频教学");
    }

    /**
     * Explicit indices 0 to 7 append in order. Each index must match the case of the same number
     * in play, which picks that entry's tag.
     */
    private void initData() {
        list.clear();
        VideoBean videoBean = new VideoBean();
        videoBean.setImage(R.mipmap.video_icon1);
        videoBean.setTitle("Word基础教学");
        videoBean.setType("基础");
        videoBean.setFlag("热门");
        videoBean.setPeople("12098");
        list.add(0, videoBean);
        VideoBean videoBean1 = new VideoBean();
        videoBean1.setImage(R.mipmap.video_icon2);
        videoBean1.setTitle("Word文档处理教程");
        videoBean1.setType("进阶");
        videoBean1.setFlag("推荐");
        videoBean1.setPeople("29013");
        list.add(1, videoBean1);

        VideoBean videoBean2 = new VideoBean();
        videoBean2.setImage(R.mipmap.video_icon3);
        videoBean2.setTitle("Word高级教程");
        videoBean2.setType("高级");
        videoBean2.setFlag("热门");
        videoBean2.setPeople("12098");
        list.add(2, videoBean2);

        VideoBean videoBean3 = new VideoBean();
        videoBean3.setImage(R.mipmap.video_icon4);
        videoBean3.setTitle("Word常用技巧");
        videoBean3.setType("高级");
        videoBean3.setFlag("推荐");
        videoBean3.setPeople("14125");
        list.add(3, videoBean3);

        VideoBean videoBean4 = new VideoBean();
        videoBean4.setImage(R.mipmap.video_icon5);
        videoBean4.setTitle("Word高质量原创教程");
        videoBean4.setType("高级");
        videoBean4.setFlag("热门");
        videoBean4.setPeople("24176");
        list.add(4, videoBean4);

        VideoBean videoBean5 = new VideoBean();
        videoBean5.setImage(R.mipmap.video_icon1);
        videoBean5.setTitle("Word实用教程");
        videoBean5.setType("高级");
        videoBean5.setFlag("热门");
        videoBean5.setPeople("14188");
        list.add(5, videoBean5);

        VideoBean videoBean6 = new VideoBean();
        videoBean6.setImage(R.mipmap.video_icon2);
        videoBean6.setTitle("Word经典教程");
        videoBean6.setType("进阶");
        videoBean6.setFlag("推荐");
        videoBean6.setPeople("12976");
        list.add(6, videoBean6);

        VideoBean videoBean7 = new VideoBean();
        videoBean7.setImage(R.mipmap.video_icon3);
        videoBean7.setTitle("Word自学视频");
        videoBean7.setType("高级");
        videoBean7.setFlag("热门");
        videoBean7.setPeople("23176");
        list.add(7, videoBean7);
    }

    private void showPingDialog() {

    }

    public void read(int position) {
    }

    private int cur_postion = 0;

    /**
     * Positions 0 and 1 skip the check here. getPid repeats it for any cur_postion above 0, so
     * position 1 is still checked there: with 0 VIP days it opens PayActivity or LoginActivity and
     * sends no request.
     */
    public void play(int position) {
        // Saved before the check because getPid reads it for its own check.
        cur_postion = position;
        if (position > 1) {
            boolean vip = UserInfoUtil.getLoginState(this);
            int count = UserInfoUtil.getVipdays(this);
            // without VIP days, send the user to pay or log in
            if (count == 0) {
                // The login state picks the target: a logged-in user goes to payment, anyone else
                // to login.
                if (vip) {
                    startActivity(new Intent(this, PayActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                return;
            }
        }

        // Some positions share a tag, e.g. 0 and 7 both search yt_word3. A position outside 0 to 7
        // matches no case and starts nothing.
        switch (position) {
            case 0:
                //Word基础教学
                tag = "yt_word3";
                getPid();
                break;
            case 1:
                //Word文档处理教程
                tag = "yt_word1";
                getPid();
                break;
            case 2:
                //Word高级教程
                tag = "yt_word2";
                getPid();
                break;
            case 3:
                //Word常用技巧
                tag = "yt_word4";
                getPid();
                break;
            case 4:
                //Word高质量原创教程
                tag = "yt_word5";
                getPid();
                break;
            case 5:
                //Word实用教程
                tag = "yt_word6";
                getPid();
                break;
            case 6:
                //Word经典教程
                tag = "yt_word4";
                getPid();
                break;
            case 7:
                //Word自学视频
                tag = "yt_word3";
                getPid();
                break;
        }
    }

    /**
     * The flag extra is fixed at 0 here; enterPlayer sends 1.
     */
    public void enterActivity(Class<?> cls) {
        Intent intent = new Intent(VideoActivity.this, cls);
        intent.putExtra("flag", 0);
        startActivity(intent);
    }

    /**
     * Opens this package's detail page in the market app named by the Share.MARKET property, then
     * sets the ping lock.
     */
    public void pushApp(Activity context) {
        String markeyName = PropertiesUtils.getMarkeyName(context, Share.MARKET);
        MarketUtils.launchAppDetail(context, Share.PACKAGENAME, markeyName);
        LockUitl.setPingLock(context, true);
    }

    /**
     * Runs on the main thread. Only the network call runs on the worker thread.
     */
    public void getPid() {

        if(cur_postion>0) {
            boolean vip = UserInfoUtil.getLoginState(this);
            int count = UserInfoUtil.getVipdays(this);
            if (count == 0) {
                if (vip) {
                    startActivity(new Intent(this, PayActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                return;
            }
        }

        // Only a successful parseUrl sends LOADED; if any later step fails, LOAD_FAILED closes the
        // loading dialog.
        mHandler.sendEmptyMessage(LOADING);
        // execute() blocks, so it is called on a new thread. Every later step, up to sending
        // LOADED, then runs on that worker.
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url + tag)
                .method("GET", null)
                .build();
        final Call call = client.newCall(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    okhttp3.Response response = call.execute();
                    //得到从网上获取资源，转换成我们想要的类型
                    String s = response.body().string();
                    System.out.println("s==========" + s);
                    parsePid(s);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread. A code other than 1 fails. Only the first element of data is
     * used, so an empty data array throws JSONException and sends LOAD_FAILED.
     */
    public void parsePid(String s) {
        if (s == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                pid = jsonObject2.getString("pid");
                // Starts the second request from this worker; pid is written before that request's
                // URL is built.
                getVideo();
            }else{
                mHandler.sendEmptyMessage(LOAD_FAILED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(LOAD_FAILED);
        }
    }

    public void getVideo() {
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(pidUrl + pid)
                .method("GET", null)
                .build();
        final Call call = client.newCall(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    okhttp3.Response response = call.execute();
                    //得到从网上获取资源，转换成我们想要的类型
                    String s = response.body().string();
                    System.out.println("s==========" + s);
                    parseVideo(s);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }

    private ArrayList<String> nameList = new ArrayList<>();

    /**
     * The three lists are cleared first so that entries from a course played earlier are not mixed
     * in.
     */
    private void parseVideo(String s) {
        videoList.clear();
        titleList.clear();
        nameList.clear();

        if (s == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("videos");
                // Each element adds one request URL and its title at the same index, so videoList,
                // titleList and nameList stay parallel; titleList and nameList hold the same
                // titles. A missing vpurl or vtitle throws after earlier elements were already
                // added.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    System.out.println("jsonObject2========" + jsonObject2.toString());
                    String vpurl = jsonObject2.getString("vpurl");
                    String vtitle = jsonObject2.getString("vtitle");
                    System.out.println("url========" + videoUrl + vpurl);
                    videoList.add(videoUrl + vpurl);
                    titleList.add(vtitle);
                    nameList.add(vtitle);
                }
                // Passes the field position, which stays 0, so only the first video's address is
                // requested.
                getvideoUrl(position);
            }else{
                mHandler.sendEmptyMessage(LOAD_FAILED);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(LOAD_FAILED);
        }
    }

    public void getvideoUrl(int position) {
        // An empty list sends no request, only LOAD_FAILED. The index must be below the list size.
        if (videoList != null && videoList.size() > 0) {
            // This local url shadows the search-base field of the same name.
            String url = videoList.get(position);
            final OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)
                    .method("GET", null)
                    .build();
            final Call call = client.newCall(request);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        okhttp3.Response response = call.execute();
                        //得到从网上获取资源，转换成我们想要的类型
                        String s = response.body().string();
                        parseUrl(s);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(LOAD_FAILED);
                    }
                }
            }).start();
        } else {
            mHandler.sendEmptyMessage(LOAD_FAILED);
        }
    }

    /**
     * Expects a code of 1 and a string data field holding the play address.
     */
    private void parseUrl(String s) {
        if (s == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                // Stored before LOADED is sent because the handler reads tempurl on the main
                // thread when it opens the player.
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
     * Created on the main thread during activity construction, so messages from the worker threads
     * are handled there.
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
                    // The dialog is dismissed before the player starts, so it is not left showing
                    // when the user returns.
                    promptDialog.dismiss();
                    enterPlayer(tempurl);
                    break;
                case LOAD_FAILED:
                    promptDialog.dismiss();
                    ToastUtil.showToast(VideoActivity.this,"加载失败");
                    break;
            }
        }
    };

    /**
     * Every position opens MPlayerActivity. The url extra
     * reads the field, and the "tempurl" extra carries the whole request list so the player can
     * switch episodes.
     */
    public void enterPlayer(String tempurl) {
        Intent intent = null;
        // Uses the field position, so the title is always that of the first video in titleList.
        titles = titleList.get(position);
        if (cur_postion == 0) {
            intent = new Intent(this, MPlayerActivity.class);
        } else {
            intent = new Intent(this, MPlayerActivity.class);

        }
        intent.putExtra("flag", 1);
        // Reads the field directly; it holds the same value as the tempurl parameter passed from
        // the LOADED case.
        intent.putExtra("url", VideoActivity.this.tempurl);
        intent.putExtra("isLive", false);
        intent.putExtra("title", titles);
        intent.putExtra("isLocal", false);
        intent.putExtra("name", nameList);
        intent.putExtra("tempurl", videoList);
        startActivity(intent);
    }
}
