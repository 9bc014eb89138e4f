/*
 * Shows three fragment pages in a ViewPager with a tab indicator above them. initView builds the
 * fragment list, wraps it in MyFragmentPagerAdapter and attaches that adapter to the pager. Only
 * after that does it link the indicator to the pager and style the indicator. Page titles come
 * from a string array resource that is read once, when the adapter is created.
 */
package com.dordevio.pinyincards.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.app.MyApplication;
import com.dordevio.pinyincards.fragment.Fragment1;
import com.dordevio.pinyincards.fragment.Fragment2;
import com.dordevio.pinyincards.fragment.Fragment3;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.view.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import shanyao.tabpagerindictor.TabPageIndicator;

public class MobanActivity extends FragmentActivity {

    private LinearLayout back;
    private TabPageIndicator indicator;
    private ViewPager viewPager;

    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_page_1);
        initView();
    }
    private void initView() {

        back = (LinearLayout) findViewById(R.id.left) ;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The order of the adds below is the page order, and the titles array is matched to it by
        // position.
        mFragments = new ArrayList<>(3);
        mFragments.add(Fragment1.newInstance(""));
        mFragments.add(Fragment2.newInstance(""));
        mFragments.add(Fragment3.newInstance(""));
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        // The pager already has its adapter at this point, so its pages exist when the indicator
        // is attached.
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();
    }

    private void setTabPagerIndicator(){
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME); //设置tab模式
        indicator.setIndicatorColor(Color.parseColor("#FFFFFF"));//设置颜色
        // Height is passed as the plain number 10, with no sp or dp conversion, unlike the text
        // size below, which is converted from 18 sp to pixels.
        indicator.setIndicatorHeight(10);
        indicator.setTextColorSelected(Color.parseColor("#FFFFFF"));
        indicator.setTextColor(Color.parseColor("#80FFFFFF"));
        indicator.setTextSize(CommonUtils.sp2px(MyApplication.getContext(),18.0F));//设置字体大小
    }


    /**
     * Serves fragments from the list it is given, and a null list yields zero pages. getPageTitle
     * indexes titles by position, so home_titles needs at least as many entries as there are
     * fragments (three here); otherwise it throws ArrayIndexOutOfBoundsException.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mList;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.mList = list;
            titles = CommonUtils.getStringArray(R.array.home_titles);//获取标题
        }

        @Override
        public Fragment getItem(int position) {//获取对应的Fragment
            return mList == null ? null : mList.get(position);
        }

        @Override
        public int getCount() {//总共的Fragment页数
            return mList == null ? 0 : mList.size();
        }

        String[] titles;

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
