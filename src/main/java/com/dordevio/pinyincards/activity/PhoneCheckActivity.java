/*
 * Verifies a phone number with an SMS code from a remote API. getCode checks the input, starts a
 * countdown thread and POSTs the phone. checkPhone checks phone and code and PATCHes both with the
 * user's token. requst sends each call through OkHttp asynchronously, tagged 1 or 2, and the
 * callbacks parse the reply on a background thread. They store text in messages and post codes to
 * mHandler, which does all UI work on the main thread. messages and recLen are written off the
 * main thread and read by the handler.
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

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.ToastUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.view.CommomDialog;

import java.io.IOException;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCheckActivity  extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private TextView tv_register,tv_getcode,tv_check;
    private EditText phoneEditText,codeEditText;
    private String phone;
    /**
     * checkPhone replaces this with the typed code before it is sent.
     */
    private String yanzheng="123456";
    private PromptDialog promptDialog;
    /**
     * Message codes sent to mHandler from the callbacks, the countdown thread and the click
     * handlers.
     */
    private static final int REGISTER_START=10010;
    private static final int REGISTER_SUCESS=10011;
    private static final int REGISTER_FAILED=10012;
    private static final int GET_CODE_FAILED=10013;
    private static final int GET_CODE_SUCESS=10014;
    private static final int GET_CODE_START=10015;
    private static final int GET_CODE_ON=10016;
    private static final int GET_CODE_OFF=10017;
    private String messages;
    /**
     * Seconds shown on the send-code button. getCode resets it to 60 and the countdown thread
     * decrements it.
     */
    private int recLen=60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_phone_check);
        initView();
    }
    private void initView() {
        back=(LinearLayout)findViewById(R.id.pass_back);
        back.setOnClickListener(this);
        tv_register=(TextView)findViewById(R.id.register);
        tv_register.setOnClickListener(this);
        phoneEditText=(EditText)findViewById(R.id.phone_et);
        codeEditText=(EditText)findViewById(R.id.code_et);
        tv_getcode=(TextView)findViewById(R.id.send_code);
        tv_getcode.setOnClickListener(this);
        promptDialog = new PromptDialog(this);
        tv_check=(TextView)findViewById(R.id.over_check);
        tv_check.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pass_back:
               finish();
                break;
            case R.id.register:
                enterActivity(RegisterActivity.class);
                break;
            case R.id.login:
                enterActivity(LoginActivity.class);
                break;
            case R.id.send_code:
                getCode();
                break;
            case R.id.over_check:
                checkPhone();
                break;
        }
    }
    /**
     * Finishes this screen after starting the next one, so Back does not return here.
     */
    public void enterActivity(Class activity){
        startActivity(new Intent(this,activity));
        finish();
    }
    private void goXieyiActivity() {
        startActivity(new Intent(PhoneCheckActivity.this, PayKownActivity.class));
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    private void getCode() {
        System.out.println("getCode==========1");
        // Reset before each request so a new countdown starts from 60 again.
        recLen=60;
        phone=phoneEditText.getText().toString();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this, getResources().getString(R.string.phoneandemailweikong), Toast.LENGTH_SHORT).show();
        }
        else {
            phone=phoneEditText.getText().toString();
            // Rules: an entry containing "@" is refused, and only lengths 1 to 11 pass. A 12-digit
            // entry shows the length error.
            if(phone.contains("@"))
                ToastUtil.showToast(PhoneCheckActivity.this, getString(R.string.shoujihao));
            else if(phone.length()<1||phone.length()>11){
                ToastUtil.showToast(PhoneCheckActivity.this, getString(R.string.phone_length_err));
            }else {
                // The countdown starts before the request, so the button stays disabled whether or
                // not sending succeeds.
                fasong();
                mHandler.sendEmptyMessage(GET_CODE_START);
                JSONObject json=new JSONObject();
                try {
                    json.put("phone",phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url="http://api.example/api/v1//sendCode";
                requst(url,json.toString(),1);
            }
        }
    }
    // 60-second countdown for the resend button, one tick per second
    private void fasong() {
        // Each pass posts GET_CODE_ON, sleeps a second, then decrements recLen. The button reads
        // "60s", then "59s", down to "1s", and GET_CODE_OFF follows after the 60th pass. If a
        // sleep is interrupted, that pass skips the decrement but the loop continues.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i=60;i>0;i--){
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
     * Created on the UI thread, so messages from the OkHttp callbacks and the countdown thread are
     * handled on the main thread. That is where the views can be changed.
     */
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REGISTER_START:
                    promptDialog.showLoading("验证中...");
                    break;
                case REGISTER_SUCESS:
                    promptDialog.dismiss();
                    ToastUtil.showToast(PhoneCheckActivity.this,messages);
                    // A successful verification shows the server's msg and closes the screen.
                    finish();
                    break;
                case REGISTER_FAILED:
                    promptDialog.dismiss();
                    CommomDialog.showAlertDialog(PhoneCheckActivity.this,"手机验证失败，请重试！");
                    break;
                case GET_CODE_FAILED:
                    ToastUtil.showToast(PhoneCheckActivity.this,messages);
                    break;
                case GET_CODE_SUCESS:
                    ToastUtil.showToast(PhoneCheckActivity.this," 验证码发送成功！");
                    break;
                // Each tick disables the button and shows the remaining seconds; GET_CODE_OFF
                // re-enables it with the send label.
                case GET_CODE_ON:
                    off();
                    break;
                case GET_CODE_OFF:
                    on();
                    break;
            }
        }
    };
    /**
     * Expects a reply with "msg" and "code". msg is read first, so a reply without it fails even
     * when code is 200. Only code 200 counts as sent.
     */
    private void paseCode(String json) {
        JSONObject jsonObject;
        try {
            jsonObject=new JSONObject(json);
            messages=jsonObject.getString("msg");
            int code=jsonObject.getInt("code");
            if(code==200){
                mHandler.sendEmptyMessage(GET_CODE_SUCESS);
            }else {
                mHandler.sendEmptyMessage(GET_CODE_FAILED);
            }
        } catch (JSONException e) {
            messages=getString(R.string.analysis_exception);
            mHandler.sendEmptyMessage(GET_CODE_FAILED);
            e.printStackTrace();
        }
    }
    /**
     * Checks come in order: empty phone, then empty code, then the same "@" and length rules as
     * getCode. Only then is the loading prompt shown and the request sent.
     */
    private void checkPhone() {
        phone=phoneEditText.getText().toString();
        yanzheng=codeEditText.getText().toString();
        if(phone.isEmpty())
            Toast.makeText(this, getResources().getString(R.string.shuruphoneoremail), Toast.LENGTH_SHORT).show();
        else if(yanzheng.isEmpty())
            Toast.makeText(this, getResources().getString(R.string.shuruyanzhengma), Toast.LENGTH_SHORT).show();
       else if(phone.isEmpty()&&phone.length()<11&&yanzheng.isEmpty()){
            Toast.makeText(this, getResources().getString(R.string.shuruphoneoremail), Toast.LENGTH_SHORT).show();
        }
        else {
            if(phone.contains("@"))
                ToastUtil.showToast(PhoneCheckActivity.this, getString(R.string.shoujihao));
            else if(phone.length()<1||phone.length()>11){
                ToastUtil.showToast(PhoneCheckActivity.this, getString(R.string.phone_length_err));
            }else {
                mHandler.sendEmptyMessage(REGISTER_START);
                JSONObject json=new JSONObject();
                try {
                    json.put("phone",phone);
                    json.put("code",yanzheng);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url="https://api.example/api/v1//users/activePhone";
                requst(url,json.toString(),2);
            }
        }
    }
    /**
     * Reads code before msg. Any parse error posts REGISTER_FAILED, which shows the fixed retry
     * alert.
     */
    private void pasrseRegister(String json) {
        JSONObject jsonObject;
        try {
            jsonObject=new JSONObject(json);
            int code=jsonObject.getInt("code");
            messages =jsonObject.getString("msg");
            if(code==200){
                mHandler.sendEmptyMessage(REGISTER_SUCESS);
            }else {
                mHandler.sendEmptyMessage(REGISTER_FAILED);
            }
        } catch (JSONException e) {
            Message msg=mHandler.obtainMessage();
            msg.what=REGISTER_FAILED;
            msg.obj=getString(R.string.regist_exception);
            mHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }
    /**
     * Tag 1 sends a POST with no auth header. Tag 2 sends a PATCH carrying the stored token. The
     * callers only pass 1 or 2.
     */
    public void requst(String url,String json,int tag) {
        System.out.println("uurl========"+url);
        MediaType mediaType = MediaType.parse("text/x-markdown; charset=utf-8");
        Request request = null;
        if(tag==1){
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(mediaType, json))
                    .build();
        }else if(tag==2){
            request = new Request.Builder()
                    .url(url)
                    .addHeader("token", UserInfoUtil.getToken(this))
                    .patch(RequestBody.create(mediaType, json))
                    .build();
        }
        // A new client is built for every request.
        OkHttpClient client = new OkHttpClient();
        // Callbacks run on OkHttp's background thread, so they only set messages and post codes.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("onResponse========"+e.getMessage());
                if(tag==1){
                    messages = "获取验证码失败" ;
                    mHandler.sendEmptyMessage(GET_CODE_FAILED);
                }else if(tag==2){
                    messages = "验证失败";
                    mHandler.sendEmptyMessage(REGISTER_FAILED);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked; success depends only on the "code" field inside
                // the body.
                String json=response.body().string();
                System.out.println("onResponse========"+json);
                if(tag==1){
                    paseCode(json);
                }else if(tag==2){
                    pasrseRegister(json);
                }
            }
        });
    }
    private void off() {
        tv_getcode.setEnabled(false);
        tv_getcode.setText(recLen+"s");
    }
    private void on() {
        tv_getcode.setEnabled(true);
        tv_getcode.setText(R.string.fasongyanzheng);
    }
}
