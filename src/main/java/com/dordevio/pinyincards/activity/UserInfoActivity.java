/*
 * Shows the signed-in user's name and membership, first from values cached in UserInfoUtil and
 * then from a fresh server reply. getUserInfo sends a GET with the stored token. parseUsrinfo
 * stores the returned VIP type, days, expiry date and status, marks the user logged in, and posts
 * LOGOUT_REFRESH so mHandler redraws the membership views on the main thread. Logging out only
 * clears the local login flag and closes the screen after a two-second loading dialog. The
 * account-closing button asks for confirmation before opening LogoutActivity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.ToastUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.utils.VipNameUtil;
import com.dordevio.pinyincards.view.CancelListener;
import com.dordevio.pinyincards.view.Util;

import java.io.IOException;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends Activity implements View.OnClickListener {

    private LinearLayout back;
    private TextView tv_title,tv_zhuxiao;
    private TextView tv_name, tv_vip, tv_logout,tv_vipdate;
    private PromptDialog promptDialog;
    private boolean phone_active;
    /**
     * Message codes for mHandler. LOGOUT_REFRESH redraws the membership views after parseUsrinfo
     * has saved new values.
     */
    private static final int LOGOUT_START = 10010;
    private static final int LOGOUT_SUCESS = 10011;
    private static final int LOGOUT_REFRESH = 10012;
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGOUT_START: {
                    promptDialog.showLoading("退出登录中...");
                }break;
                case LOGOUT_SUCESS: {
                    promptDialog.dismiss();
                    ToastUtil.showToast(UserInfoActivity.this,"已退出");
                    finish();
                }break;
                case LOGOUT_REFRESH: {
                    // Reads from UserInfoUtil rather than from the reply, so it shows whatever
                    // parseUsrinfo has just stored.
                    int viptype = UserInfoUtil.getViptype(UserInfoActivity.this);
                    int status = UserInfoUtil.getStatus(UserInfoActivity.this);
                    tv_vip.setText(VipNameUtil.getVipName(viptype,status));
                    tv_vipdate.setText(UserInfoUtil.getVipdays(UserInfoActivity.this) + "天");
                }break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_userinfo);
        initView();
        // initView fills the views from the cache first, so the screen shows stored values until
        // the request below completes.
        getUserInfo();
    }

    /**
     * Sends a GET with the saved token in a token header, and the reply is parsed on OkHttp's
     * worker thread. On failure only a log line is printed, so the cached values stay on screen.
     */
    public void getUserInfo() {
        final String url = "https://service.example/api/v1//users/getUserInfo";

        Request.Builder builder = new Request.Builder();
        builder.url(url)
        .addHeader("token",UserInfoUtil.getToken(this));
        Request request = builder.build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("res============failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                System.out.println("ressss============" + res);
                parseUsrinfo(res);
            }
        });

    }

    /**
     * Runs on the network thread. Code 200 reads vip_info and phone_active from data, saves them
     * and refreshes the views. Code 602 shows an expiry toast and opens LoginActivity. Other codes
     * and malformed JSON change nothing. Every field is read before anything is saved, so a reply
     * missing any of them saves none.
     */
    private void parseUsrinfo(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            System.out.println("code========" + code);
            if (code == 200) {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                int viptype = dataJson.getJSONObject("vip_info").getInt("vip_type");

                int vipdays = dataJson.getJSONObject("vip_info").getInt("days");
                System.out.println("vipdays==========" + vipdays);
                String vipdate = dataJson.getJSONObject("vip_info").getString("expire_date");
                int status = dataJson.getJSONObject("vip_info").getInt("status");
                phone_active = dataJson.getBoolean("phone_active");
                UserInfoUtil.setViptype(this,viptype);
                UserInfoUtil.setVipdays(this,vipdays);
                UserInfoUtil.setVipdate(this,vipdate);
                UserInfoUtil.setStatus(this,status);
                UserInfoUtil.setLoginState(this,true);
                // A member with viptype above 0 and status 1 whose phone is not verified is sent
                // to PhoneCheckActivity. The refresh below is still posted either way.
                if(viptype > 0 && status == 1) {
                    if (!phone_active) {
                        Intent intent = new Intent(this,PhoneCheckActivity.class);
                        startActivity(intent);
                    }
                }
                mHandler.sendEmptyMessage(LOGOUT_REFRESH);
            } else if(code == 602) {
                // The toast is posted to the UI thread because this method runs on the network
                // thread. The login screen is started without finishing this one.
                runOnUiThread(() -> ToastUtil.showToast(this,"用户登录过期，请重新登录!"));
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("用户信息");

        tv_name = (TextView) findViewById(R.id.userinfo_name);
        tv_vip = (TextView) findViewById(R.id.userinfo_vip);
        tv_logout = (TextView) findViewById(R.id.logout);
        tv_vipdate = (TextView) findViewById(R.id.userinfo_vipdate);
        promptDialog = new PromptDialog(this);

        back.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        String nickname = UserInfoUtil.getUsername(this);

        tv_name.setText(nickname);
        int viptype = UserInfoUtil.getViptype(this);
        int status = UserInfoUtil.getStatus(this);
        tv_vip.setText(VipNameUtil.getVipName(viptype,status));
        tv_vipdate.setText(UserInfoUtil.getVipdays(this) + "天");
        tv_zhuxiao = (TextView) findViewById(R.id.zhuxiao);
        tv_zhuxiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:{
                finish();
            }break;
            case R.id.logout: {
                logout();
            } break;

            case R.id.zhuxiao: {
                zhuxiao();
            }break;
        }
    }

    /**
     * onNegtiveEvent opens LogoutActivity and finishes this screen. onPositiveEvent has an empty
     * body, so that choice leaves the user on this screen.
     */
    private void zhuxiao() {
        Util.showDialog(this, 2, "警告", "账号注销后就不能再使用，确定要注销？", "确定", "取消", new CancelListener() {
            @Override
            public void onPositiveEvent() {

            }

            @Override
            public void onNegtiveEvent() {
                Intent intent = new Intent(UserInfoActivity.this,LogoutActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * No server call is made. The login flag is cleared at once and the loading dialog shows;
     * LOGOUT_SUCESS arrives two seconds later to dismiss it, show a toast and finish the screen.
     */
    private void logout() {
        UserInfoUtil.setLoginState(this,false);
        mHandler.sendEmptyMessage(LOGOUT_START);
        mHandler.sendEmptyMessageDelayed(LOGOUT_SUCESS, 2000);
    }
}
