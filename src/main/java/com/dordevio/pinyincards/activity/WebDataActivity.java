/*
 * Renders an HTML fragment passed in the "diarys" intent extra inside a WebView, after a style
 * rule that stretches images to full width. Page script can call android.returnAndroid(text). A
 * non-empty text shows a short toast and opens MainActivity with that text as the "name" extra.
 */
package com.dordevio.pinyincards.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;

public class WebDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_show_diarys);

        String diarys = getIntent().getStringExtra("diarys");
        initWebView(diarys);
    }

    public void initWebView(String diarys) {
        WebView webView = (WebView) findViewById(R.id.showdiarys);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false); //不显示垂直滚动条
        webView.setHorizontalScrollBarEnabled(false); //不显示水平滚动条
        //设置WebView字体大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Only methods marked @JavascriptInterface can be reached from page script through this
        // "android" object.
        webView.addJavascriptInterface(new AndroidJavaScript(this.getApplication()), "android"); //给JS对象取别名是“android”

        //单列显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        // The img rule with !important forces every image to the view's width, so wide pictures
        // fit the single-column layout.
        String html = "</Div><head><style>img{ width:100% !important;}</style></head>";
        html = html + diarys;
        // With a null base URL the page's base is about:blank, so relative links and image paths
        // inside the fragment have no site to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }

    private class AndroidJavaScript {
        Context mContxt;

        public AndroidJavaScript(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void returnAndroid(String str) {
            // Empty text does nothing: no toast is shown and no navigation happens.
            if (!str.isEmpty() && !str.equals("")) {
                Toast.makeText(getApplication(), str, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(WebDataActivity.this,MainActivity.class);
                intent.putExtra("name",str);
                startActivity(intent);
            }
        }
    }

}
