/*
 * Shows a scrollable list of tutorial entries and sends a chosen entry to a viewer screen, with a
 * paywall check in front of every entry except the first. The launching intent's "flag" extra
 * picks one of two hardcoded catalogues. The same value later decides the screen title, which
 * viewer opens and what position number it receives. onCreate fills the shared list before
 * building the views, so the adapter is created over a list that is already filled. play checks
 * VIP days and several shared settings; when it blocks, a dialog offers either buying (login or
 * payment screen) or opening the app's store page.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.adapter.TuwenAdapter;
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.LockUitl;
import com.dordevio.pinyincards.utils.MarketUtils;
import com.dordevio.pinyincards.utils.PropertiesUtils;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.view.CancelListener;
import com.dordevio.pinyincards.view.Util;

import java.util.ArrayList;

/**
 * Activity holding both the catalogue data and the navigation logic; the list and the flag read in
 * onCreate are shared by all later methods.
 */
public class TeachActivity extends Activity{
    private LinearLayout back;
    private TextView tv_title;
    /**
     * flag is set once in onCreate and read again by initView and goActivity, so it must be
     * assigned before either runs; mposition records the last position passed to play.
     */
    private  int mposition, flag;
    private int count;

    private RecyclerView recyclerView;
    private TuwenAdapter adapter;
    /**
     * Filled by initData or initData1 and handed to the adapter, so it holds the rows the list
     * shows.
     */
    private ArrayList<VideoBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is applied before setContentView, that is, before the layout is inflated.
        ScreenUtil.setFullscreen(this);

        setContentView(R.layout.activity_teach);


        // A missing extra falls back to 0, so a plain launch shows the first catalogue; any
        // non-zero value, not just 1, selects the second.
        flag = getIntent().getIntExtra("flag", 0);

        if(flag == 0){
            initData();
        }else{
            initData1();
        }


