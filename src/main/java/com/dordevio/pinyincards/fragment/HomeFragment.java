/*
 * Drives the home screen, which has an image banner, a list of three category cards, and tiles
 * that either start a new Word document, open the teaching screen, or load and play a video album.
 * A video tap sets the album key in tag and calls getPid. getPid runs a GET on a worker thread,
 * parseVideo fills videoList, titleList and nameList, getvideoUrl fetches the play address for the
 * entry at position, and parseUrl stores that address in tempurl. Progress goes back through
 * mHandler messages, which show or close the loading dialog and finally open the player. Several
 * paths first check login state and VIP days, and send the user to payment or login when no days
 * remain.
 */
package com.dordevio.pinyincards.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.utils.PublicFuncation;
import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.JianliActivity;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.TeachActivity;
import com.dordevio.pinyincards.activity.WordActivity;
import com.dordevio.pinyincards.activity.Web1Activity;
import com.dordevio.pinyincards.adapter.FenleiAdapter;
import com.dordevio.pinyincards.adapter.GlideImageLoader;
import com.dordevio.pinyincards.api.MPlayerActivity;
import com.dordevio.pinyincards.bean.FenleiBean;
import com.dordevio.pinyincards.data.Constants;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.LockUitl;
import com.dordevio.pinyincards.utils.SharedPreferencesUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.utils.ToastUtil;
import com.dordevio.pinyincards.view.CancelListener;
import com.dordevio.pinyincards.view.CommomDialog;
import com.dordevio.pinyincards.view.Util;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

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

