/*
 * Hosts a tabbed pager of five chapter fragments and three image shortcuts that open other
 * screens. onCreateView inflates the layout and passes it to initView. initView builds the page
 * list, attaches it to the ViewPager through the nested adapter, links the TabPageIndicator to
 * that pager and styles its tabs. The shortcut views send their clicks to onClick, which picks a
 * target activity by view id and starts it through goActivity with the same extra.
 */
package com.dordevio.pinyincards.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.TeachActivity;
import com.dordevio.pinyincards.activity.VideoActivity;
import com.dordevio.pinyincards.activity.WordkeyActivity;
import com.dordevio.pinyincards.adapter.VideoRecyclerViewAdapter;
import com.dordevio.pinyincards.app.MyApplication;
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.view.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import shanyao.tabpagerindictor.TabPageIndicator;

public class VideoFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_SHOW_TEXT = "text";
    public static final int LOADING = 10010;
    public static final int LOADED = 10011;
    private PromptDialog promptDialog;
    private RecyclerView recyclerView;
    private VideoRecyclerViewAdapter adapter;
    private ArrayList<VideoBean> list = new ArrayList<VideoBean>();
    private String mContentText;
    private LinearLayout layout_banner;
    private String url = "https://video.example/youtubeVideo/searchDetailByTag?tag=";
    private String pidUrl = "https://video.example/youtubeVideo/getVideo?pid=";
    private String videoUrl = "https://video.example/youtubeVideo/getPlayUrl?vpurl=";
    private String tempurl = "";
    private String titles = "";
    private String tag = "yt_word1";
    private String pid = "";
    private ArrayList<String> videoList = new ArrayList<String>();
    private ArrayList<String> titleList = new ArrayList<String>();
    private int position = 0;
    private int cur_postion = 0;
    private int myposition = 0;
    private ArrayList<String> nameList = new ArrayList<String>();
    private ArrayList<String> urlList = new ArrayList<String>();
    String cad_url;
    private TabPageIndicator indicator;
    private ViewPager viewPager;

    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;

    /**
     * Factory that stores the text in the arguments Bundle instead of a constructor field, so the
     * framework can recreate the fragment with its arguments; onCreate reads it back into
     * mContentText.
     */
    public static VideoFragment newInstance(String text) {
        VideoFragment fragment = new VideoFragment();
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
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.videoPager);
        mFragments = new ArrayList<>(5);

        // Page order here is tab order: index 0 is the first tab, and getPageTitle uses the same
        // index into the chapt_titles array.
        mFragments.add(ChaptFragment1.newInstance(""));
        mFragments.add(ChaptFragment2.newInstance(""));
        mFragments.add(ChaptFragment3.newInstance(""));
        mFragments.add(ChaptFragment4.newInstance(""));
        mFragments.add(ChaptFragment5.newInstance(""));



        // The child fragment manager is used because the pages live inside this fragment, so their
        // lifecycle follows this fragment rather than the host activity.
        mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();

        // Each of these three views gets this fragment as its click listener, so every tap on them
        // arrives in onClick and is routed by view id.
        im_kuaijiejian=view.findViewById(R.id.im_kjj);
        im_gjbg=view.findViewById(R.id.im_gjbg);

        im_spjc=view.findViewById(R.id.im_jxsp);

        im_spjc.setOnClickListener(this);
        im_gjbg.setOnClickListener(this);
        im_kuaijiejian.setOnClickListener(this);
    }
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        indicator.setIndicatorColor(Color.parseColor("#345CF6"));
        indicator.setIndicatorHeight(13);
        indicator.setTextColorSelected(Color.parseColor("#000000"));
        indicator.setTextColor(Color.parseColor("#666666"));
        // Text size is passed in pixels, converted from 16sp for the current display, while the
        // indicator height is passed as the raw value 13.
        indicator.setTextSize(CommonUtils.sp2px(MyApplication.getContext(), 16));

    }
    private ImageView im_kuaijiejian;

    private ImageView im_gjbg;

    private ImageView im_spjc;
    /**
     * Serves pages from the given list and titles from the chapt_titles string array; a null list
     * counts as zero pages. getPageTitle has no bounds check, so the array needs at least one
     * entry per page, five here, or a title lookup throws ArrayIndexOutOfBoundsException.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mList;

        String[] titles;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.mList = list;
            titles = CommonUtils.getStringArray(R.array.chapt_titles);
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



    @Override
    public void onClick(View view) {
        // Ids not listed in the cases match nothing, so such a click starts no activity.
        switch (view.getId()){

            case R.id.im_jxsp:
                goActivity(VideoActivity.class);
                break;
            case R.id.im_gjbg:
                goActivity(TeachActivity.class);
                break;
            case R.id.im_kjj:
                goActivity(WordkeyActivity.class);
                break;
        }
    }
    /**
     * Every launch carries the int extra flag with value 1, whichever activity class is given;
     * getContext() ties the Intent to this fragment's host.
     */
    public void goActivity(Class ac){

        Intent intent=new Intent(getContext(),ac);
        intent.putExtra("flag",1);
        startActivity(intent);
    }
}
