/*
 * Shows a tutorial article full-screen in a WebView, choosing its address from the "position"
 * intent extra. onCreate first calls initData, which turns the position into an address. It then
 * finds the views, wires the back bar to finish and sets the fixed title. init runs last: it
 * configures the WebView, loads the chosen address and keeps followed links inside the view. This
 * order matters because init reads the url field that initData wrote.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.os.Build;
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

/*此类为加载网页的界面*/
public class WebActivity extends Activity {

    //定义一个WebView控件
    private WebView webView;
    /**
     * Same address as the default branch. initData assigns url in every case, so this value is
     * always replaced before loading.
     */
    private String url = "https://mp.weixin.qq.com/s/mUkVPyxSEx_Mxcu03SWTaw";

    private String name;
    private TextView title_tv;
    private LinearLayout back;

    /**
     * Position extra as read from the intent. It is 0 when the extra is absent, and 0 selects the
     * default address.
     */
    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_web);

        // Runs before the views are looked up because it only reads the intent. It must come
        // before init, which loads the address this call sets.
        initData();

        webView = (WebView) findViewById(R.id.web);
        back = (LinearLayout) findViewById(R.id.back);
        title_tv = (TextView) findViewById(R.id.title);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the activity that started it.
                finish();
            }
        });
        // Reads the same extra that initData already stored, so position keeps the same value.
        position = getIntent().getIntExtra("position", 0);
        name = "图文教程";
        title_tv.setText(name);
        init();
    }

    private void initData() {
        position = getIntent().getIntExtra("position", 0);
        // Two ranges are mapped, 8 to 26 and 100 to 119. Example: position 105 sets the case 105
        // address, while position 50 matches no case and falls to the default, the same address as
        // case 8.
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

            case 100:
                url = "https://mp.weixin.qq.com/s/djPSU--_Dlw0tX4GCq1FVQ";
                break;
            case 101:
                url = "https://mp.weixin.qq.com/s/yNpkcrvAzF2i9D22t_21Og";
                break;
            case 102:
                url = "https://mp.weixin.qq.com/s/P2NQX9AHPJSz8PBapHzpxA";
                break;
            case 103:
                url = "https://mp.weixin.qq.com/s/m_DwXF71WeC1XkrGDzT8qA";
                break;
            case 104:
                url = "https://mp.weixin.qq.com/s/Yp24YoSfv6XQ8d-iud95PQ";
                break;
            case 105:
                url = "https://mp.weixin.qq.com/s/qBye81hWs8aRUWAUGtufRg";
                break;
            case 106:
                url = "https://mp.weixin.qq.com/s/wbx7Kh9S2rblWTGf-s-sgg";
                break;
            case 107:
                url = "https://mp.weixin.qq.com/s/KA1muxVALQM31PQz_nN9Sg ";
                break;
            case 108:
                url = "https://mp.weixin.qq.com/s/_ZyuLgGQHTRAH4_7bBZ51Q";
                break;
            case 109:
                url = "https://mp.weixin.qq.com/s/j0zjUWbTeEgpHqiKzy4PnQ ";
                break;
            case 110:
                url = "https://mp.weixin.qq.com/s/TiXIkomhl8FOsRCDQo3xLw ";
                break;
            case 111:
                url = "https://mp.weixin.qq.com/s/PcfXfTFnuSTe4sA6riGgbw ";
                break;
            case 112:
                url = "https://mp.weixin.qq.com/s/svb5Eg9mU_KkmukodYL3ig ";
                break;
            case 113:
                url = "https://mp.weixin.qq.com/s/15bs37fgYLuIuByNaxYwrg";
                break;
            case 114:
                url = "https://mp.weixin.qq.com/s/UQDl2hcdBnVDKBmWyVH0RA ";
                break;
            case 115:
                url = "https://mp.weixin.qq.com/s/ky43FJ9Y0_QhDAWEksLWxA ";
                break;
            // Cases 116 to 119 all load the same address as case 14.
            case 116:
                url = "https://mp.weixin.qq.com/s/zj1WF4a0moPZQ7oR0vuksA ";
                break;
            case 117:
                url = "https://mp.weixin.qq.com/s/zj1WF4a0moPZQ7oR0vuksA ";
                break;
            case 118:
                url = "https://mp.weixin.qq.com/s/zj1WF4a0moPZQ7oR0vuksA ";
                break;
            case 119:
                url = "https://mp.weixin.qq.com/s/zj1WF4a0moPZQ7oR0vuksA ";
                break;

            default:
                url = "https://mp.weixin.qq.com/s/mUkVPyxSEx_Mxcu03SWTaw";
                break;
        }
    }
    private void init() {
        WebSettings settings = webView.getSettings();
        // Wide viewport with overview mode lays the page out at its own width and zooms out until
        // that width fits the screen.
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true); //开启JavaScript
        settings.setSupportZoom(true); //支持缩放
        // setMixedContentMode exists only from API 21. With ALWAYS_ALLOW, an HTTPS page may also
        // load resources over plain HTTP instead of having them blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setVerticalScrollBarEnabled(false); //不显示垂直滚动条
        webView.setHorizontalScrollBarEnabled(true); //显示水平滚动条

        webView.loadUrl(url);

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
            }
        });

    }

}
