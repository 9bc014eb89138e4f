/*
 * Runs the sign-up screen. It checks the phone, code, password and nickname fields, posts them as
 * JSON to the server, and turns the replies into toasts, a loading dialog and a resend countdown.
 * Clicks arrive in onClick, which calls getCode or register. Both build a JSON body and pass it to
 * requst with a tag: 1 for the code request and 2 for sign-up. requst gets the reply on OkHttp's
 * background thread and hands the body to paseCode or pasrseRegister, which store the server text
 * in messages and post a code to mHandler. mHandler runs on the main thread and applies every view
 * and dialog change that follows a request or countdown tick.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Intent;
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

public class RegisterActivity extends Activity  implements View.OnClickListener {
    private LinearLayout back;
    private TextView tv_title;
    private TextView tv_forgetpwd, tv_login,tv_xieyi;
    private TextView tv_register, tv_getcode;
    private EditText phoneEditText, codeEditText, pwdEditText, userEditText;
    /**
     * Holds the verification code for sign-up. register overwrites it from codeEditText before
     * building the request, so the initial value is replaced on every attempt.
     */
    private String yanzheng = "123456";
    private String phone;
    private String message;
    private String password;
    /**
     * Text shown by the failure toasts. It is written on the network thread just before the
     * matching failure code is posted, so the handler shows the text for that reply.
     */
    private String messages;
    private String theuser;

    /**
     * Message codes for mHandler. Each value selects one branch of handleMessage, and the numbers
     * only need to differ from each other within this class.
     */
    private final static int REGISTER_START = 10010;
    private static final int REGISTER_SUCESS = 10011;
    private static final int REGISTER_FAILED = 10012;
    private static final int GET_CODE_FAILED = 10013;
    private static final int GET_CODE_SUCESS = 10014;
    private static final int GET_CODE_START = 10015;
    private static final int GET_CODE_ON= 10016;
    private static final int GET_CODE_OFF = 10017;

    private PromptDialog promptDialog;
    /**
     * Seconds left on the resend countdown. getCode resets it to 60, the countdown thread lowers
     * it once per second, and off() prints it on the button.
     */
    private int recLen = 60;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        tv_forgetpwd = (TextView) findViewById(R.id.forgetpasswd);
        tv_login  = (TextView) findViewById(R.id.login);
        tv_xieyi = (TextView) findViewById(R.id.login_xieyi);
        back.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("用户注册");
        tv_register = (TextView)findViewById(R.id.register);
        tv_register.setOnClickListener(this);
        phoneEditText = (EditText)findViewById(R.id.phone_et);
        codeEditText = (EditText)findViewById(R.id.code_et);
        pwdEditText = (EditText)findViewById(R.id.password_et);
        userEditText = (EditText)findViewById(R.id.nickname_et);
        tv_getcode = (TextView)findViewById(R.id.send_code);
        tv_getcode.setOnClickListener(this);
        promptDialog = new PromptDialog(this);
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * its messages run there. Background threads post codes here instead of touching views.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case REGISTER_START: {
                    promptDialog.showLoading("注册中...");
                }break;

                case REGISTER_SUCESS: {
                    promptDialog.dismiss();
                    ToastUtil.showToast(RegisterActivity.this,"注册成功，请登录！");
                    // Closing the screen on success returns the user to whatever screen opened
                    // sign-up.
                    finish();
                }break;

                case REGISTER_FAILED: {
                    promptDialog.dismiss();
                    ToastUtil.showToast(RegisterActivity.this,messages);
                } break;

                case GET_CODE_FAILED: {
                    ToastUtil.showToast(RegisterActivity.this,messages);
                }break;

                case GET_CODE_SUCESS: {
                    ToastUtil.showToast(RegisterActivity.this," 验证码发送成功！");
                }break;
                // GET_CODE_ON disables the button and shows the seconds left. GET_CODE_OFF
                // re-enables it with its normal label once the countdown ends.
                case GET_CODE_ON: {
                    off();
                }break;

                case GET_CODE_OFF: {
                    on();
                } break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:{
                finish();
            }break;
            case R.id.forgetpasswd:{
                enterActivity(ForgetPasswordActivity.class);
            } break;
            case R.id.login:{
                enterActivity(LoginActivity.class);
            } break;
            case R.id.send_code:{
                getCode();
            }break;
            case R.id.register: {
                register();
            } break;
            case R.id.login_xieyi: {
                goXieyiActivity();
            }break;
            default:
                break;
        }
    }

    /**
     * Opens the given screen and finishes this one, so pressing Back from the login or
     * forgot-password screen does not return to sign-up.
     */
    public void enterActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the agreement screen with flag 1 and a fade transition. Unlike enterActivity, it keeps
     * this screen open underneath.
     */
    private void goXieyiActivity() {
        Intent intent = new Intent(this,PayKownActivity.class);
        intent.putExtra("flag",1);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_alpha_in,R.anim.anim_alpha_out);
    }

    /**
     * Checks the phone field in order: empty, contains '@', then longer than 11 characters. Only a
     * value that passes all three starts the countdown and sends {"phone": ...} with tag 1. For
     * example, a 12-digit number stops at the length check and nothing is sent.
     */
    private void getCode() {
        System.out.println("getCode==========1");
        recLen = 60;
        phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this,getResources().getString(R.string.phoneandemailweikong),Toast.LENGTH_SHORT).show();

        }else {
            phone = phoneEditText.getText().toString();
            if (phone.contains("@")) {
                ToastUtil.showToast(this,getString(R.string.shoujihao));
            } else {
                if(phone.length() < 1 || phone.length() > 11) {
                    ToastUtil.showToast(this,getString(R.string.phone_length_err));
                } else {
                    // The countdown starts before the server answers, so the button stays locked
                    // for the full period whether or not the code is delivered.
                    fasong();
                    mHandler.sendEmptyMessage(GET_CODE_START);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("phone", phone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = "http://service.example/api/v1//sendCode";
                    requst(url,jsonObject.toString(), 1 );
                }
            }
        }
    }

    /**
     * Runs a 60-step countdown on its own thread. Each step posts GET_CODE_ON, sleeps one second,
     * then lowers recLen by one. Starting from recLen = 60, the button shows 60s, 59s and so on
     * down to 1s. After the last sleep, GET_CODE_OFF restores the button, about 60 seconds in all.
     */
    private void fasong() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 60; i > 0; i-- ) {
                    mHandler.sendEmptyMessage(GET_CODE_ON);
                    if (i <= 0) {
                        break;
                    }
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
     * Parses the code-request reply on the network thread. Code 200 means the code was sent; any
     * other code shows the server's msg. If the body is not JSON or lacks msg or code, the local
     * analysis_exception text is shown instead.
     */
    private void paseCode(String parseData){
        try {
            JSONObject jsonObject = new JSONObject(parseData);
            messages = jsonObject.getString("msg");

            int code = jsonObject.getInt("code");

            if (code == 200) {
                mHandler.sendEmptyMessage(GET_CODE_SUCESS);
            }else {
                mHandler.sendEmptyMessage(GET_CODE_FAILED);
            }
        } catch (JSONException e) {
            messages = getString(R.string.analysis_exception);
            mHandler.sendEmptyMessage(GET_CODE_FAILED);
            e.printStackTrace();
        }
    }

    /**
     * Validates the fields in a fixed order and stops at the first failure with a toast: phone
     * empty, code empty, password empty, password shorter than 6, phone containing '@', phone
     * longer than 11, nickname empty. For example, password "12345" fails the length rule even
     * when every other field is filled. Only when all checks pass does it send phone, code,
     * password and user_name with tag 2.
     */
    private void register() {
        phone = phoneEditText.getText().toString();
        yanzheng = codeEditText.getText().toString();
        password = pwdEditText.getText().toString();
        theuser = userEditText.getText().toString();

        if(phone.isEmpty()) {
            Toast.makeText(this,getResources().getString(R.string.shuruphoneoremail),Toast.LENGTH_SHORT).show();

        }else if(yanzheng.isEmpty()) {
            Toast.makeText(this,getResources().getString(R.string.shuruyanzhengma),Toast.LENGTH_SHORT).show();
        }else if(password.isEmpty()){
            Toast.makeText(this,getResources().getString(R.string.shurumima),Toast.LENGTH_SHORT).show();
        } else if (phone.isEmpty() && phone.length() < 11 && yanzheng.isEmpty()  && password.isEmpty()) {
            Toast.makeText(this,getResources().getString(R.string.shuruphoneoremail),Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this,getResources().getString(R.string.mimaguoduan),Toast.LENGTH_SHORT).show();
        } else {
            if (phone.contains("@")) {
                ToastUtil.showToast(this,getString(R.string.shoujihao));
            } else {

                if(phone.length() < 1 || phone.length() > 11 ) {
                    ToastUtil.showToast(this,getString(R.string.phone_length_err));
                } else {
                    if(theuser.isEmpty()) {
                        ToastUtil.showToast(this,"昵称不能为空");
                    } else {
                        // REGISTER_START is posted before the request, so the loading dialog is
                        // already up when REGISTER_SUCESS or REGISTER_FAILED dismisses it.
                        mHandler.sendEmptyMessage(REGISTER_START);
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("phone", phone);
                            jsonObject.put("code", yanzheng);
                            jsonObject.put("password", password);
                            jsonObject.put("user_name", theuser);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String url = "https://service.example/api/v1//users/signUp";
                        requst(url, jsonObject.toString(), 2);
                    }
                }
            }
        }

    }


    /**
     * Reads code before msg, so a reply without code goes to the catch branch and shows
     * regist_exception. Code 200 finishes the screen through REGISTER_SUCESS; any other code shows
     * the server's msg.
     */
    private void pasrseRegister(String parseData) {
        try {
            JSONObject jsonObject = new JSONObject(parseData);
            int code = jsonObject.getInt("code");
            messages = jsonObject.getString("msg");
            if (code == 200) {
                mHandler.sendEmptyMessage(REGISTER_SUCESS);
            }else {
                mHandler.sendEmptyMessage(REGISTER_FAILED);
            }
        } catch (JSONException e) {
            messages = getString(R.string.regist_exception);
            Message message = mHandler.obtainMessage();
            message.what = REGISTER_FAILED;
            message.obj = getString(R.string.regist_exception);
            mHandler.sendMessage(message);
            e.printStackTrace();
        }
    }

    /**
     * Sends jsonParm as the body of a POST to url on a new OkHttpClient and returns at once; the
     * reply arrives on OkHttp's worker thread. tag selects the handling: 1 for the code request, 2
     * for sign-up. Any other value ignores both success and failure.
     */
    public void requst(String url, String jsonParm, int tag) {
        System.out.println("uurl========" + url);
        final MediaType JSON= MediaType.parse("text/x-markdown; charset=utf-8");
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, jsonParm.toString()))
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("onResponse========" + e.getMessage());
                if (tag == 1) {
                    messages = "获取验证码失败";
                    mHandler.sendEmptyMessage(GET_CODE_FAILED);
                } else if (tag == 2) {
                    messages = "登录失败";
                    mHandler.sendEmptyMessage(REGISTER_FAILED);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status that comes back with a body lands here, including error
                // statuses, so the JSON parsers decide success from the code field.
                String res = response.body().string();
                System.out.println("onResponse========" + res);
                if (tag == 1) {
                    paseCode(res);
                } else if (tag == 2) {
                    pasrseRegister(res);
                }
            }
        });
    }

    /**
     * Called only from mHandler on the main thread. The disabled state stops taps on the send-code
     * button from being handled while the countdown runs.
     */
    private void off() {
        tv_getcode.setEnabled(false);
        tv_getcode.setText(recLen + "s");;
    }
    private void on() {
        tv_getcode.setEnabled(true);
        tv_getcode.setText(R.string.fasongyanzheng);
    }

}
