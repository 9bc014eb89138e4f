// Stand-in for com.example.library.banner.BannerLayout (RecyclerBanner): only the members this app calls.
package com.example.library.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal RecyclerView showing the adapter's items one page at a time. */
public class BannerLayout extends FrameLayout {
    private final RecyclerView recyclerView;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Pages here move only when swiped; RecyclerBanner's BannerLayout also turns them on a timer
     * and shows indicator dots.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