        // Must come after the data step: the adapter is built from list in initView, so filling
        // the list first means it starts with every row.
        initView();
    }

    /**
     * Builds the flag 0 catalogue of 27 entries, each with a drawable, title, level label, tag
     * label and view-count text. Order matters: goActivity sends indices 0 to 7 to
     * ImageTextActivity and 8 onward to WebActivity by raw index, so inserting or reordering
     * entries here changes which content each row opens.
     */
    private void initData() {
        // Clearing first keeps a repeated call from appending a second copy of the entries.
        list.clear();

        VideoBean video1 = new VideoBean();
        video1.setImage(R.mipmap.videos_icon1);
        video1.setTitle("Word入门教程");
        video1.setType("基础");
        video1.setFlag("热门");
        video1.setPeople("12098次观看");
        list.add(video1);

        VideoBean video2 = new VideoBean();
        video2.setImage(R.mipmap.videos_icon2);
        video2.setTitle("Word基本知识");
        video2.setType("进阶");
        video2.setFlag("推荐");
        video2.setPeople("29013次观看");
        list.add(video2);

        VideoBean video3 = new VideoBean();
        video3.setImage(R.mipmap.videos_icon3);
        video3.setTitle("Word排版经典教程");
        video3.setType("高级");
        video3.setFlag("热门");
        video3.setPeople("12098次观看");
        list.add(video3);

        VideoBean video4 = new VideoBean();
        video4.setImage(R.mipmap.videos_icon4);
        video4.setTitle("Word邮件合并教程");
        video4.setType("高级");
        video4.setFlag("推荐");
        video4.setPeople("14125次观看");
        list.add(video4);

        VideoBean video5 = new VideoBean();
        video5.setImage(R.mipmap.videos_icon5);
        video5.setTitle("Word高质量原创教程");
        video5.setType("高级");
        video5.setFlag("热门");
        video5.setPeople("24176次观看");
        list.add(video5);

        VideoBean video6 = new VideoBean();
        video6.setImage(R.mipmap.video_icon6);
        video6.setTitle("Word常用技巧");
        video6.setType("高级");
        video6.setFlag("热门");
        video6.setPeople("14188次观看");
        list.add(video6);

        VideoBean video7 = new VideoBean();
        video7.setImage(R.mipmap.video_icon7);
        video7.setTitle("Word进阶");
        video7.setType("进阶");
        video7.setFlag("推荐");
        video7.setPeople("12976次观看");
        list.add(video7);

        VideoBean video8 = new VideoBean();
        video8.setImage(R.mipmap.video_icon8);
        video8.setTitle("Word借条标准格式");
        video8.setType("高级");
        video8.setFlag("热门");
        video8.setPeople("40507次观看");
        list.add(video8);

        VideoBean video9 = new VideoBean();
        // From here the drawables repeat in a cycle, so an image does not identify its entry.
        video9.setImage(R.mipmap.videos_icon1);
        video9.setTitle("自动设置Word多级编号，这个工具你要知道");
        video9.setType("高级");
        video9.setFlag("热门");
        video9.setPeople("23176次观看");
        list.add(video9);

        VideoBean video10 = new VideoBean();
        video10.setImage(R.mipmap.videos_icon2);
        video10.setTitle("你知道如何在Word中输入特殊的数字吗？");
        video10.setType("高级");
        video10.setFlag("热门");
        video10.setPeople("90560次观看");
        list.add(video10);

        VideoBean video11 = new VideoBean();
        video11.setImage(R.mipmap.videos_icon3);
        video11.setTitle("如何将图片转为黑白？这3个方法太好用了");
        video11.setType("高级");
        video11.setFlag("热门");
        video11.setPeople("23176次观看");
        list.add(video11);

        VideoBean video12 = new VideoBean();
        video12.setImage(R.mipmap.videos_icon4);
        video12.setTitle("你被Word“坑”了多少？");
        video12.setType("高级");
        video12.setFlag("热门");
        video12.setPeople("81424次观看");
        list.add(video12);

        VideoBean video13 = new VideoBean();
        video13.setImage(R.mipmap.videos_icon5);
        video13.setTitle("快速隐藏Word表格上的手机号码");
        video13.setType("高级");
        video13.setFlag("热门");
        video13.setPeople("98767次观看");
        list.add(video13);

        VideoBean video14 = new VideoBean();
        video14.setImage(R.mipmap.video_icon6);
        video14.setTitle("办公效率蹭蹭往上涨的万能键");
        video14.setType("高级");
        video14.setFlag("热门");
        video14.setPeople("14605次观看");
        list.add(video14);

        VideoBean video15 = new VideoBean();
        video15.setImage(R.mipmap.video_icon7);
        video15.setTitle("在家办公第4天，我认清了和老板的新关系");
        video15.setType("高级");
        video15.setFlag("热门");
        video15.setPeople("35151次观看");
        list.add(video15);

        VideoBean video16 = new VideoBean();
        video16.setImage(R.mipmap.video_icon8);
        video16.setTitle("Word中居然有这么好用的功能，偷懒必备！");
        video16.setType("高级");
        video16.setFlag("热门");
        video16.setPeople("28035次观看");
        list.add(video16);

        VideoBean video17 = new VideoBean();
        video17.setImage(R.mipmap.videos_icon1);
        video17.setTitle("怎么把图片里的文字提取出来？");
        video17.setType("高级");
        video17.setFlag("热门");
        video17.setPeople("11322次观看");
        list.add(video17);

        VideoBean video18 = new VideoBean();
        video18.setImage(R.mipmap.videos_icon2);
        video18.setTitle("用Word制作试卷选择题，这些批量操作你要会");
        video18.setType("高级");
        video18.setFlag("热门");
        video18.setPeople("44256次观看");
        list.add(video18);

        VideoBean video19 = new VideoBean();
        video19.setImage(R.mipmap.videos_icon3);
        video19.setTitle("2020-02-10你会输入吗？说真的，你不会！");
        video19.setType("高级");
        video19.setFlag("热门");
        video19.setPeople("67753次观看");
        list.add(video19);

        VideoBean video20 = new VideoBean();
        video20.setImage(R.mipmap.videos_icon4);
        video20.setTitle("Word编号和文字中间有空格怎么调整？");
        video20.setType("高级");
        video20.setFlag("热门");
        video20.setPeople("53854次观看");
        list.add(video20);

        VideoBean video21 = new VideoBean();
        video21.setImage(R.mipmap.videos_icon5);
        video21.setTitle("如何在Word中输入红色波浪线？");
        video21.setType("高级");
        video21.setFlag("热门");
        video21.setPeople("27955次观看");
        list.add(video21);

        VideoBean video22 = new VideoBean();
        video22.setImage(R.mipmap.video_icon6);
        video22.setTitle("1分钟让150页文档都添加不同的水印？");
        video22.setType("高级");
        video22.setFlag("热门");
        video22.setPeople("27477次观看");
        list.add(video22);

        VideoBean video23 = new VideoBean();
        video23.setImage(R.mipmap.video_icon7);
        video23.setTitle("如何让修改的文字显示在后面？");
        video23.setType("高级");
        video23.setFlag("热门");
        video23.setPeople("59162次观看");
        list.add(video23);

        VideoBean video24 = new VideoBean();
        video24.setImage(R.mipmap.video_icon8);
        video24.setTitle("一杯星巴克的时间，完成大量的工作量!");
        video24.setType("高级");
        video24.setFlag("热门");
        video24.setPeople("62001次观看");
        list.add(video24);

        VideoBean video25 = new VideoBean();
        video25.setImage(R.mipmap.video_icon6);
        video25.setTitle("别不信，这样的Word背景，你还真的不会");
        video25.setType("高级");
        video25.setFlag("热门");
        video25.setPeople("12981次观看");
        list.add(video25);

        VideoBean video26 = new VideoBean();
        video26.setImage(R.mipmap.video_icon7);
        video26.setTitle("不外出、不串门，安利5个宅家必学的Word技巧");
        video26.setType("高级");
        video26.setFlag("热门");
        video26.setPeople("94319次观看");
        list.add(video26);

        VideoBean video27 = new VideoBean();
        video27.setImage(R.mipmap.video_icon8);
        video27.setTitle("如何批量删除两个字符之间的内容？");
        video27.setType("高级");
        video27.setFlag("热门");
        video27.setPeople("13176次观看");
        list.add(video27);

    }

    /**
     * Builds the catalogue for any non-zero flag: 16 entries with the same fields. goActivity
     * sends every row here to WebActivity with its index offset by 100, so entry 0 is sent as 100
     * and the last, index 15, as 115.
     */
    private void initData1(){
        // Same clearing as in initData, so repeated calls never stack entries.
        list.clear();

        VideoBean video1 = new VideoBean();
        video1.setImage(R.mipmap.videos_icon4);
        video1.setTitle("Word高级字体设置，你会几个？");
        video1.setType("基础");
        video1.setFlag("热门");
        video1.setPeople("12098次观看");
        list.add(video1);

        VideoBean video2 = new VideoBean();
        video2.setImage(R.mipmap.videos_icon3);
        video2.setTitle("Word高级查找替换");
        video2.setType("进阶");
        video2.setFlag("推荐");
        video2.setPeople("29013次观看");
        list.add(video2);

        VideoBean video3 = new VideoBean();
        video3.setImage(R.mipmap.videos_icon2);
        video3.setTitle("Word高级排版技巧—文本的查找");
        video3.setType("高级");
        video3.setFlag("热门");
        video3.setPeople("12098次观看");
        list.add(video3);

        VideoBean video4 = new VideoBean();
        video4.setImage(R.mipmap.videos_icon1);
        video4.setTitle("Word高级选项");
        video4.setType("高级");
        video4.setFlag("推荐");
        video4.setPeople("14125次观看");
        list.add(video4);

        VideoBean video5 = new VideoBean();
        video5.setImage(R.mipmap.video_icon6);
        video5.setTitle("Word高级排版技巧—快速输入中文");
        video5.setType("高级");
        video5.setFlag("热门");
        video5.setPeople("24176次观看");
        list.add(video5);

        VideoBean video6 = new VideoBean();
        video6.setImage(R.mipmap.video_icon7);
        video6.setTitle("Word高级排版技巧—输入特殊的字");
        video6.setType("高级");
        video6.setFlag("热门");
        video6.setPeople("14188次观看");
        list.add(video6);

        VideoBean video7 = new VideoBean();
        video7.setImage(R.mipmap.videos_icon3);
        video7.setTitle("Word高级排版技巧—打印Word文档");
        video7.setType("进阶");
        video7.setFlag("推荐");
        video7.setPeople("12976次观看");
        list.add(video7);

        VideoBean video8 = new VideoBean();
        video8.setImage(R.mipmap.videos_icon2);
        video8.setTitle("Word高级排版技巧—快速输入分数");
        video8.setType("高级");
        video8.setFlag("热门");
        video8.setPeople("40507次观看");
        list.add(video8);

        VideoBean video9 = new VideoBean();
        video9.setImage(R.mipmap.videos_icon5);
        video9.setTitle("Word高级排版技巧—更改word的默认");
        video9.setType("高级");
        video9.setFlag("热门");
        video9.setPeople("23176次观看");
        list.add(video9);

        VideoBean video10 = new VideoBean();
        video10.setImage(R.mipmap.videos_icon2);
        video10.setTitle("Word技巧大全：掌握这些，你也会成高手");
        video10.setType("高级");
        video10.setFlag("热门");
        video10.setPeople("90560次观看");
        list.add(video10);

        VideoBean video11 = new VideoBean();
        video11.setImage(R.mipmap.videos_icon3);
        video11.setTitle("很实用的22个Word技巧！");
        video11.setType("高级");
        video11.setFlag("热门");
        video11.setPeople("23176次观看");
        list.add(video11);

        VideoBean video12 = new VideoBean();
        video12.setImage(R.mipmap.videos_icon4);
        video12.setTitle("史上最全的Word实用技巧大全！");
        video12.setType("高级");
        video12.setFlag("热门");
        video12.setPeople("81424次观看");
        list.add(video12);

        VideoBean video13 = new VideoBean();
        video13.setImage(R.mipmap.videos_icon5);
        video13.setTitle("超实用的Word技巧");
        video13.setType("高级");
        video13.setFlag("热门");
        video13.setPeople("98767次观看");
        list.add(video13);

        VideoBean video14 = new VideoBean();
        video14.setImage(R.mipmap.video_icon6);
        video14.setTitle("必会的Word表格操作技巧");
        video14.setType("高级");
        video14.setFlag("热门");
        video14.setPeople("14605次观看");
        list.add(video14);

        VideoBean video15 = new VideoBean();
        video15.setImage(R.mipmap.video_icon7);
        video15.setTitle("90%职场达人必会的Word技巧");
        video15.setType("高级");
        video15.setFlag("热门");
        video15.setPeople("35151次观看");
        list.add(video15);

        VideoBean video16 = new VideoBean();
        video16.setImage(R.mipmap.video_icon8);
        video16.setTitle("你应该知道的Word技巧");
        video16.setType("高级");
        video16.setFlag("热门");
        video16.setPeople("28035次观看");
        list.add(video16);
    }

    private void initView() {
        back = findViewById(R.id.back);
        tv_title = findViewById(R.id.top_title);
        // Same flag test as in onCreate, so the title always matches the catalogue loaded there.
        if(flag == 0) {
            tv_title.setText("图文教程");
        }else{
            tv_title.setText("高级办公教程");
        }
        // The back control only closes this screen, returning to whichever screen started it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        recyclerView = findViewById(R.id.recyclerview);
        // A vertical linear layout shows rows top to bottom in list order, the order that
        // goActivity's index ranges rely on.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // The adapter receives this activity along with the list; play and goActivity are public
        // and take a row position.
        adapter = new TuwenAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Decides whether the entry at mposition may open. Position 0 goes straight through; any later
     * position is checked against the paywall. Example: position 3 with 0 VIP days, Share.PING
     * non-null, Share.OPEN equal to 1 and the lock off shows the dialog and opens nothing. If any
     * one of those four conditions fails, goActivity(3) runs.
     */
    public void play(int mposition) {
        this.mposition = mposition;
        // The first entry is always free; the others may require VIP or a store review
        if (mposition > 0) {
            // Read on each call rather than cached, so a change in VIP days shows up on the next
            // call.
            int vipdays = UserInfoUtil.getVipdays(this);
            System.out.println("vip_days=======" + vipdays);
            // All four must hold to block: no VIP days, Share.PING present, Share.OPEN set to 1,
            // and the lock from UserInfoUtil not yet set.
            if (vipdays == 0 && Share.PING != null && Share.OPEN == 1 && !UserInfoUtil.getLock(this)) {
                showPingDialog();
                // The return keeps goActivity from running behind the dialog; neither dialog
                // button opens the entry itself.
                return;
            }
        }
        goActivity(mposition);
    }

    /**
     * Shows the prompt built from Share.MSG1 to Share.MSG4. Per the log lines, the left (negative)
     * button goes to buy and the right (positive) one to pushApp.
     */
    private void showPingDialog() {
        Util.showPDialog(this, 2, Share.MSG1, Share.MSG2, Share.MSG3, Share.MSG4, new CancelListener() {
            @Override
            public void onNegtiveEvent() {
                System.out.println("btn=============left");
                buy();
            }

            @Override
            public void onPositiveEvent() {
                System.out.println("btn=============right");
                pushApp(TeachActivity.this);
            }
        });
    }

    /**
     * Re-checks VIP days instead of relying on the caller, so it does nothing when days are
     * non-zero. With zero days, a logged-in user is sent to PayActivity and anyone else to
     * LoginActivity.
     */
    public void buy() {
        boolean loginState = UserInfoUtil.getLoginState(this);
        int vip_days = UserInfoUtil.getVipdays(this);
        if (vip_days == 0) {
            if (loginState) {
                startActivity(new Intent(this, PayActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    /**
     * Chooses the viewer and the position number it receives. With flag 0, position 5 opens
     * ImageTextActivity with 5 and position 12 opens WebActivity with 12. With any other flag,
     * position 12 opens WebActivity with 112. The +100 keeps the second catalogue's numbers (100
     * to 115) apart from the first's (0 to 26), since both reach WebActivity under the same
     * "position" key.
     */
    public void goActivity(int position) {
        Intent intent;
        if (flag == 0) {
            // The 8 matches the first eight entries built by initData; later entries go to the web
            // viewer.
            if (position < 8) {
                intent = new Intent(this, ImageTextActivity.class);
            } else {
                intent = new Intent(this, WebActivity.class);
            }
            intent.putExtra("position", position);
        } else {
            // Every entry of the second catalogue uses the web viewer, whatever its index.
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("position", position + 100);
        }
        startActivity(intent);
    }

    /**
     * Opens the store detail page for Share.PACKAGENAME in the store whose name is resolved from
     * Share.MARKET, then sets a lock through LockUitl.
     */
    public void pushApp(Activity activity) {
        String marketName = PropertiesUtils.getMarkeyName(activity, Share.MARKET);
        MarketUtils.launchAppDetail(activity, Share.PACKAGENAME, marketName);
        // The lock is set right after the launch call returns, regardless of what the user then
        // does in the store.
        LockUitl.setVivoPingLock(activity, true);
    }
}
