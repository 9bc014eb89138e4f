/*
 * Full-screen player built on IjkVideoView with a StandardVideoController. onCreate reads the
 * intent's url, title, isLive and flag extras and starts playback at once. When flag is 1, the
 * intent also carries parallel name and URL lists and an MPlayerAdapter playlist is shown;
 * otherwise the list area is hidden. Picking an entry runs play, then getvideoUrl fetches a JSON
 * reply on a worker thread, parseUrl stores the address in tempurl, and mHandler switches the
 * player on the main thread. Screenshots and load errors also report back through mHandler.
 */
package com.dordevio.pinyincards.api;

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
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.adapter.MPlayerAdapter;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MPlayerActivity extends AppCompatActivity  {



    private ActionBar actionBar;
    private RecyclerView recyclerView;
    private IjkVideoView ijkVideoView;
    private ArrayList<String> nameList=new ArrayList<>();
    private MPlayerAdapter adapter;
    private ArrayList<String> urlList=new ArrayList<>();
    /**
     * flag 1 selects playlist mode; any other value, including the default 0, plays only the
     * single url extra.
     */
    private int flag = 0;
    /**
     * Index into nameList of the entry being loaded. play writes it before the fetch, and mHandler
     * case 2 reads it for the title.
     */
    private int mposition=0;
    /**
     * Stream address parsed from the server reply on the worker thread and read by mHandler case 2
     * on the main thread.
     */
    private String tempurl;
    private View view;
    private LinearLayout layout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_player);
        actionBar = getSupportActionBar();
        ijkVideoView = (IjkVideoView) findViewById(R.id.player);
        view = (View) findViewById(R.id.line);
        layout = (LinearLayout) findViewById(R.id.layout);
        //获取intent
        Intent intent = getIntent();
        if (intent != null) {
            flag = intent.getIntExtra("flag", 0);
            //创建控制器
            StandardVideoController controller = new StandardVideoController(this);
            //根据配置请求的isLive参数来设置是否为直播，如果是直播，则设置isLive为true
            if (intent.getBooleanExtra("isLive", false)) {
                controller.setLive();
            }
            //从intent拿到视频标题，设置视频标题，显示在控制器顶部
            String title = intent.getStringExtra("title");
            if (flag==1){
                nameList = intent.getStringArrayListExtra( "name");
                // nameList and urlList are read with the same position, so entry n of one must
                // match entry n of the other.
                urlList = intent.getStringArrayListExtra( "tempurl");
            }
            if (actionBar !=null) {
                actionBar.setTitle(title);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            controller.setTitle(title);
            ijkVideoView.setUrl(intent.getStringExtra("url"));
            ijkVideoView.setVideoController(controller);
            ijkVideoView.start();
            ijkVideoView.addOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
            if (flag==1){
            recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            adapter = new MPlayerAdapter(this, nameList);
            recyclerView.setAdapter(adapter);
            }else{
                // With no playlist there are no entries to show, so the divider and the list
                // container are hidden.
                view.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
            }


        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume ties playback to the activity being in the
        // foreground; onDestroy releases the player's resources.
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
        ijkVideoView.release();
    }

    @Override
    public void onBackPressed() {
        // The player's onBackPressed returns true when it handled the press itself; the activity's
        // default back behaviour runs only when it returns false.
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Each scale and speed handler has the public void name(View) form that android:onClick
     * handlers need; the View argument is not used.
     */
    public void screenScaleDefault(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_DEFAULT);
    }

    public void screenScale169(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_16_9);
    }

    public void screenScale43(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_4_3);
    }

    public void screenScaleOriginal(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_ORIGINAL);
    }

    public void screenScaleMatch(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_MATCH_PARENT);
    }

    public void screenScaleCenterCrop(View view) {
        ijkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
    }

    int mirrorTaps = 0;

    public void setMirrorRotate(View view) {
        // Alternates starting with on: calls with mirrorTaps = 0, 1, 2 give true, false, true. Parity still
        // alternates when mirrorTaps wraps past Integer.MAX_VALUE.
        ijkVideoView.setMirrorRotation(mirrorTaps++ % 2 == 0);
    }

    /**
     * Speed is a playback-rate multiplier, so 0.75f plays at three quarters of normal speed.
     */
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

    private OnVideoViewStateChangeListener mOnVideoViewStateChangeListener = new OnVideoViewStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // getVideoSize is read once the player reaches STATE_PREPARED; videoSize[0] is logged
            // as the width and videoSize[1] as the height.
            if (playState == IjkVideoView.STATE_PREPARED) {
                int[] videoSize = ijkVideoView.getVideoSize();
                L.d("视频宽：" + videoSize[0]);
                L.d("视频高：" + videoSize[1]);
            }
        }
    };

    /**
     * saveBitmap sets this before it sends message 1, so the handler's media-scan intent names the
     * file just written.
     */
    private String picturePath;
    /**
     * Last captured frame; it is null when doScreenShot returned nothing, and saveBitmap then
     * returns null.
     */
    private Bitmap mTmpBmp;

    public void screenshoot(View view) {
        mTmpBmp = ijkVideoView.doScreenShot();
        saveBitmap();
    }

    /**
     * Returns the saved file path, or null in four cases: no frame was captured, external storage
     * is not mounted, compressing fails, or writing throws an IOException.
     */
    public String saveBitmap() {
        if (mTmpBmp == null)
            return null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            picturePath = FileUtils.getOutputPicpath();
            File picFile = new File(picturePath);
            // try-with-resources closes the stream on every path, including the early return when
            // compress fails.
            try (FileOutputStream fos = new FileOutputStream(picFile)) {
                // The frame is written as JPEG at quality 90; compress returns false when encoding
                // fails rather than throwing.
                if (!mTmpBmp.compress(Bitmap.CompressFormat.JPEG, 90, fos))
                    return null;
                fos.flush();
                System.out.println("path=====" + picFile.getAbsolutePath());
                // This runs on the main thread, but the toast and scan still go through the
                // handler, so they run after saveBitmap returns.
                mHandler.sendEmptyMessage(1);
                return picFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread during activity construction. handleMessage can therefore touch views and the player
     * even for messages sent from the worker thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(MPlayerActivity.this, "截图成功！", Toast.LENGTH_SHORT).show();
                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new JPEG
                    // so that gallery apps can list it.
                    sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picturePath)))
                    );
                    break;
                case 2:
                    // The reply can arrive after the activity has been destroyed and the player
                    // released, so the switch is skipped in that case.
                    if (isDestroyed())
                        break;
                    if (actionBar !=null) {
                        actionBar.setTitle(nameList.get(mposition));
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }
                    // Stopping first drops the current stream before the new URL is set and
                    // started.
                    ijkVideoView.stopPlayback();
                    ijkVideoView.setUrl(tempurl);
                    ijkVideoView.start();
                    break;
                case 3:
                    Toast.makeText(MPlayerActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };



    public void play(int position){
        // Position 0 plays without checks; higher positions need a VIP day count other than 0.
        // Example: position 2 with 0 days opens PayActivity if logged in and LoginActivity if not,
        // and no fetch is made.
        if (position>0) {
            boolean isLogin = UserInfoUtil.getLoginState(this);
            int days = UserInfoUtil.getVipdays(this);

            if (days == 0) {
                if (isLogin) {

                    Intent intent = new Intent(this, PayActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
            } else {
                mposition=position;
                getvideoUrl(position);
            }
        }else{
            mposition=position;
            getvideoUrl(position);
        }
    }


    public void getvideoUrl(int position) {

        // A null or empty urlList, as in single-video mode, does nothing; otherwise position must
        // be below urlList.size().
        if (urlList !=null&& urlList.size() > 0) {
            String url=urlList.get(position);
            // A new client is built on each call, and the request is a plain GET of the list
            // entry.
            OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)
                    .method("GET", null)
                    .build();
            //new call
            final Call call = client.newCall(request);

            //请求加入调度
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // call.execute blocks until the reply arrives, which is why it runs on
                        // this thread; Android forbids network access on the main thread.
                        Response response = call.execute();
                        // The body is read once as a string. An IOException is told to the user, and
                        // the current video keeps playing.
                        String result = response.body().string();
                        // parseUrl also runs on this worker thread, so it reaches the UI only
                        // through mHandler.
                        parseUrl(result);


                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    }
                }
            });
            thread.start();
        }
    }
    private void parseUrl(String result) {
        if (result == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");

            // Code 1 (youtubeVideo) or 200 (api/v1) switches videos, with "data" holding the URL to
            // play. Other codes and bad JSON leave the current video unchanged.
            if (code==1||code==200){
                tempurl=object.getString("data");
                // tempurl is written before message 2 is sent, so handler case 2 on the main
                // thread reads the new address.
                mHandler.sendEmptyMessage(2);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
