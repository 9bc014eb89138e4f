// Stand-in for shanyao.tabpagerindictor.TabPageIndicator (TabPagerIndictor): only the members this app calls.
package shanyao.tabpagerindictor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab texts taken from the pager adapter's page titles. Clicking a tab shows its page,
 * turning pages selects the tab; a line of the indicator colour marks the selected tab.
 */
public class TabPageIndicator extends HorizontalScrollView {
    /** WEIGHT: tabs share the width equally; NOWEIGHT: tabs wrap their text and may scroll. */
    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_SAME, MODE_NOWEIGHT_EXPAND_SAME
    }

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private IndicatorMode mode = IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
    private int indicatorHeight = 4;
    private int textColor = 0xFF666666, textColorSelected = 0xFF000000;
    private float textSize = 0;
    private int selected;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        paint.setColor(0xFF345CF6);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab);
        }
        selected = pager.getCurrentItem();
        updateTabs();
    }

    public void setIndicatorMode(IndicatorMode mode) {
        this.mode = mode;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    /** Size in pixels. */
    public void setTextSize(float px) {
        textSize = px;
        updateTabs();
    }

    private void select(int position) {
        selected = position;
        updateTabs();
        View tab = tabs.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    private void updateTabs() {
        boolean weight = mode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
        setFillViewport(weight);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setLayoutParams(weight ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextColor(i == selected ? textColorSelected : textColor);
            tab.setSelected(i == selected);
            if (textSize > 0) tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(selected);
        if (tab != null) canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), paint);
    }
}
