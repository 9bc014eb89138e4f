/*
 * Collects feedback text and an optional contact, refuses blank text, and posts both as one JSON
 * object through OkHttp. The reply is read as {code,msg}. done() moves the outcome back to the UI
 * thread, where code 200 closes the screen. Any other result shows the server message or a
 * parse-error string. When the user is logged in, the stored token goes along as a "token" header;
 * otherwise the request is sent without it.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.ToastUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import java.io.IOException;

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
 * 意见反馈：提交反馈内容和联系方式（选填）。
 */
public class FankuiActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private TextView tv_title, tv_submit;
    private EditText contentEditText, contactEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_fankui);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("意见反馈");
        contentEditText = (EditText) findViewById(R.id.fankui_content);
        contactEditText = (EditText) findViewById(R.id.fankui_contact);
        tv_submit = (TextView) findViewById(R.id.fankui_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fankui_submit:
                submit();
                break;
        }
    }

    /**
     * Only the content is trimmed and checked, and the contact is sent exactly as typed, possibly
     * empty. Example: "   " trims to "", shows the toast and no request is made.
     */
    private void submit() {
        String content = contentEditText.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.showToast(this, "反馈内容不能为空");
            return;
        }
        // Keys are non-null literals and values are strings, so the catch only satisfies the
        // checked JSONException.
        JSONObject param = new JSONObject();
        try {
            param.put("content", content);
            param.put("contact", contactEditText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("text/x-markdown; charset=utf-8");
        Request.Builder builder = new Request.Builder()
                .url("https://api.example/api/v1//feedback")
                .post(RequestBody.create(JSON, param.toString()));
        // Sending the token only when logged in lets anonymous users submit feedback too.
        if (UserInfoUtil.getLoginState(this)) {
            builder.addHeader("token", UserInfoUtil.getToken(this));
        }
        // Callbacks arrive on an OkHttp worker thread, which is why every outcome goes through
        // done() instead of touching views directly.
        new OkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(false, "提交失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that is not JSON, or that lacks "code" or "msg", ends in the
                    // JSONException branch with the generic parse-error text.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    done(jsonObject.getInt("code") == 200, jsonObject.getString("msg"));
                } catch (JSONException e) {
                    done(false, getString(R.string.analysis_exception));
                }
            }
        });
    }

    /**
     * Runs on the UI thread. Success shows a thank-you toast and closes the screen. Failure only
     * toasts, so the typed text stays for another try.
     */
    private void done(final boolean ok, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    ToastUtil.showToast(FankuiActivity.this, "提交成功，感谢您的反馈！");
                    finish();
                } else {
                    ToastUtil.showToast(FankuiActivity.this, msg);
                }
            }
        });
    }
}
