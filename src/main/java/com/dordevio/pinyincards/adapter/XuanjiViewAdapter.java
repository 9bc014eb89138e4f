/*
 * Pages a fixed list of pre-built views for the guide screen in a ViewPager. Each view is added to
 * the container when it is instantiated and removed when it is destroyed, so the view object
 * itself is the page key. Only the last page gets a click listener, and that listener calls
 * WelcomeActivity.startapp.
 */
package com.dordevio.pinyincards.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dordevio.pinyincards.activity.WelcomeActivity;

import java.util.List;

/**
 * 引导页的 ViewPager 适配器。点击最后一页进入主页（WelcomeActivity.startapp）。
 */
public class XuanjiViewAdapter extends PagerAdapter {
    private WelcomeActivity mcontext;
    private List<View> viewList;

    public XuanjiViewAdapter(WelcomeActivity mcontext, List<View> viewList) {
        this.mcontext = mcontext;
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        // With a single view, that view is both the first and the last page, so it is clickable at
        // once.
        if (position == viewList.size() - 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mcontext.startapp();
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
