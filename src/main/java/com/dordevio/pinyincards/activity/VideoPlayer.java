/*
 * Plays one video from the URL in its intent in an IjkVideoView with a standard controller, and
 * forwards pause, resume and destroy to the view. When flag is 1 it builds an episode list from
 * parallel array extras and also keeps the name and request-URL lists. play(position) checks VIP
 * days, fetches the chosen entry's play address on a worker thread and, through message 2 on
 * mHandler, swaps the playing URL. Public handlers with a View parameter set the screen scale,
 * mirroring and speed, or save a JPEG screenshot; a saved screenshot triggers a media scan through
 * message 1.
 */
package com.dordevio.pinyincards.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.util.L;
import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.adapter.VpAdapter;
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.utils.FileUtils;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer extends AppCompatActivity {
    private RecyclerView recyclerView;
    private VpAdapter adapter;
    private IjkVideoView ijkVideoView;
    private String[] views;
    private String[] nums;
    private String[] names;
    private int[] images;
    private ArrayList<VideoBean> list = new ArrayList<>();
    private TextView tv_title;
    private TextView tv_kecheng;
    private String kecheng;
    private LinearLayout layout;
    private View view;
    private ActionBar actionBar;
    private int position = 0;
    private int flag = 0;
    private String tempurl;
    private String picturePath;
    private Bitmap mTmpBmp;
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();
    private String title;

    /**
     * Only the prepared state is handled: it logs the video's width, size[0], and height, size[1].
     */
    private OnVideoViewStateChangeListener mOnVideoViewStateChangeListener = new OnVideoViewStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
            //播放器的各种状态
        }

        @Override
        public void onPlayStateChanged(int playState) {
            //播放的各种状态
            switch (playState) {
                case IjkVideoView.STATE_PREPARED:
                    //获取视频的宽高值
                    int[] size = ijkVideoView.getVideoSize();
                    L.d("视频宽：" + size[0]);
                    L.d("视频高：" + size[1]);
                    break;
            }
        }
    };
    /**
     * Chapter number from the intent, used only to build the kecheng text.
     */
    private int chapt = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_videoplayer);

        actionBar = getSupportActionBar();
        ijkVideoView = (IjkVideoView) findViewById(R.id.player);
        view = findViewById(R.id.line);
        layout = (LinearLayout) findViewById(R.id.layout);
        Intent intent = getIntent();
        if (intent != null) {
            flag = intent.getIntExtra("flag", 0);
            chapt = intent.getIntExtra("chapt", 1);
            StandardVideoController controller = new StandardVideoController(this);
            boolean isLive = intent.getBooleanExtra("isLive", false);
            if (isLive)
                controller.setLive();
            // This local title shadows the field. It sets the action bar, the text view and the
            // controller, while initData writes the field.
            String title = intent.getStringExtra("title");
            if (actionBar != null) {
                actionBar.setTitle(title);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // Only flag 1 reads the lists and the four arrays; "name" and "tempurl" are the lists
            // VideoActivity puts into its extras.
            if (flag == 1) {
                nameList = intent.getStringArrayListExtra("name");
                urlList= intent.getStringArrayListExtra("tempurl");


                nums = intent.getStringArrayExtra("array1");
                names = intent.getStringArrayExtra("array2");
                views = intent.getStringArrayExtra("array3");
                images = intent.getIntArrayExtra("array4");
                position = intent.getIntExtra("position", 0);
            }

            // initData reads the array extras and position, so it must run after they are read
            // above and before the adapter is created from list.
            initData();
            recyclerView = (RecyclerView) findViewById(R.id.video_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new VpAdapter(this, list);
            recyclerView.setAdapter(adapter);

            tv_title = (TextView) findViewById(R.id.tv_title);
            tv_kecheng = (TextView) findViewById(R.id.tv_kecheng);
            tv_title.setText(title);
            tv_kecheng.setText(kecheng);
            controller.setTitle(title);
            // The first video is played from the "url" extra directly. Later episodes come through
            // getvideoUrl and message 2.
            ijkVideoView.setUrl(intent.getStringExtra("url")); //设置视频地址
            ijkVideoView.setVideoController(controller); //设置控制器
            ijkVideoView.start(); //开始播放，不调用则不自动播放
            ijkVideoView.addOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
        }
    }

    /**
     * nums, images, names and views are parallel arrays indexed by the same i. Each must be at
     * least as long as nums.
     */
    private void initData() {
        list.clear();
        for (int i = 0; i < nums.length; i++) {
            VideoBean videoBean = new VideoBean();
            videoBean.setFlag(nums[i]);
            videoBean.setImage(images[i]);
            videoBean.setTitle(names[i]);
            videoBean.setPeople(views[i]);
            // Only the entry at the intent's position is marked playing, and it also sets the
            // title field.
            if (position == i) {
                videoBean.setIsplay(true);
                title = names[i];
            }
            list.add(i, videoBean);
        }

        // chapt defaults to 1, and any value outside 1 to 4 gives 章节五. The episode counts from 1,
        // e.g. chapt 3 with position 1 gives "章节三|第2集".
        if (chapt == 1) {
            kecheng = "章节一|第"+(position+1)+"集";
        }else if (chapt == 2) {
            kecheng = "章节二|第"+(position+1)+"集";
        }else if (chapt == 3) {
            kecheng = "章节三|第"+(position+1)+"集";
        }else if (chapt == 4) {
            kecheng = "章节四|第"+(position+1)+"集";
        }else {
            kecheng = "章节五|第"+(position+1)+"集";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ijkVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player here is why message 2 checks isDestroyed before it touches the
        // view.
        ijkVideoView.release();
    }

    @Override
    public void onBackPressed() {
        //播放器未处理返回时才关闭页面
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 默认比例
     */
    public void screenScaleDefault(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_DEFAULT);
    }

    /**
     * 16:9
     */
    public void screenScale169(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_16_9);
    }

    /**
     * 4:3
     */
    public void screenScale43(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_4_3);
    }

    /**
     * 原始尺寸
     */
    public void screenScaleOriginal(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_ORIGINAL);
    }

    /**
     * 匹配父控件
     */
    public void screenScaleMatch(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_MATCH_PARENT);
    }

    /**
     * 居中裁剪
     */
    public void screenScaleCenterCrop(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
    }

    int mirrorTaps = 0;

    /**
     * 镜像翻转
     */
    public void setMirrorRotate(View view) {
        // Even tap counts turn mirroring on and odd ones turn it off: tap 0 passes true, tap 1
        // passes false.
        ijkVideoView.setMirrorRotation(mirrorTaps % 2 == 0);
        mirrorTaps++;
    }

    public void setSpeed0_75(View view) {
        ijkVideoView.setSpeed(0.75f);
    }

    public void setSpeed0_5(View view) {
        ijkVideoView.setSpeed(0.5f);
    }

    public void setSpeed1_0(View view) {
        ijkVideoView.setSpeed(1.0f);
    }

    public void setSpeed1_5(View view) {
        ijkVideoView.setSpeed(1.5f);
    }

    public void setSpeed2_0(View view) {
        ijkVideoView.setSpeed(2.0f);
    }

    /**
     * The frame is kept in mTmpBmp because saveBitmap reads the field and takes no argument.
     */
    public void screenshoot(View view) {
        mTmpBmp = ijkVideoView.doScreenShot();
        saveBitmap();
    }

    /**
     * Bound to the main thread. Message 1 follows a saved screenshot, message 2 a newly fetched
     * play URL, message 3 a failed fetch.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(VideoPlayer.this,"截图成功！",Toast.LENGTH_SHORT).show();
                    //更新图库
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picturePath))));
                    break;
                case 2:
                    // A response can arrive after onDestroy has released the player; this check
                    // then skips the swap.
                    if (isDestroyed())
                        break;
                    if (actionBar != null) {
                        // mposition was set in play before the request, so the title matches the
                        // requested episode.
                        actionBar.setTitle(nameList.get(mposition));
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }
                    // The current playback is stopped before the new URL is set, then started
                    // again.
                    ijkVideoView.stopPlayback();
                    ijkVideoView.setUrl(tempurl);
                    ijkVideoView.start();
                    break;
                case 3:
                    Toast.makeText(VideoPlayer.this,"加载失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Returns the saved file's absolute path, or null when there is no frame, external storage is
     * not mounted, compress fails or an IOException occurs.
     */
    public String saveBitmap() {
        if (mTmpBmp == null) return null;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return null;
        }
        picturePath = FileUtils.getOutputPicpath();
        File file = new File(picturePath);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG at quality 90. The stream is closed either way; a failed compress saves nothing.
            if (!mTmpBmp.compress(Bitmap.CompressFormat.JPEG, 90, fos))
                return null;
            fos.flush();
            System.out.println("path====="+file.getAbsolutePath());
            // Sent only after a successful compress and flush, so the toast and the media scan
            // follow a written file.
            mHandler.sendEmptyMessage(1);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private int mposition=0;
    /**
     * Position 0 skips the check. For any later position, 0 VIP days opens PayActivity or
     * LoginActivity, depending on the login state, and nothing is fetched.
     */
    public void play(int position) {
        if(position>0) {
            boolean vip = UserInfoUtil.getLoginState(this);
            int count = UserInfoUtil.getVipdays(this);
            // without VIP days, send the user to pay or log in
            if (count == 0) {
                if (vip) {
                    startActivity(new Intent(this, PayActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                return;
            }
        }

        // Stored before the fetch because the handler for message 2 reads it for the title.
        mposition = position;
        getvideoUrl(position);
    }

    public void getvideoUrl(int position) {
        // A null or empty list sends nothing and reports nothing. The position must be below the
        // list size.
        if (urlList != null && urlList.size() > 0) {
            String url = urlList.get(position);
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
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }).start();
        }
    }

    /**
     * Success here is code 200. Any other code, and any JSON error, sends no message.
     */
    private void parseUrl(String s) {
        if (s == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 200) {
                // Written on the worker thread before message 2, so the main thread reads the new
                // address when it handles that message.
                tempurl = jsonObject.getString("data");
                mHandler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
