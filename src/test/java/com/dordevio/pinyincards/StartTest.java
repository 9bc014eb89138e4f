/*
 * Launches WelcomeActivity under Robolectric and follows each screen by popping the intent it
 * starts, then building that activity from the intent. On the first launch the privacy popup is
 * shown once window focus is given. Its two links each start PayKownActivity with a flag, and its
 * accept button closes it. Four guide pages then move a selected dot, and the last page starts
 * MainActivity, whose five tabs each leave one matching fragment visible. A second launch in the
 * same test starts SplashActivity instead, so it depends on state the first run left behind.
 */
package com.dordevio.pinyincards;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dordevio.pinyincards.activity.MainActivity;
import com.dordevio.pinyincards.activity.PayKownActivity;
import com.dordevio.pinyincards.activity.SplashActivity;
import com.dordevio.pinyincards.activity.WelcomeActivity;
import com.dordevio.pinyincards.fragment.ComFragment;
import com.dordevio.pinyincards.fragment.HomeFragment;
import com.dordevio.pinyincards.fragment.MineFragment;
import com.dordevio.pinyincards.fragment.VideoFragment;
import com.dordevio.pinyincards.fragment.WordFragment;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The start: Welcome's guide and privacy popup on the first run, Splash later, then Main's five tabs. */
public class StartTest extends AppTest {

    /**
     * One long walk in which later steps depend on earlier ones: the accept click, the guide and
     * Main's setup all come before the second WelcomeActivity, which is expected to skip the
     * guide.
     */
    @Test
    public void firstRunGoesThroughTheGuideIntoMainAndItsTabs() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // setup() brings the activity to resumed, and focus is given by hand before the lookup;
        // getLatestPopupWindow returns the last popup shown in the application, so it must already
        // be open here.
        controller.windowFocusChanged(true);
        PopupWindow popup = shadowOf(welcome.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        savePng(welcome, "01_welcome");
        savePng(popup.getContentView(), "01_privacy_popup");

        TextView text = popup.getContentView().findViewById(R.id.content2);
        // The loop takes span 0 as flag 1 and span 1 as flag 2, and throws if fewer than two links
        // are found.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        for (int flag = 1; flag <= 2; flag++) {
            links[flag - 1].onClick(text);
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // start caused by its own click.
            Intent next = shadowOf(welcome).getNextStartedActivity();
            assertEquals(PayKownActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(flag, next.getIntExtra("flag", 0));
        }
        // tv_right accepts the terms; the guide below is checked only after the popup is gone.
        popup.getContentView().findViewById(R.id.tv_right).performClick();
        assertFalse(popup.isShowing());

        ViewPager pager = welcome.findViewById(R.id.wel_pager);
        int[] dots = {R.id.wel_point1, R.id.wel_point2, R.id.wel_point3, R.id.wel_point4};
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            // Page changes are delivered through the main looper, so idling lets the dots update
            // before they are read.
            shadowOf(getMainLooper()).idle();
            for (int d = 0; d < 4; d++) {
                ImageView dot = welcome.findViewById(dots[d]);
                // Compares the resource each dot's drawable was created from: on page 2, dot 2
                // must come from xuanzhong and dots 0, 1 and 3 from weixuan.
                assertEquals(d == page ? R.mipmap.xuanzhong : R.mipmap.weixuan,
                        shadowOf(dot.getDrawable()).getCreatedFromResId());
            }
            savePng(welcome, "02_guide_" + (page + 1));
        }
        // The pager's last child view is clicked as the way out of the guide, and that click must
        // start MainActivity.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // before is taken ahead of setup, so the check passes only if Share.enter_time is stamped
        // while Main is being created, or later.
        long before = System.currentTimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(Share.enter_time >= before);
        int[] tabs = {R.id.tab_home, R.id.tab_video, R.id.tab_com, R.id.tab_word, R.id.tab_mine};
        Class<?>[] fragments = {HomeFragment.class, VideoFragment.class, ComFragment.class, WordFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Idling commits pending fragment transactions so visibility reflects the click.
            shadowOf(getMainLooper()).idle();
            int visible = 0;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    visible++;
                    assertEquals(fragments[i], f.getClass());
                }
            }
            // Exactly one visible fragment: after tab_word (i = 3) only WordFragment may be
            // visible, even if the other four were added and hidden earlier.
            assertEquals(1, visible);
            savePng(activity, "03_main_tab_" + (i + 1));
        }

        // Later runs go through the splash screen.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent splash = shadowOf(again).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Moves the looper clock two seconds forward so a delayed post from Splash can run before
        // its start is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splashActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningThePrivacyTermsClosesTheApp() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        controller.windowFocusChanged(true);
        WelcomeActivity welcome = controller.get();
        PopupWindow popup = shadowOf(welcome.getApplication()).getLatestPopupWindow();
        // tv_left is the decline button, the counterpart of tv_right in the first test.
        popup.getContentView().findViewById(R.id.tv_left).performClick();
        assertFalse(popup.isShowing());
        // isFinishing turns true once finish() has been called, even though the controller has not
        // destroyed the activity.
        assertTrue(welcome.isFinishing());
        assertFalse(UserInfoUtil.getFirstin(welcome));
    }
}
