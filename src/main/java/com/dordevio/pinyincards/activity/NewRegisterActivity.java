/*
 * Registers a user by phone number and password against a remote JSON API, with a separate request
 * for a verification code. Click handlers check the input on the main thread, then requst posts a
 * JSON body with OkHttp. OkHttp's callbacks run on a background thread, so the parse methods only
 * store the server text in messages and post a code to mHandler. mHandler then shows toasts and
 * the loading dialog, or closes the page, on the main thread. The tag argument picks the parser: 1
 * for the code request, 2 for sign-up.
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

import com.dordevio.android.statistic.StatisticManager;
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

public class NewRegisterActivity extends Activity implements  View.OnClickListener{
    private LinearLayout back ;
    private TextView tv_forgetpwd,tv_login,tv_xieyi,tv_title,tv_register;
    private EditText phoneEditText,phone2EditText,pwdEditText, pwd2EditText;
    private String phone, phone2, password, password2,messages,message;
    /**
     * Message codes for mHandler. They only need to be distinct from one another.
     */
    private static final int REGISTER_SUCESS = 10011;
    private static final int REGISTER_FAILED = 10012;
    private static final int REGISTER_START = 10010;
    private static final int GET_CODE_SUCESS = 10014;
    private static final int GET_CODE_FAILED = 10013;
    private static final int GET_CODE_START = 10015;
    private static final int GET_CODE_ON = 10016;
    private static final int GET_CODE_OFF = 10017;
    private PromptDialog promptDialog;
    /**
     * Seconds left in the code countdown. getCode resets it to 60, and the fasong thread lowers it
     * by one after each one-second sleep.
     */
    private int recLen = 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_newregister);
        initView();
        StatisticManager.getInstance().enterSignup("注册页面");
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back) ;
        back.setOnClickListener(this);
        tv_forgetpwd = (TextView) findViewById(R.id.forgetpasswd) ;
        tv_login = (TextView) findViewById(R.id.login) ;
        tv_xieyi = (TextView) findViewById(R.id.login_xieyi) ;
        back.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.top_title) ;
        tv_title.setText("用户注册");
        tv_register = (TextView) findViewById(R.id.register) ;
        tv_register.setOnClickListener(this);


        phoneEditText = (EditText) findViewById(R.id.phone_et);
        phone2EditText = (EditText) findViewById(R.id.phone_et_double);
        pwdEditText = (EditText) findViewById(R.id.password_et);
        pwd2EditText = (EditText) findViewById(R.id.password_et_double);
        promptDialog = new PromptDialog(this);
        }

    @Override
    public void onClick(View v) {
        // Each view id routes to a single action. register and getCode check the input before any
        // network call is made.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.forgetpasswd:
                enterActivity(ForgetPasswordActivity.class);
                break;
            case R.id.login:
                enterActivity(LoginActivity.class);
                break;
            case R.id.login_xieyi:
                goXieyiActivity();
                break;
            case R.id.register:
                register();
                break;
            case R.id.send_code:
                getCode();
                break;
        }
    }

    /**
     * Starts the given activity and closes this one, so pressing back there does not return to the
     * registration form.
     */
    public void enterActivity(Class activitys) {
        Intent intent = new Intent(this, activitys);
        startActivity(intent);
        finish();
    }

    /**
     * 进入用户协议页面
     */

    private void goXieyiActivity() {
        Intent intent = new Intent(this, PayKownActivity.class);
        intent.putExtra("flag", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    /**
     * Phone checks run in order: empty, then containing '@', then a length of 1 to 11. The first
     * failing check shows its toast and returns. Only after all pass does the countdown start and
     * the request go out with tag 1.
     */
    private void getCode() {
        System.out.println("getCode==========1");
        recLen = 60;
        phone = phoneEditText.getText().toString() ;
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this,getResources().getString(R.string.phoneandemailweikong), Toast.LENGTH_SHORT).show();
            return;
        }
        phone = phoneEditText.getText().toString() ;
        if(phone.contains("@")){
            ToastUtil.showToast(this,getString(R.string.shoujihao));
            return;
        }

        if(phone.length()<1||phone.length()>11){
            ToastUtil.showToast(this,getString(R.string.phone_length_err));
            return;
        }

        // The countdown starts before the request is sent, so the timer runs whether or not the
        // request succeeds.
        fasong();
        mHandler.sendEmptyMessage(GET_CODE_START);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requst("http://api.example/api/v1//sendCode",jsonObject.toString(),1);
    }

    private void fasong() {
        // Loops 60 times, posting GET_CODE_ON each time and sleeping one second, then posts
        // GET_CODE_OFF. An interrupted sleep skips that second's decrement of recLen, but the loop
        // still moves on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 60; i > 0; i--) {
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
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * activity, which is the main thread. REGISTER_FAILED and GET_CODE_FAILED show whatever
     * messages last held, so the sender must set it before posting.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REGISTER_START:
                    promptDialog.showLoading("注册中...");
                    break;

                case REGISTER_SUCESS:
                    promptDialog.dismiss();
                    StatisticManager.getInstance().signUpSuccess();
                    ToastUtil.showToast(NewRegisterActivity.this, "注册成功，请登录！");
                    finish();
                    break;
                case REGISTER_FAILED:
                    promptDialog.dismiss();
                    ToastUtil.showToast(NewRegisterActivity.this, messages);
                    break;
                case GET_CODE_SUCESS:
                    ToastUtil.showToast(NewRegisterActivity.this, " 验证码发送成功！");
                    break;
                case GET_CODE_FAILED:
                    ToastUtil.showToast(NewRegisterActivity.this, messages);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The reply is expected to hold "msg" and "code", and code 200 means success. For example,
     * {"code":200,"msg":"ok"} posts GET_CODE_SUCESS. A body that is not JSON, or that lacks either
     * key, goes to the catch, which puts a resource string in messages instead.
     */
    private void paseCode(String responseText) {
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            messages = jsonObject.getString("msg");
            int code = jsonObject.getInt("code");
            if (code == 200) {
                mHandler.sendEmptyMessage(GET_CODE_SUCESS);
            } else {
                mHandler.sendEmptyMessage(GET_CODE_FAILED);
            }
        } catch (JSONException e) {
            messages = getString(R.string.analysis_exception);
            mHandler.sendEmptyMessage(GET_CODE_FAILED);
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure. First, all four fields must be
     * non-empty. Both phones must be exactly 11 characters and equal, both passwords 6 to 12
     * characters and equal, and neither phone may contain '@'. For example, 12345678901 entered
     * twice with abc123 entered twice passes and posts with tag 2.
     */
    private void register() {
        phone = phoneEditText.getText().toString() ;
        phone2 = phone2EditText.getText().toString() ;

        password =  pwdEditText.getText().toString() ;
        password2 = pwd2EditText.getText().toString() ;

        if(phone.isEmpty() ){
            Toast.makeText(this, getResources().getString(R.string.shuruphoneoremail), Toast.LENGTH_SHORT).show();
            return;
        }
        if(phone2.isEmpty()){
            Toast.makeText(this, getResources().getString(R.string.shuruphoneoremail), Toast.LENGTH_SHORT).show();
            return;
        }
        if(password.isEmpty()){
            Toast.makeText(this,getResources().getString(R.string.shurumima), Toast.LENGTH_SHORT).show();
            return ;
        }
        if(password2.isEmpty()){
            Toast.makeText(this,getResources().getString(R.string.shurumima), Toast.LENGTH_SHORT).show();
            return;
        }

        if(phone.length()!=11){
            Toast.makeText(this,getResources().getString(R.string.phone_length_err), Toast.LENGTH_SHORT).show();
            return ;
        }
        if(phone2.length()!=11){
            Toast.makeText(this,getResources().getString(R.string.phone_length_err), Toast.LENGTH_SHORT).show();
            return ;
        }


        if(!phone.equals(phone2)){
            Toast.makeText(this,getResources().getString(R.string.phone_double), Toast.LENGTH_SHORT).show();
            return ;
        }

        if(password.length()<6|| password.length()>12){
            Toast.makeText(this,getResources().getString(R.string.mimaguoduan), Toast.LENGTH_SHORT).show();
            return ;
        }
        if(password2.length()<6|| password2.length()>12){
            Toast.makeText(this,getResources().getString(R.string.mimaguoduan), Toast.LENGTH_SHORT).show();
            return ;
        }
        if(!password.equals(password2)){
            Toast.makeText(this,getResources().getString(R.string.pwd_double), Toast.LENGTH_SHORT).show();
            return ;
        }

        if(phone.contains("@")||phone2.contains("@")){
            ToastUtil.showToast(this,getString(R.string.shoujihao));
            return;
        }

        // The loading dialog appears before the request. REGISTER_SUCESS or REGISTER_FAILED
        // dismisses it.
        mHandler.sendEmptyMessage(REGISTER_START);

        JSONObject jsonObject = new JSONObject();
        try {
            // The phone number is sent both as user_name and as phone, together with type 2.
            jsonObject.put("type",2);
            jsonObject.put("user_name",phone);
            jsonObject.put("phone",phone);
            jsonObject.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requst("https://api.example/api/v1//users/signUp",jsonObject.toString(),2);
    }

    /**
     * Expects the same reply shape as paseCode but reads code before msg. A reply without "code"
     * therefore never sets messages from the body. On any parse failure, messages is set to the
     * registration error string and REGISTER_FAILED is posted.
     */
    private void pasrseRegister(String responseText) {
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            int code = jsonObject.getInt("code");
            messages = jsonObject.getString("msg");
            if (code == 200) {
                mHandler.sendEmptyMessage(REGISTER_SUCESS);
            } else {
                mHandler.sendEmptyMessage(REGISTER_FAILED);
            }
        } catch (JSONException e) {
            messages = getString(R.string.regist_exception);
            Message msg = mHandler.obtainMessage();
            msg.what = REGISTER_FAILED;
            msg.obj = getString(R.string.regist_exception);
            mHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    /**
     * Posts value as the raw request body, with the declared media type, on a new OkHttpClient.
     * enqueue returns at once, and exactly one of the two callbacks runs later on an OkHttp worker
     * thread. tag 1 or 2 chooses the failure text and the parser; any other tag leaves both
     * callbacks doing nothing beyond printing.
     */
    public void requst(String url,String value,int tag) {
        System.out.println("uurl========"+url);
        MediaType JSON = MediaType.parse("text/x-markdown; charset=utf-8");
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON,value))
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        //入队到网络请求队列,并指定请求回调接口
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called when no response arrives at all, such as no connection or a timeout, so
                // there is no body to read.
                System.out.println("onResponse========"+e.getMessage());
                //请求失败的时候回调该方法
                if(tag==1){
                    messages = "获取验证码失败";
                    mHandler.sendEmptyMessage(GET_CODE_FAILED);
                }else if(tag==2){
                    messages = "登录失败";
                    mHandler.sendEmptyMessage(REGISTER_FAILED);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //该方法中不能进行UI操作,如果需要就要借用handler
                String responseValue = response.body().string();
                // string() has already read the whole body and closed it, so the body cannot be
                // read a second time.
                System.out.println("onResponse========"+responseValue);
                if(tag==1){
                    paseCode(responseValue);
                }else if(tag==2){
                    pasrseRegister(responseValue);
                }
            }
        });
    }
}
