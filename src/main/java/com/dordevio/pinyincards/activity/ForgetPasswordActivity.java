/*
 * Resets a password by phone number in two steps: request an SMS code, then submit the phone, code
 * and new password. Both steps go through requst(), which posts JSON with OkHttp. From the
 * background callback it stores the server text in the shared messages field, then posts a message
 * id to mHandler. On the main thread, the handler shows or dismisses the loading dialog, toasts,
 * and toggles the send button. A separate thread drives the 60-second button countdown through the
 * same handler. messages must be written before the id is posted, because the handler reads it
 * only when it runs.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.ToastUtil;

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

/**
 * 找回密码：手机号 + 验证码 + 新密码。
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private TextView tv_title, tv_getcode, tv_reset;
    private EditText phoneEditText, codeEditText, pwdEditText, pwd2EditText;
    /**
     * Snapshots of the form fields, refreshed on each tap of send or reset.
     */
    private String phone, yanzheng, password, password2;
    /**
     * Text the handler toasts for failure ids. The network callback writes it just before posting
     * the matching id.
     */
    private String messages;
    private PromptDialog promptDialog;
    /**
     * Seconds shown on the send button. getCode sets it back to 60, the countdown thread
     * decrements it, and GET_CODE_ON reads it on the main thread.
     */
    private int recLen = 60;

    /**
     * Message ids for mHandler; only their being distinct from one another matters.
     */
    private static final int RESET_START = 10010;
    private static final int RESET_SUCESS = 10011;
    private static final int RESET_FAILED = 10012;
    private static final int GET_CODE_FAILED = 10013;
    private static final int GET_CODE_SUCESS = 10014;
    private static final int GET_CODE_ON = 10016;
    private static final int GET_CODE_OFF = 10017;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_forget_password);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("找回密码");
        phoneEditText = (EditText) findViewById(R.id.phone_et);
        codeEditText = (EditText) findViewById(R.id.code_et);
        pwdEditText = (EditText) findViewById(R.id.password_et);
        pwd2EditText = (EditText) findViewById(R.id.password2_et);
        tv_getcode = (TextView) findViewById(R.id.send_code);
        tv_getcode.setOnClickListener(this);
        tv_reset = (TextView) findViewById(R.id.reset_btn);
        tv_reset.setOnClickListener(this);
        promptDialog = new PromptDialog(this);
    }

    /**
     * Created while the activity's fields are initialised, on the main thread, so handleMessage
     * runs there and may touch views and the dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESET_START:
                    promptDialog.showLoading("提交中...");
                    break;
                case RESET_SUCESS:
                    promptDialog.dismiss();
                    ToastUtil.showToast(ForgetPasswordActivity.this, "密码重置成功，请登录！");
                    finish();
                    break;
                case RESET_FAILED:
                    promptDialog.dismiss();
                    // RESET_FAILED also dismisses the loading dialog that RESET_START opened.
                    // GET_CODE_FAILED has no dialog to dismiss.
                    ToastUtil.showToast(ForgetPasswordActivity.this, messages);
                    break;
                case GET_CODE_FAILED:
                    ToastUtil.showToast(ForgetPasswordActivity.this, messages);
                    break;
                case GET_CODE_SUCESS:
                    ToastUtil.showToast(ForgetPasswordActivity.this, " 验证码发送成功！");
                    break;
                case GET_CODE_ON:
                    tv_getcode.setEnabled(false);
                    // The first tick shows "60s" before any sleep. After three decrements recLen
                    // is 57, so the button reads "57s", and it stays disabled until GET_CODE_OFF.
                    tv_getcode.setText(recLen + "s");
                    break;
                case GET_CODE_OFF:
                    tv_getcode.setEnabled(true);
                    tv_getcode.setText(R.string.fasongyanzheng);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_code:
                getCode();
                break;
            case R.id.reset_btn:
                reset();
                break;
        }
    }

    /**
     * Checks run in order: empty, then containing '@' (e-mail is refused here), then longer than
     * 11 characters. Length below 1 is already caught by the empty check. Any 1–11 character input
     * without '@' passes, because digits are not checked.
     */
    private void getCode() {
        recLen = 60;
        phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getResources().getString(R.string.phoneandemailweikong), Toast.LENGTH_SHORT).show();
        } else if (phone.contains("@")) {
            ToastUtil.showToast(this, getString(R.string.shoujihao));
        } else if (phone.length() < 1 || phone.length() > 11) {
            ToastUtil.showToast(this, getString(R.string.phone_length_err));
        } else {
            // The countdown starts before the request is sent and runs its full 60 seconds even
            // when the request fails.
            fasong();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requst("http://api.example/api/v1//sendCode", jsonObject.toString(), 1);
        }
    }

    /** 60 秒倒计时，结束后恢复发送按钮 */
    private void fasong() {
        // On its own thread, each of 60 iterations posts GET_CODE_ON and sleeps one second, about
        // a minute in all, then GET_CODE_OFF re-enables the button. If a sleep is interrupted,
        // that tick skips its decrement.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 60; i > 0; i--) {
                    mHandler.sendEmptyMessage(GET_CODE_ON);
                    try {
                        Thread.sleep(1000);
                        recLen--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mHandler.sendEmptyMessage(GET_CODE_OFF);
            }
        }).start();
    }

    /**
     * Rules apply in order: phone empty, code empty, password empty, password under 6 characters,
     * mismatch with the confirmation, then the same phone-format checks as getCode. The first
     * failing rule shows its toast and stops. Example: password "12345" stops at the length check
     * before the two entries are compared. password2 is only compared locally and never sent.
     */
    private void reset() {
        phone = phoneEditText.getText().toString();
        yanzheng = codeEditText.getText().toString();
        password = pwdEditText.getText().toString();
        password2 = pwd2EditText.getText().toString();
        if (phone.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.shuruphoneoremail), Toast.LENGTH_SHORT).show();
        } else if (yanzheng.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.shuruyanzhengma), Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.shurumima), Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.mimaguoduan), Toast.LENGTH_SHORT).show();
        } else if (!password.equals(password2)) {
            Toast.makeText(this, getResources().getString(R.string.pwd_double), Toast.LENGTH_SHORT).show();
        } else if (phone.contains("@")) {
            ToastUtil.showToast(this, getString(R.string.shoujihao));
        } else if (phone.length() < 1 || phone.length() > 11) {
            ToastUtil.showToast(this, getString(R.string.phone_length_err));
        } else {
            // The loading dialog goes up through the handler before the request. In requst, tag
            // 2's failure, response and parse-error paths each post RESET_SUCESS or RESET_FAILED,
            // and both of those dismiss it.
            mHandler.sendEmptyMessage(RESET_START);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone", phone);
                jsonObject.put("code", yanzheng);
                jsonObject.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requst("https://api.example/api/v1//users/resetPassword", jsonObject.toString(), 2);
        }
    }

    /** tag 1：发送验证码；tag 2：重置密码。两者都返回 {code,msg}，200 为成功。 */
    public void requst(String url, String jsonParm, final int tag) {
        MediaType JSON = MediaType.parse("text/x-markdown; charset=utf-8");
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, jsonParm))
                .build();
        // Callbacks run on an OkHttp worker thread, so results cross to the UI only through
        // mHandler. The tag picks which pair of ids is used.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (tag == 1) {
                    messages = "获取验证码失败";
                    mHandler.sendEmptyMessage(GET_CODE_FAILED);
                } else {
                    messages = "重置密码失败";
                    mHandler.sendEmptyMessage(RESET_FAILED);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // msg is read before code so the handler has the server text for either
                    // outcome; GET_CODE_SUCESS ignores it and shows a fixed toast. A missing "msg"
                    // throws here and leads to the parse-error path.
                    messages = jsonObject.getString("msg");
                    boolean ok = jsonObject.getInt("code") == 200;
                    if (tag == 1) {
                        mHandler.sendEmptyMessage(ok ? GET_CODE_SUCESS : GET_CODE_FAILED);
                    } else {
                        mHandler.sendEmptyMessage(ok ? RESET_SUCESS : RESET_FAILED);
                    }
                } catch (JSONException e) {
                    // A non-JSON body or a missing key maps to the failure id of the same tag, so
                    // for tag 2 the loading dialog is still dismissed.
                    messages = getString(R.string.analysis_exception);
                    mHandler.sendEmptyMessage(tag == 1 ? GET_CODE_FAILED : RESET_FAILED);
                }
            }
        });
    }
}
