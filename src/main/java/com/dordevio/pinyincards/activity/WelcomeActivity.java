/*
 * Startup guide screen with a four-page swipe pager and a privacy-agreement popup. onCreate checks
 * the first-in flag from UserInfoUtil. When the flag is set it hands off to SplashActivity and
 * finishes; otherwise it calls Share.getData. Both paths then build the pager and the popup, which
 * appears on the first window focus change. Declining closes the activity, agreeing only dismisses
 * the popup, and the two linked terms open PayKownActivity with flag 1 or 2. startapp stores the
 * first-in flag and moves to MainActivity.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.adapter.XuanjiViewAdapter;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/*此类为首次启动后的引导界面*/
public class WelcomeActivity extends Activity {

    private ViewPager viewPager;
    private XuanjiViewAdapter adapter;
    /**
     * The four guide pages in swipe order. The four dot images below track which page is selected.
     */
    private List<View> viewList = new ArrayList<>();

    private ImageView imageView1, imageView2, imageView3, imageView4;

    private View contentView;
    private PopupWindow popupWindow;

    private TextView tv_left, tv_right, tv_xieyi, tv_yinsi;

    /**
     * Set to 1 once the popup is first shown, so later focus changes, such as returning from
     * PayKownActivity, don't open it again.
     */
    private int flag = 0;
    private LinearLayout layout_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_welcome);

        // Calling finish inside startsplash does not end onCreate, so the pager and popup below
        // are still built on this path.
        if (UserInfoUtil.getFirstin(this)) {
            startsplash();
        } else {
            Share.getData(this);

        }

        initView();
        showPopwindow();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.wel_pager);
        LayoutInflater inflater = getLayoutInflater();
        viewList.add(inflater.inflate(R.layout.layout_wel_01, null)); //启动页1
        viewList.add(inflater.inflate(R.layout.layout_wel_02, null)); //启动页2
        viewList.add(inflater.inflate(R.layout.layout_wel_03, null)); //启动页3
        viewList.add(inflater.inflate(R.layout.layout_wel_04, null)); //启动页4
        adapter = new XuanjiViewAdapter(this, viewList);
        viewPager.setAdapter(adapter);
        System.out.println("ad===========" + adapter.getCount());

        imageView1 = (ImageView) findViewById(R.id.wel_point1);
        imageView2 = (ImageView) findViewById(R.id.wel_point2);
        imageView3 = (ImageView) findViewById(R.id.wel_point3);
        imageView4 = (ImageView) findViewById(R.id.wel_point4);

        // Each selected page highlights exactly one of the four dots. The adapter holds four
        // views, so positions 0 to 3 cover every page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //viewPager划到哪一个View时 对应的位置底部小圆点颜色变化
                switch (position) {

                    case 0:
                        imageView1.setImageResource(R.mipmap.xuanzhong);
                        imageView2.setImageResource(R.mipmap.weixuan);
                        imageView3.setImageResource(R.mipmap.weixuan);
                        imageView4.setImageResource(R.mipmap.weixuan);
                        break;
                    case 1:
                        imageView1.setImageResource(R.mipmap.weixuan);
                        imageView2.setImageResource(R.mipmap.xuanzhong);
                        imageView3.setImageResource(R.mipmap.weixuan);
                        imageView4.setImageResource(R.mipmap.weixuan);
                        break;
                    case 2:
                        imageView1.setImageResource(R.mipmap.weixuan);
                        imageView2.setImageResource(R.mipmap.weixuan);
                        imageView3.setImageResource(R.mipmap.xuanzhong);
                        imageView4.setImageResource(R.mipmap.weixuan);
                        break;
                    case 3:
                        imageView1.setImageResource(R.mipmap.weixuan);
                        imageView2.setImageResource(R.mipmap.weixuan);
                        imageView3.setImageResource(R.mipmap.weixuan);
                        imageView4.setImageResource(R.mipmap.xuanzhong);

                        break;

                }
            }

            //state滑动状态 有三种（0，1，2） 1:正在拖动 2:自动滑向目标页 0:空闲
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void startapp() {

        //保存进入判断isFirst=true;代表可以进入主页，false代表不能进入主页，需要进入欢迎页面
        UserInfoUtil.setFirstin(WelcomeActivity.this, true);
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void startsplash() {

        Intent intent = new Intent(WelcomeActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    private void showPopwindow() {  //弹出隐私协议层
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_yinsi, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key events, so the back key dismisses it instead of reaching
        // the activity.
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());//不设置点击外部不会关
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        tv_left = (TextView) contentView.findViewById(R.id.tv_left);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining dismisses the popup and also closes the guide screen.
                dissPopWindow();
                finish();
            }
        });

        tv_right = (TextView) contentView.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing only dismisses the popup, and the guide pager underneath stays open.
                dissPopWindow();

            }
        });

        TextView textView = contentView.findViewById(R.id.content2);

        // 新建一个可以添加属性的文本对象
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String spa = "请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。";

        builder.append(spa);

        /*设置点击事件*/
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(WelcomeActivity.this, PayKownActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {

                Intent intent = new Intent(WelcomeActivity.this, PayKownActivity.class);
                intent.putExtra("flag", 2);
                startActivity(intent);

            }
        };

        // Offsets count characters of spa: 《 sits at index 8 and 》 at 13, so the range 8 to 14
        // covers 《用户协议》. Likewise 15 to 21 covers 《隐私政策》 at indexes 15 to 20. Any change to the
        // text means recomputing these offsets.
        builder.setSpan(clickableSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);

        // 设置文字颜色为皇家蓝
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4169E1"));

        builder.setSpan(colorSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4169E1")), 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again after the colour spans are added, so the displayed text carries
        // both the colours and the click spans.
        textView.setText(builder);
    }

    public void openPopWindow() {
        // Shown full-screen, anchored to the bottom of the screen with no offset.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void dissPopWindow() {
        // Guards against being called before showPopwindow has created the popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    //窗口焦点变化时调用，第一次时弹出隐私协议层
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        System.out.println("has========" + hasFocus);
        // The popup cannot be shown from onCreate because the activity window has no token yet.
        // The first focus change is the earliest point at which the window is attached.
        if (flag == 0) {
            flag = 1;
            openPopWindow(); //显示布局
        }

    }


}
