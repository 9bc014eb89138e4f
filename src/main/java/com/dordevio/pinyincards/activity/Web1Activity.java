/*
 * Shows a web page full-screen in a WebView under a fixed title, with a back bar that closes the
 * screen. onCreate takes the page address from the "url" intent extra and sets the title. It then
 * calls init, which configures the WebView, starts loading the address and keeps followed links
 * inside the same view. initData holds a table that maps a "position" extra to fixed article
 * addresses.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.utils.ScreenUtil;

public class Web1Activity extends Activity {

    private WebView webView;
    /**
     * Starting address only: onCreate replaces it with the "url" extra before init loads anything.
     * Intent.getStringExtra gives null when that extra is absent.
     */
    private String url = "https://www.kdocs.cn/office/w/new/224141017-0?from=docs&source=docsWeb";

    private String name;
    private TextView title_tv;
    private LinearLayout back;
    /**
     * Holds the "position" extra read by initData, or 0 when the extra is absent.
     */
    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_web);

        webView = (WebView) findViewById(R.id.web);
        back = (LinearLayout) findViewById(R.id.back);
        title_tv = (TextView) findViewById(R.id.title);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to whichever activity started it.
                finish();
            }
        });

        // Must be assigned before init runs, since init passes this field to loadUrl.
        url = getIntent().getStringExtra("url");
        System.out.println("url===========" +url);
        name = "图文教程";
        title_tv.setText(name);
        init();
    }

    private void initData() {
        // Example: position 12 selects the case 12 address. Positions such as 0, 7 or 27 fall to
        // the default branch, which uses the same address as case 8.
        position = getIntent().getIntExtra("position", 0);
        switch (position) {
            case 8:
                url = "https://mp.weixin.qq.com/s/mUkVPyxSEx_Mxcu03SWTaw";
                break;
            case 9:
                url = "https://mp.weixin.qq.com/s/y-5XXG4SpxG98hnr0JgEjw";
                break;
            case 10:
                url = "https://mp.weixin.qq.com/s/Y3WszQ1FPx2WhDBHq5YxNA";
                break;
            case 11:
                url = "https://mp.weixin.qq.com/s/4wkBIgI_zduognHh3jbyQQ";
                break;
            case 12:
                url = "https://mp.weixin.qq.com/s/q8HtazhjYQ5_VS3lA5DKYw";
                break;
            case 13:
                url = "https://mp.weixin.qq.com/s/qoiFZ4yzli0ziPSOtwGEMg";
                break;
            case 14:
                url = "https://mp.weixin.qq.com/s/zj1WF4a0moPZQ7oR0vuksA ";
                break;
            case 15:
                url = "https://mp.weixin.qq.com/s/hjj8D9K6pMJ3Du8qODxWeg";
                break;
            case 16:
                url = "https://mp.weixin.qq.com/s/n4gEvc9SvCIsBx_E9FCyPQ";
                break;
            case 17:
                url = "https://mp.weixin.qq.com/s/eic9LNICDj8s3YyGjxbNaA";
                break;
            case 18:
                url = "https://mp.weixin.qq.com/s/6wuAhy0vk1oGOa-G_g5cfw";
                break;
            case 19:
                url = "https://mp.weixin.qq.com/s/NBNxVpUzMNwAXhOF56Q0mQ ";
                break;
            case 20:
                url = "https://mp.weixin.qq.com/s/a_FJq1bbg6BB_tEpjWK--w";
                break;
            case 21:
                url = "https://mp.weixin.qq.com/s/pRH9m9e_KxRIBcdggdDCpw";
                break;
            case 22:
                url = "https://mp.weixin.qq.com/s/_EPMJ68yrN-CXiqbDqHXkw";
                break;
            case 23:
                url = "https://mp.weixin.qq.com/s/ye8hYIqkpB2qrtR92Nxgiw";
                break;
            case 24:
                url = "https://mp.weixin.qq.com/s/eeKsQhZJlPvAa9FjRZvZ_Q";
                break;
            case 25:
                url = "https://mp.weixin.qq.com/s/Av66GXDoFcQL1KGgmRVffg";
                break;
            case 26:
                url = "https://mp.weixin.qq.com/s/H2jhNDjR43JnkKwf6F0_HQ";
                break;
            default:
                url = "https://mp.weixin.qq.com/s/mUkVPyxSEx_Mxcu03SWTaw";
                break;
        }
    }
    private void init() {
        WebSettings settings = webView.getSettings();
        // Wide viewport together with overview mode lays the page out at its own declared width,
        // then zooms out until that whole width fits the screen.
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true); //开启JavaScript
        settings.setSupportZoom(true); //支持缩放
        webView.setVerticalScrollBarEnabled(false); //不显示垂直滚动条
        webView.setHorizontalScrollBarEnabled(true); //显示水平滚动条

        webView.loadUrl(url);

        // The link is loaded in this same view and the method returns true, telling WebView the
        // navigation is handled here. Tapped links therefore open inside this screen instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100 and is only printed to standard output.
                System.out.println("newProgress=========" + newProgress);
            }
        });

    }

}
