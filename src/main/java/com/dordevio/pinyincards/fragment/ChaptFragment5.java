/*
 * Lists four fixed chapter-five video rows and, for a tapped row, fetches a play address through
 * two chained HTTP requests before opening VideoPlayer. initData fills list from four parallel
 * arrays, and initView hands that list, together with the fragment itself, to Chapter5Adapter.
 * onItemClick stores the row index, applies a VIP check and calls getPid. getPid, parseVideo,
 * getvideoUrl and parseUrl then run on background threads and share the position, videoList,
 * titleList, nameList and tempurl fields. Each stage reports to mHandler with LOADING, LOADED or
 * LOAD_FAILED, and the handler closes the dialog and either calls enterPlayer or shows a toast.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.VideoPlayer;
import com.dordevio.pinyincards.adapter.Chapter5Adapter;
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

public class ChaptFragment5 extends Fragment {

    /**
     * Bundle key under which newInstance stores the text argument and onCreate reads it back into
     * mContentText.
     */
    private static final String ARG_SHOW_TEXT = "text";

    private String mContentText;
    private RecyclerView recyclerView;
    private Chapter5Adapter adapter;
    private ArrayList<VideoBean> list = new ArrayList<>();

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private TextView tv_w;
    private PromptDialog promptDialog;
    /**
     * Message codes for mHandler. LOADING shows the dialog and both LOADED and LOAD_FAILED dismiss
     * it, so the dialog stays up until one of the latter two arrives.
     */
    public static final int LOADING = 10010;
    public static final  int LOADED = 10011;
    public static final  int LOAD_FAILED = 10012;
    private String url = "https://www.videocards.example/youtubeVideo/searchDetailByTag?tag=";
    private String pidUrl = "https://www.videocards.example/youtubeVideo/getVideo?pid=";
    private String videoUrl ="https://www.videocards.example/youtubeVideo/getPlayUrl?vpurl=";
    private LinearLayout layout_banner;
    String cad_url;
    /**
     * Play address written by parseUrl on a worker thread and read when mHandler handles LOADED.
     * It keeps its last value until the next reply with code 200.
     */
    private String tempurl="";
    private String titles="";
    /**
     * Sent as the pid query value in getPid's request, so the whole video list for this chapter
     * comes from this one value.
     */
    private String tag = "iqy_a_19rrgieffh";
    private String pid = "";
    /**
     * Filled by parseVideo with one request address per returned vid, in reply order, so an index
     * here lines up with the same index in titleList and nameList.
     */
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Row index of the last tap. getvideoUrl uses it to pick from videoList and enterPlayer uses
     * it to pick the title, so it has to stay below the number of items the server returned.
     */
    private int position = 0;
    private int cur_postion = 0;
    private int myposition = 0 ;
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();
    private List<File> data = new ArrayList<File>();
    private ArrayList<String>       toNameList = new ArrayList<>();
    private ArrayList<String>       toNumList = new ArrayList<>();
    private ArrayList<Integer>      toimageList = new ArrayList<>();
    private ArrayList<String>       toViewList = new ArrayList<>();

    /**
     * Parallel arrays for the four rows: index i of nums, names, images and views together make
     * row i, so they need the same length, and initData loops over nums.length.
     */
    private String[] nums = {"01","02","03","04"};
    private String[] names = {"在表格中添加斜线","设置页面的页边距","修改表格中线条颜色,粗细,线型","最后一页空白页不能删除,怎么办"};
    private int[] images = {R.mipmap.aa_fm1,R.mipmap.aa_fm2,R.mipmap.aa_fm3,R.mipmap.aa_fm4};
    /**
     * Each entry comes from a RandomUtil.getPeople(1,9) call made when the fragment object is
     * built, so the values stay the same for that instance and are also forwarded to the player.
     */
    private String[] views = {RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9),RandomUtil.getPeople(1,9)};

    /**
     * Passing the text through the arguments Bundle lets the framework restore it when it
     * recreates the fragment, which a constructor parameter would not survive.
     */
    public static ChaptFragment5 newInstance(String text) {
        ChaptFragment5 fragment = new ChaptFragment5();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Data is built before the view because initView creates the adapter from list right away.
        View view = inflater.inflate(R.layout.fragment_chapt1, container, false);
        initData();
        initView(view);
        return view;
    }
    private void initData() {
        // list is a field that outlives the view, so clearing it first keeps rows from doubling
        // when onCreateView runs again on the same instance.
        list.clear();
        for(int i=0; i<nums.length; i++){
            VideoBean videoBean = new VideoBean();
            videoBean.setFlag(nums[i]);
            videoBean.setImage(images[i]);
            videoBean.setTitle(names[i]);
            videoBean.setPeople(views[i]);
            list.add(videoBean);
        }
    }
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.chapt1_list);
        //创建默认的线性LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new Chapter5Adapter(this, list);
        recyclerView.setAdapter(adapter);
        promptDialog =new PromptDialog(getActivity());

        imageView1 = view.findViewById(R.id.im_jiantou_1);
        imageView2 = view.findViewById(R.id.im_jiantou_2);
        imageView3 = view.findViewById(R.id.im_jiantou_3);
        imageView4 = view.findViewById(R.id.im_jiantou_4);
        imageView5 = view.findViewById(R.id.im_jiantou_5);
        // The inflated layout fragment_chapt1 carries five arrow images, and this fragment leaves
        // only the fifth visible.
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);
        imageView4.setVisibility(View.GONE);
        imageView5.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the tapped index in both position and cur_postion. For rows above index 1 with a
     * vip_days count of 0, it opens PayActivity for a logged-in user or LoginActivity otherwise,
     * and stops there. getPid repeats the same check with no position condition, so with vip_days
     * at 0, rows 0 and 1 also end at the pay or login screen.
     */
    public void onItemClick(int position) {
        this.cur_postion = position;
        this.position = position;
        if (position > 1) {
            boolean isLogin = UserInfoUtil.getLoginState(getActivity());
            int vip_days = UserInfoUtil.getVipdays(getActivity());
            if (vip_days == 0) {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), PayActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                return;
            }
        }
        getPid();

    }
    // Shows the loading dialog, then opens the player once the play URL has arrived
    Handler mHandler = new Handler() {
        // A Handler built without a Looper binds to the thread that constructed the fragment,
        // normally the main thread. The worker threads below therefore reach the dialog and start
        // activities only by posting these messages.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADING:
                    promptDialog.showLoading("加载中...");
                    break;
                case LOADED:
                    promptDialog.dismiss();
                    // isAdded skips replies that arrive after the fragment has left its activity,
                    // when getActivity would return null and startActivity would throw.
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
     * Checks VIP status, shows the loading dialog, then fetches the chapter's video list on a new
     * thread. A network failure posts LOAD_FAILED, and a reply is passed to parseVideo on that
     * same thread.
     */
    public void getPid() {
        boolean isLogin = UserInfoUtil.getLoginState(getActivity());
        int vip_days = UserInfoUtil.getVipdays(getActivity());
        if (vip_days == 0) {
            if (isLogin) {
                startActivity(new Intent(getActivity(), PayActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
            return;
        }
        // Sent before the request starts so the dialog is up for both HTTP calls; the handler
        // clears it on LOADED or LOAD_FAILED.
        mHandler.sendEmptyMessage(LOADING);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://video.videocards.example/api/v1/getVideos?pid="+tag)
                .method("GET", null)
                .build();
        // call.execute blocks, so it runs on a new Thread; Android forbids network access on the
        // main thread.
        final Call call = client.newCall(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = call.execute();
                    // The body goes straight to parseVideo, which judges success by the JSON code
                    // field, not the HTTP status.
                    String s = response.body().string();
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
     * Expects JSON with an integer code and, on 200, a data object holding a search_lists array
     * whose items each have vid, title and desc. Each item adds a getVideoUrl request address to
     * videoList and its desc to both titleList and nameList, then the tapped index is fetched. A
     * code other than 200 or a missing key posts LOAD_FAILED, while a null string returns after
     * clearing the lists and posts nothing.
     */
    private void parseVideo(String s) {
        // Clearing first stops a second tap from appending to the previous reply's entries, which
        // would shift every index.
        videoList.clear();
        nameList.clear();
        titleList.clear();
        if(s==null){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if(code == 200){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("search_lists");
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    System.out.println("jsonObject2========"+jsonObject2.toString());
                            String vid = jsonObject2.getString("vid");
                            String name = jsonObject2.getString("title");
                            String desc = jsonObject2.getString("desc");
                            System.out.println("url========"+videoUrl+vid);
                            videoList.add("http://video.videocards.example/api/v1/getVideoUrl?vid="+vid);
                            titleList.add(desc);
                            nameList.add(desc);
                }
                // Chains the second request from this worker thread using the index stored by
                // onItemClick; for example, a tap on row 2 with three items returned fetches the
                // third address.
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
     * Fetches the play address for one videoList entry on another new thread and hands the reply
     * to parseUrl. position indexes the list built by parseVideo, and an index at or past its size
     * makes get throw.
     */
    public void getvideoUrl(int position){
        // An empty search_lists array leaves videoList empty and lands in the else branch, which
        // posts LOAD_FAILED.
        if(videoList!=null&&videoList.size()>0){
            String qiyiurl = videoList.get(position);
            System.out.println("qiyiurl========="+qiyiurl);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(qiyiurl)
                    .method("GET", null)
                    .build();
            final Call call = client.newCall(request);
            new Thread(new Runnable() {
                @Override
                public void run() {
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
        }else{
            mHandler.sendEmptyMessage(LOAD_FAILED);
        }

    }
    /**
     * On code 200 the string in data is stored in tempurl before LOADED is posted, so the handler
     * sees the new address. Any other code or a parse error posts LOAD_FAILED.
     */
    private void parseUrl(String s) {
        if(s==null){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if(code == 200){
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
    public void play(int pos) {
    }

    /**
     * Called by mHandler on LOADED after parseUrl has set tempurl. It sends the address, the title
     * at the current index, both reply lists, the four row arrays, the index and the chapter
     * number 5.
     */
    public void enterPlayer(String url) {
        // titleList holds desc values from the reply, so the title passed on comes from the
        // server, not from the local names array.
        titles = titleList.get(position);
        Intent intent = new Intent(getActivity(), VideoPlayer.class);
        intent.putExtra("flag", 1);
        intent.putExtra("url", tempurl);
        intent.putExtra("isLive", false);
        intent.putExtra("title", titles);
        intent.putExtra("isLocal", false);
        intent.putExtra("name", nameList);
        intent.putExtra("tempurl", videoList);
        intent.putExtra("array1",nums);
        intent.putExtra("array2",names);
        intent.putExtra("array3",views);
        intent.putExtra("array4",images);
        intent.putExtra("position",position);
        intent.putExtra("chapt",5);
        startActivity(intent);
    }


}
