/*
 * Hosts the five bottom tabs. Tab i means tabs[i] and fragments[i] in two parallel arrays. showTab
 * swaps the container's fragment and recolours the labels, and tab 0 is shown on creation.
 */
package com.dordevio.pinyincards.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.fragment.ComFragment;
import com.dordevio.pinyincards.fragment.HomeFragment;
import com.dordevio.pinyincards.fragment.MineFragment;
import com.dordevio.pinyincards.fragment.VideoFragment;
import com.dordevio.pinyincards.fragment.WordFragment;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;

/**
 * 主页：底部五个标签，点击显示对应的 Fragment。
 * Share.enter_time 记录本次进入的时间（MineFragment 由它算今日分钟数），退出时把本次分钟数累加到 UserInfoUtil 的总时长。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Both arrays share one index order: home, video, com, word, mine.
     */
    private TextView[] tabs = new TextView[5];
    private Fragment[] fragments = new Fragment[5];
    /**
     * -1 means nothing is shown yet, so the first showTab(0) is never skipped.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_main);
        Share.enter_time = System.currentTimeMillis();

        tabs[0] = (TextView) findViewById(R.id.tab_home);
        tabs[1] = (TextView) findViewById(R.id.tab_video);
        tabs[2] = (TextView) findViewById(R.id.tab_com);
        tabs[3] = (TextView) findViewById(R.id.tab_word);
        tabs[4] = (TextView) findViewById(R.id.tab_mine);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // One instance per tab is created here and reused each time its tab is selected.
        fragments[0] = HomeFragment.newInstance("");
        fragments[1] = VideoFragment.newInstance("");
        fragments[2] = ComFragment.newInstance("");
        fragments[3] = WordFragment.newInstance("");
        fragments[4] = MineFragment.newInstance("");
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // Matches by reference against the stored tab views; a click from any other view does
        // nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing, so its fragment is not reloaded.
        if (index == current) {
            return;
        }
        // replace（而不是 hide/show）让标签每次打开都重新加载自己的内容
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragments[index]).commit();
        for (int i = 0; i < tabs.length; i++) {
            // The selected label gets #345CF6 and all the others #666666.
            tabs[i].setTextColor(Color.parseColor(i == index ? "#345CF6" : "#666666"));
        }
        current = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 本次使用的分钟数累加到总时长
        int minutes = (int) ((System.currentTimeMillis() - Share.enter_time) / 60000);
        // geTime returns the stored total as a String, parsed here; a non-numeric value throws
        // NumberFormatException.
        UserInfoUtil.setTime(this, Integer.parseInt(UserInfoUtil.geTime(this)) + minutes);
    }
}
