/*
 * Hosts a two-page tabbed pager, the Word file list in WFragment and a PFragment page, with tab
 * titles from the word_titles array. onCreateView calls initData and then initView. initView
 * creates the pages, attaches them to the ViewPager through the nested adapter over the child
 * fragment manager, then links and styles the TabPageIndicator.
 */
package com.dordevio.pinyincards.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.app.MyApplication;
import com.dordevio.pinyincards.view.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import shanyao.tabpagerindictor.TabPageIndicator;

public class WordFragment extends Fragment {
    private static final String ARG_SHOW_TEXT = "text";
    private String mContentText;
    private LinearLayout back;
    private TabPageIndicator indicator;
    private ViewPager viewPager;

    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;

    /**
     * Arguments go through a Bundle so recreation keeps them; onCreate copies the text into
     * mContentText.
     */
    public static WordFragment newInstance(String text) {
        WordFragment fragment = new WordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Page index 0 is the WFragment list and index 1 the PFragment; getPageTitle reads titles
        // by these same indices.
        mFragments = new ArrayList<>(2);

        mFragments.add(WFragment.newInstance(""));
        mFragments.add(PFragment.newInstance(""));
        mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();


    }
    private void setTabPagerIndicator() {
        // All tabs use white. The selected text is opaque white, the others use alpha 0x80, about
        // half-transparent white, and the text is 18sp converted to pixels.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setIndicatorColor(Color.parseColor("#FFFFFF"));
        indicator.setIndicatorHeight(10);
        indicator.setTextColorSelected(Color.parseColor("#FFFFFF"));
        indicator.setTextColor(Color.parseColor("#80FFFFFF"));
        indicator.setTextSize(CommonUtils.sp2px(MyApplication.getContext(), 18));

    }
    /**
     * Same pattern as the chapter pager in VideoFragment: a null list counts as zero pages, and
     * getPageTitle indexes word_titles without a bounds check, so that array needs at least two
     * entries here.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mList;

        String[] titles;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.mList = list;
            titles = CommonUtils.getStringArray(R.array.word_titles);
        }

        @Override
        public Fragment getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void initData() {


    }

}
