/*
 * Collects an account and password, checks them locally, and posts them as a JSON string to a
 * sign-in endpoint through OkHttp. The reply arrives on an OkHttp background thread in parseLogin,
 * which saves the user and membership fields through UserInfoUtil. parseLogin then sends a code to
 * mHandler, which turns LOGIN_START, LOGIN_SUCESS and LOGIN_FAILED into a loading dialog, a toast
 * and a finish on the main thread. The messages field carries the text for the failure toast from
 * the background thread to the handler, and it is always written before the failure code is sent.
 * The other taps open the register, forgot-password or agreement screens.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.ToastUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import java.io.IOException;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText usermame_et, password_et;
    private TextView tv_title;
    private TextView tv_register, tv_forget, tv_login,tv_xieyi;
    private String username, passsword;
    private LinearLayout back;
    /**
     * Message codes for mHandler, and they only need to differ from one another.
     */
    private static final int LOGIN_START = 10010;
    private static final int LOGIN_SUCESS = 10011;
    private static final int LOGIN_FAILED = 10012;
    private PromptDialog promptDialog;
    /**
     * The fields from here to status hold values parsed from the sign-in reply until they are
     * stored.
     */
    private int uid;
    private String token, phone, user_name;
    private int vip_type;
    private int vip_days;
    private String expire_date;
    private String messages;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        usermame_et = (EditText) findViewById(R.id.usermame_et);
        password_et = (EditText) findViewById(R.id.password_et);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("用户登录");
        tv_register = (TextView) findViewById(R.id.register_text);
        tv_forget = (TextView) findViewById(R.id.forgetpasswd);
        tv_login = (TextView) findViewById(R.id.login);
        tv_xieyi = (TextView) findViewById(R.id.login_xieyi);
        tv_xieyi.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        promptDialog = new PromptDialog(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.login_xieyi:
                goXieyiActivity();
                break;
            case R.id.register_text:
                // Share.BINDPHONE picks the registration flow: 0 opens NewRegisterActivity, and
                // any other value opens RegisterActivity.
                if (Share.BINDPHONE == 0) {
                    enterActivity(NewRegisterActivity.class);
                } else {
                    enterActivity(RegisterActivity.class);
                }
                break;
            case R.id.forgetpasswd:
                enterActivity(ForgetPasswordActivity.class);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void goXieyiActivity() {
        Intent intent = new Intent(this, PayKownActivity.class);
        intent.putExtra("flag",1);
        startActivity(intent);
        // overridePendingTransition replaces the default animation with fades, and it must come
        // right after startActivity.
        overridePendingTransition(R.anim.anim_alpha_in,R.anim.anim_alpha_out);

    }

    /**
     * Starts the given activity with no extras.
     */
    public void enterActivity(Class aClass) {
        startActivity(new Intent(this, aClass));
    }

    private void login() {
        username = usermame_et.getText().toString();
        passsword = password_et.getText().toString();
        if (username.isEmpty()) {
            ToastUtil.showToast(this, "账号不能为空");
            return;
        }
        // An account containing "@" skips this check. Any other account is treated as a phone
        // number, and since a length is never negative only the limit of 11 applies. For example,
        // a 12-digit number is rejected and "abc" passes.
        if (!username.contains("@") && (username.length() < 0 || username.length() > 11)) {
            ToastUtil.showToast(this, "电话号码长度非法");
            return;
        }
        if (passsword.isEmpty()) {
            ToastUtil.showToast(this, "密码不能为空");
            return;
        }
        // The loading dialog is shown before the request starts, and every outcome in mHandler
        // dismisses it.
        mHandler.sendEmptyMessage(LOGIN_START);
        JSONObject param = new JSONObject();
        try {
            param.put("account", username);
            param.put("password", passsword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requst("https://word.app.example/api/v1//users/signIn",param.toString(),1);
    }

    public void requst(String baseUrl, String content, int tag) {
        // The body is sent with this content type, and the JSON string passes through unchanged.
        MediaType JSON = MediaType.parse("text/x-markdown; charset=utf-8");
        Request request = new Request.Builder()
                .url(baseUrl)
                .post(RequestBody.create(JSON, content))
                .build();
        // A new client is built for every request.
        OkHttpClient okHttpClient = new OkHttpClient();
        // enqueue returns at once, and both callbacks run on an OkHttp background thread, so all
        // UI work goes through mHandler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message is set before the failure code is sent, so the toast shows it.
                messages = "登录失败";
                mHandler.sendEmptyMessage(LOGIN_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // parseLogin runs on this same background thread.
                String res = response.body().string();
                parseLogin(res);
            }
        });

    }
    /**
     * Runs on the OkHttp callback thread. Code 200 means success. Any other code sends
     * LOGIN_FAILED with messages taken from "msg", and a reply that can't be read sends it too. On success the data is expected to hold token
     * and userInfo, and userInfo to hold user_id, phone, user_name and vip_info with vip_type,
     * days, expire_date and status.
     */
    private void parseLogin(String responseMsg) {
        try {
            JSONObject jsonObject = new JSONObject(responseMsg);
            int code = jsonObject.getInt("code");
            // msg is read before the code is checked, so a non-200 reply toasts the server's text.
            // If msg is missing, the catch puts a generic text in its place.
            messages = jsonObject.getString("msg");
            System.out.println("code========" + code);
            if (code == 200) {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                JSONObject userJson = dataJson.getJSONObject("userInfo");
                // This reads the same data object as dataJson.
                token = jsonObject.getJSONObject("data").getString("token");
                uid = userJson.getInt("user_id");
                phone = userJson.getString("phone");
                user_name = userJson.getString("user_name");
                System.out.println("uus======" + user_name);
                JSONObject vipJson = userJson.getJSONObject("vip_info");
                vip_type = vipJson.getInt("vip_type");
                vip_days = vipJson.getInt("days");
                expire_date = vipJson.getString("expire_date");
                status = vipJson.getInt("status");
                // Every value is read before any is stored, so a missing key throws before
                // anything is saved. Login state is set true only after the other values, and
                // before LOGIN_SUCESS is sent, so screens like JianliActivity.play see the new vip
                // days once this one closes.
                UserInfoUtil.setStatus(this,status);
                UserInfoUtil.setToken(this, token);
                UserInfoUtil.setUID(this, uid);
                UserInfoUtil.setPhonenum(this,phone);
                UserInfoUtil.setUsername(this, user_name);
                UserInfoUtil.setViptype(this, vip_type);
                UserInfoUtil.setVipdays(this, vip_days);
                UserInfoUtil.setVipdate(this, expire_date);
                UserInfoUtil.setLoginState(this, true);
                mHandler.sendEmptyMessage(LOGIN_SUCESS);
            } else {
                mHandler.sendEmptyMessage(LOGIN_FAILED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            messages = "登录失败";
            mHandler.sendEmptyMessage(LOGIN_FAILED);
        }
    }

    /**
     * A Handler made with no Looper argument binds to the thread that builds the activity, which
     * is the main thread, so handleMessage can touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_START:
                    promptDialog.showLoading("登录中...");
                    break;
                case LOGIN_SUCESS:
                    promptDialog.dismiss();
                    ToastUtil.showToast(LoginActivity.this, "登录成功！");
                    // Closes the login screen and returns to the screen beneath it.
                    finish();
                    break;
                case LOGIN_FAILED:
                    promptDialog.dismiss();
                    // This shows the server's msg, or the generic text set on a network or parse
                    // failure.
                    ToastUtil.showToast(LoginActivity.this, messages);
                    break;
            }
        }
    };
}