/**
 * The fragment is the click listener for its own tiles, and it is handed to FenleiAdapter together
 * with mlist.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {



    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    /**
     * Sent as the "flag" extra by enterActivity, goTeachActivity and goActivity. The only
     * assignment in this class is the tuwen tile setting it to 0, so it stays at 0.
     */
    private int flag = 0;
    /**
     * Written by play and read by enterPlayer.
     */
    private int cur_position = 0;
    //文字
    private static final String ARG_SHOW_TEXT = "text";
    private String mContentText;

    /**
     * When true, getPid requires non-zero VIP days before loading anything. The banner and play(2)
     * do not touch it, so they reuse whatever value the last tile click left.
     */
    private boolean isEnter = false;
    private String videoUrl = "https://www.media-host.example/youtubeVideo/getPlayUrl?vpurl=";//getPlayurl
    /**
     * Filled by parseUrl just before LOADED is posted, and sent to the player by enterPlayer.
     */
    private String tempurl = "";//视频播放地址
    private String titles = "";
    /**
     * Album key appended to the getVideos request in getPid. Every video entry point overwrites it
     * before calling getPid.
     */
    private String tag = "iqy_a_19rrh8nkvx";
    private String pid="";

    /**
     * The three lists are filled row by row in parseVideo, so they always have the same length.
     * This one holds the per-video request addresses built from each vid.
     */
    private ArrayList<String> videoList = new ArrayList<>();//视频列表
    private ArrayList<String> titleList = new ArrayList<>();//视频列表title
    /**
     * This class never reassigns it, so getvideoUrl and enterPlayer both use the first video of
     * the album.
     */
    private int position = 0;//播放视频的索引

    private ArrayList<String> nameList = new ArrayList<>();//视频名字列表
    private ArrayList<String> urlList = new ArrayList<>();

    private PromptDialog promptDialog;
    /**
     * LOADING shows the loading dialog. LOADED closes it and opens the player. LOAD_FAILED closes
     * it and shows a toast.
     */
    public static final int LOADING = 10010;
    public static final int LOADED = 10011;
    public static final int LOAD_FAILED = 10012;
    private ArrayList<FenleiBean> mlist = new ArrayList<>();
    private FenleiAdapter adapter;
    /**
     * The text is stored under ARG_SHOW_TEXT and read back into mContentText in onCreate.
     */
    public static HomeFragment newInstance(String text) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }
    private Banner banner;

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


        View view = inflater.inflate(R.layout.fragment_home_1, container, false);

        initView(view);
        return view;
    }
    private ImageView image_word;
    private ImageView image_tuwen;
    private ImageView image_video;

    /**
     * promptDialog must exist before any tile can post LOADING, because the handler uses it.
     * initData runs before the adapter is created, so the adapter starts with the three rows
     * already in mlist.
     */
    private void initView(View view) {
        promptDialog =new PromptDialog(getActivity());
        // Raw list of drawable resource ids, which GlideImageLoader turns into banner images.
        List images=new ArrayList();//定义一个图片集合
        images.add(R.mipmap.word_banner1);
        images.add(R.mipmap.word_banner2);
        images.add(R.mipmap.word_banner3);
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.start();
        // Every banner page loads the same album, and isEnter keeps its previous value.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                tag = "iqy_a_19rrgjdlb5";
                getPid();
            }
        });
        initData();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.home_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FenleiAdapter(this, mlist);
        recyclerView.setAdapter(adapter);

        image_word = (ImageView) view.findViewById(R.id.image_word);
        image_tuwen = (ImageView) view.findViewById(R.id.home_tuwen);
        image_video = (ImageView) view.findViewById(R.id.im_spjc);
        layout2 = (LinearLayout) view.findViewById(R.id.home_layout_1);
        layout3 = (LinearLayout) view.findViewById(R.id.home_layout_2);
        layout4 = (LinearLayout) view.findViewById(R.id.home_layout_3);

        image_tuwen.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        image_word.setOnClickListener(this);
        image_video.setOnClickListener(this);
    }

    /**
     * The list is cleared first so that a recreated view shows three rows again, not six.
     */
    private void initData() {
        mlist.clear();
        FenleiBean bean = new FenleiBean();
        bean.setPicture(R.mipmap.home_banner2);
        bean.setTitle("海量文档 轻松编辑");
        bean.setMsg("文档编辑");
        mlist.add(bean);


        FenleiBean bean1 = new FenleiBean();
        bean1.setPicture(R.mipmap.home_banner1);
        bean1.setTitle("各类模版 应有尽有");
        bean1.setMsg("简历模版");
        mlist.add(bean1);


        FenleiBean bean2 = new FenleiBean();
        bean2.setPicture(R.mipmap.home_banner3);
        bean2.setTitle("从新手到大神只需看这");
        bean2.setMsg("高级课程");
        mlist.add(bean2);
    }

    private String url="https://www.kdocs.cn/office/w/new/224141017-0?from=docs&source=docsWeb";
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //文档编辑
            case R.id.image_word:
                createWordFile();
                break;
            case R.id.home_tuwen:
                flag = 0;
                goTeachActivity();
                break;
            case R.id.im_spjc:
                isEnter = false;
                tag = "iqy_a_19rrh9sfpx";
                getPid();
                break;
            case R.id.home_layout_1:
                isEnter = false;
                tag = "iqy_a_19rrh8nkvx";
                getPid();
                break;
            //需要vip
            case R.id.home_layout_2:
                isEnter = true;
                tag = "iqy_a_19rrgieffh";
                getPid();
                break;
            //需要vip
            case R.id.home_layout_3:
                isEnter = true;
                tag = "iqy_a_19rrgjdlb5";
                getPid();
                break;

        }
    }


    /**
     * The AD flag makes the folder setup and the DocxUtils init run only on the first call ever.
     * After that, the stored counter grants free documents.
     */
    private void createWordFile(){
        boolean ad = SharedPreferencesUtil.getAD(getActivity());
        if(!ad){
            SharedPreferencesUtil.setAD(getActivity(),true);
            String srcPath = Constants.getWordpath();
            PublicFuncation.creatCacheFolder(srcPath);
            DocxUtils.getInstance().init(srcPath);
        }


        int time = SharedPreferencesUtil.getTimes(getActivity());
        // If Share.freetime were 3, calls finding 0, 1 and 2 create a document and store 1, 2 and
        // 3. The fourth call finds 3 and falls through to the VIP check.
        if(time<Share.freetime){
            SharedPreferencesUtil.setTimes(getActivity(),time+1);
            DocxUtils.getInstance().createNewDocx(getActivity());
        }else{
           boolean  loginState = UserInfoUtil.getLoginState(getActivity());
            int day = UserInfoUtil.getVipdays(getActivity());
            // Only exactly zero days blocks the action. Any other value creates the document.
            if(day==0){
                //没有vip了
                if (loginState) {
                    startActivity(new Intent(getActivity(), PayActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }else{
                DocxUtils.getInstance().createNewDocx(getActivity());
            }
        }
    }



    /**
     * The first call is marked in LockUitl and goes straight to enterActivity. That method applies
     * its own VIP check, so even this pass reaches WordActivity only when vip days are non-zero.
     */
    private void goWordActivity() {
        boolean first = LockUitl.getFirst(getActivity());
        if (!first) {
            LockUitl.setFirst(getActivity(), true);
            enterActivity(WordActivity.class);
        } else {
            boolean loginState = UserInfoUtil.getLoginState(getActivity());
            int day = UserInfoUtil.getVipdays(getActivity());
            if(day==0){
                //没有vip了
                if (loginState) {
                    startActivity(new Intent(getActivity(), PayActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }else{
                enterActivity(WordActivity.class);
            }
        }
    }


    /**
     * Gate used by play(1) and goWordActivity. With zero VIP days it opens payment for logged-in
     * users or login for others, and never opens c.
     */
    public void enterActivity(Class c) {

        boolean loginState = UserInfoUtil.getLoginState(getActivity());
        int day = UserInfoUtil.getVipdays(getActivity());
        if(day==0){
            //没有vip了
            if(loginState){
                startActivity(new Intent(getActivity(), PayActivity.class));
            }else{
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
            return;
        }

        Intent intent = new Intent(getContext(), c);
        intent.putExtra("flag", flag);
        startActivity(intent);

    }

    /**
     * No VIP or login check; the teaching screen always opens.
     */
    public void goTeachActivity() {
        Intent intent = new Intent(getContext(), TeachActivity.class);
        intent.putExtra("flag", flag);
        startActivity(intent);

    }

    public void goActivity(Class c) {
        Intent intent = new Intent(getContext(), c);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    //获取当前专辑的视频列表
    public void getPid(){
        // The VIP gate applies only to tiles that set isEnter to true. For the others, the load
        // starts straight away.
        if(isEnter){
            boolean loginState = UserInfoUtil.getLoginState(getActivity());
            int day = UserInfoUtil.getVipdays(getActivity());
            if(day==0){
                //没有vip了
                if(loginState){
                    startActivity(new Intent(getActivity(), PayActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                return;
            }
        }
        // Posted before the request so the dialog is up while both network steps run. LOADED or
        // LOAD_FAILED later closes it.
        mHandler.sendEmptyMessage(LOADING);
        String url = "http://video.media-host.example/api/v1/getVideos?pid="+tag;
        OkHttpClient client = new OkHttpClient();
        Request request = (new Request.Builder())
                .url(url)
                .method("GET", null)
                .build();
        final Call call = client.newCall(request);
        // call.execute blocks, so it runs on a new thread. parseVideo and the follow-up
        // getvideoUrl request therefore also start on that thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //通过okhttpClient创建的call对象，在子线程中请求网络
                    Response response= call.execute();

                    // The body can be read only once, so it is kept in s and the same string is
                    // logged and parsed.
                    String s = response.body().string();
                    System.out.println("s=========="+s);
                    parseVideo(s);

                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(LOAD_FAILED);

                }
            }
        });

        thread.start();



    }
    /**
     * Expects {"code":200,"data":{"search_lists":[{"vid","title","desc"},...]}}. The lists are
     * cleared first, so each album replaces the previous one.
     */
    private void parseVideo(String s) {
        videoList.clear();
        nameList.clear();
        titleList.clear();
        if(s==null){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            // Any other code leaves the lists empty, requests nothing more and posts LOAD_FAILED.
            if(code==200){
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray array = data.getJSONArray("search_lists");
                for(int i=0;i<array.length();i++){
                    JSONObject jsonObject2 = array.getJSONObject(i);
                    System.out.println("jsonObject2========"+jsonObject2.toString());
                    // getString throws JSONException for a missing key, so one entry lacking vid,
                    // title or desc fails the whole album with LOAD_FAILED. title is read but not
                    // stored.
                    String vid = jsonObject2.getString("vid");
                    String title = jsonObject2.getString("title");
                    String desc = jsonObject2.getString("desc");
                    System.out.println("url========"+videoUrl+vid);
                    videoList.add("http://video.media-host.example/api/v1/getVideoUrl?vid="+vid);
                    // desc goes into both titleList and nameList, so the player gets the same text
                    // as its current title and as the name list.
                    titleList.add(desc);
                    nameList.add(desc);
                }
                // Chains the second request from the worker thread. getvideoUrl posts LOAD_FAILED
                // itself if the album came back empty.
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
     * Second step of the load: it fetches the real play address for one video on another thread
     * and hands the reply to parseUrl.
     */
    public void getvideoUrl(int position){

        // An empty album stops here with LOAD_FAILED. Only emptiness is checked, so position must already be below
        // videoList.size().
        if(videoList!=null &&videoList.size()>0){
            String url = videoList.get(position);
            System.out.println("qiyiurl========="+url);
            OkHttpClient client = new OkHttpClient();
            Request request = (new Request.Builder())
                    .url(url)
                    .method("GET", null)
                    .build();
            final Call call = client.newCall(request);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //通过okhttpClient创建的call对象，在子线程中请求网络
                        Response response= call.execute();
                        String s = response.body().string();
                        parseUrl(s);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(LOAD_FAILED);

                    }
                }
            });
            thread.start();
        }else{
            mHandler.sendEmptyMessage(LOAD_FAILED);
        }

    }

    /**
     * Expects {"code":200,"data":"<play address>"}. The address is a plain string under data.
     */
    private void parseUrl(String s) {
        if(s==null){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if(code==200){
                tempurl = jsonObject.getString("data");
                // The only place LOADED is sent. Any failure on the way posts LOAD_FAILED, which
                // closes the loading dialog too.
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
     * Reads tempurl directly; the handler passes that same value as url. The title is taken at
     * position, which matches the video whose address was fetched.
     */
    public void enterPlayer(String url) {


            // cur_position is set only by play(). Either value opens MPlayerActivity.
            titles = titleList.get(position);
            Intent intent;
            if(cur_position==1){
                intent = new Intent(getActivity(), MPlayerActivity.class);
            }else{
                intent = new Intent(getActivity(), MPlayerActivity.class);
            }

            // The whole name and address lists go along with the current url, so the player has
            // the rest of the album as well.
            intent.putExtra("flag", 1);
            intent.putExtra("url", tempurl);
            intent.putExtra("isLive", false);
            intent.putExtra("title", titles);
            intent.putExtra("isLocal", false);
            intent.putExtra("name", nameList);
            intent.putExtra("tempurl", videoList);
            startActivity(intent);
    }

    /**
     * Callbacks for the loading flow. isAdded stops the player launch and the toast when the
     * fragment is no longer attached to an activity, because getActivity is needed for both.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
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

                default:
                    break;

            }
        }
    };
    /**
     * Thin wrapper that shows a one-button alert with msg.
     */
    public void singleDialog(Context context, String msg) {
        CommomDialog.showAlertDialog(context, msg);
    }

    //双按键弹窗
    public void doubleDialog(Context context, String title,String msg,String left,String right) {
        // Both button callbacks only print which side was pressed, so the dialog has no other
        // effect.
        Util.showPDialog(getActivity(), 2, title, msg, left, right, new CancelListener() {
            @Override
            public void onNegtiveEvent() {
                System.out.println("btn============="+"left");
            }

            @Override
            public void onPositiveEvent() {
                System.out.println("btn============="+"right");
            }
        });
    }

    public void play(int position) {
        // Stored so that enterPlayer can see which card started the load.
        cur_position = position;
        switch (position) {
            // Row 0 goes through the first-use and VIP logic, row 1 opens the resume screen behind
            // the VIP gate, and row 2 loads a fixed album through getPid.
            case 0://word文档
                goWordActivity();
                break;
            case 1:
                enterActivity(JianliActivity.class);
                break;

            case 2:
                tag = "iqy_a_19rrgjdlb5";
                getPid();

                break;
        }
    }
    /**
     * Opens Web1Activity with the url field as its "url" extra.
     */
    private void goWeb() {
        Intent intent = new Intent(getActivity(), Web1Activity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
