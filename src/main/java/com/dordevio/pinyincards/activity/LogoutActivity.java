/*
 * Deletes the current account. A tap shows a loading dialog and sends an HTTP DELETE carrying the
 * stored token as a header. The OkHttp callback reports through done(), which runs on the UI
 * thread. On code 200, each stored user field is reset to an empty or zero value and the screen
 * closes. On a network failure, a non-200 code or an unparsable body, the dialog is dismissed and
 * a message toasted, and local state is left as it was.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.ToastUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import java.io.IOException;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销账号：确认后请求服务器删除账号，成功则清除本地登录信息并返回。
 */
public class LogoutActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private TextView tv_title, tv_logout;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_logout);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("注销账号");
        tv_logout = (TextView) findViewById(R.id.logout_btn);
        tv_logout.setOnClickListener(this);
        promptDialog = new PromptDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.logout_btn:
                delete();
                break;
        }
    }

    private void delete() {
        // The dialog is dismissed only inside done(), so each callback path has to reach it.
        promptDialog.showLoading("注销中...");
        // The token is read from UserInfoUtil at the moment of the tap.
        Request request = new Request.Builder()
                .url("https://api.example/api/v1//users/delete")
                .addHeader("token", UserInfoUtil.getToken(this))
                .delete()
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(false, "注销失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Code 200 is the only success signal; msg is passed along but shown only on
                    // failure.
                    done(jsonObject.getInt("code") == 200, jsonObject.getString("msg"));
                } catch (JSONException e) {
                    done(false, getString(R.string.analysis_exception));
                }
            }
        });
    }

    /**
     * Local data is cleared only after the server confirms, so a failed request leaves the user
     * logged in on this device.
     */
    private void done(final boolean ok, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptDialog.dismiss();
                if (!ok) {
                    ToastUtil.showToast(LogoutActivity.this, msg);
                    return;
                }
                // The login flag goes false first. The following setters zero the token, uid,
                // name, phone, status and each vip field, including vipdays, which
                // FengmianActivity reads as its membership gate.
                UserInfoUtil.setLoginState(LogoutActivity.this, false);
                UserInfoUtil.setToken(LogoutActivity.this, "");
                UserInfoUtil.setUID(LogoutActivity.this, 0);
                UserInfoUtil.setUsername(LogoutActivity.this, "");
                UserInfoUtil.setPhonenum(LogoutActivity.this, "");
                UserInfoUtil.setViptype(LogoutActivity.this, 0);
                UserInfoUtil.setVipdays(LogoutActivity.this, 0);
                UserInfoUtil.setVipdate(LogoutActivity.this, "");
                UserInfoUtil.setStatus(LogoutActivity.this, 0);
                ToastUtil.showToast(LogoutActivity.this, "账号已注销");
                // Closes this screen, returning to the one that launched it.
                finish();
            }
        });
    }
}
