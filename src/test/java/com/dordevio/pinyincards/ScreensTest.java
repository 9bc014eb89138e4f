/*
 * Checks where the home cards, resume templates, tutorial lists and Mine tab lead, using
 * TemplatesTest's helpers vip, row, started, open and app plus AppTest's waitFor. Each test builds
 * MainActivity or a list screen, clicks a row or view, and checks which activity was started, with
 * which extra or picture. Tests call vip before clicks that need a VIP user. Visit minutes are
 * produced by moving Share.enter_time back rather than by waiting.
 */
package com.dordevio.pinyincards;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.activity.AboutActivity;
import com.dordevio.pinyincards.activity.ImageTextActivity;
import com.dordevio.pinyincards.activity.JianliActivity;
import com.dordevio.pinyincards.activity.JianliDetailsActivity;
import com.dordevio.pinyincards.activity.KefuActivity;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.MainActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.PayKownActivity;
import com.dordevio.pinyincards.activity.TeachActivity;
import com.dordevio.pinyincards.activity.UserInfoActivity;
import com.dordevio.pinyincards.activity.WebActivity;
import com.dordevio.pinyincards.activity.WordActivity;
import com.dordevio.pinyincards.activity.WordkeyActivity;
import com.dordevio.pinyincards.api.MPlayerActivity;
import com.dordevio.pinyincards.share.Share;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.dordevio.pinyincards.TemplatesTest.app;
import static com.dordevio.pinyincards.TemplatesTest.open;
import static com.dordevio.pinyincards.TemplatesTest.row;
import static com.dordevio.pinyincards.TemplatesTest.started;
import static com.dordevio.pinyincards.TemplatesTest.vip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Home cards, resume templates, tutorials and the Mine tab. */
public class ScreensTest extends AppTest {

    /**
     * Reads a TextView under any view, so it works on list rows and on a window's decor view
     * alike.
     */
    static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void homeCardsOpenTheEditorTheResumesAndTheAlbum() throws Exception {
        vip(true, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = main.findViewById(R.id.home_list);
        // Three cards; the second is labelled as the resume templates.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals("简历模版", text(row(cards, 1), R.id.fenlei_msg));
        row(cards, 0).performClick();
        started(main, WordActivity.class);
        row(cards, 1).performClick();
        started(main, JianliActivity.class);
        row(cards, 2).performClick();
        Intent[] player = new Intent[1];
        // The player intent is started later, so the wait polls for it; the one-element array lets
        // the lambda store the intent it took.
        waitFor(() -> (player[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(MPlayerActivity.class.getName(), player[0].getComponent().getClassName());
    }

    @Test
    public void resumeGridOpensEachTemplatesFullImage() throws Exception {
        vip(true, 30);
        JianliActivity jianli = Robolectric.setupActivity(JianliActivity.class);
        RecyclerView grid = jianli.findViewById(R.id.recyclerview);
        // Twelve templates; position p must show mipmap jianli_image(p + 1), so position 0 shows
        // jianli_image1, resolved from its name by getIdentifier.
        assertEquals(12, grid.getAdapter().getItemCount());
        for (int p = 0; p < 12; p++) {
            row(grid, p).findViewById(R.id.jianli_image).performClick();
            JianliDetailsActivity details = open(started(jianli, JianliDetailsActivity.class));
            ImageView image = details.findViewById(R.id.image);
            assertEquals(app().getResources().getIdentifier("jianli_image" + (p + 1), "mipmap", app().getPackageName()),
                    shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tutorialsOpenImageTextPagesOrArticles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tuwen).performClick();
        TeachActivity tuwen = open(started(main, TeachActivity.class));
        main.findViewById(R.id.tab_video).performClick();
        // Idling lets the video tab show before im_gjbg is clicked.
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.im_gjbg).performClick();
        TeachActivity office = open(started(main, TeachActivity.class));
        assertEquals("图文教程", text(tuwen.getWindow().getDecorView(), R.id.top_title));
        assertEquals("高级办公教程", text(office.getWindow().getDecorView(), R.id.top_title));

        vip(true, 30);
        RecyclerView list = tuwen.findViewById(R.id.recyclerview);
        row(list, 7).performClick();
        ImageTextActivity page = open(started(tuwen, ImageTextActivity.class));
        assertEquals("Word借条标准格式", text(page.getWindow().getDecorView(), R.id.top_title));
        row(list, 8).performClick();
        // Row 8 passes its own position, while the first office row passes 100, so the two lists
        // are told apart by the position extra.
        assertEquals(8, started(tuwen, WebActivity.class).getIntExtra("position", -1));
        row((RecyclerView) office.findViewById(R.id.recyclerview), 0).performClick();
        assertEquals(100, started(office, WebActivity.class).getIntExtra("position", -1));
    }

    @Test
    public void mineTabShowsMinutesAndCacheAndLeadsToItsScreens() throws Exception {
        ActivityController<MainActivity> visit = Robolectric.buildActivity(MainActivity.class).setup();
        // Moving enter_time back five minutes makes this visit last five minutes; destroying it
        // ends the visit, and its minutes are what the total shows below.
        Share.enter_time -= 5 * 60000;
        visit.pause().stop().destroy();
        File cached = new File(app().getCacheDir(), "screens.tmp");
        // 2048 bytes in the cache directory should read as 2KB.
        Files.write(cached.toPath(), new byte[2048]);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three minutes into the second visit: today's field shows 3 while the total still shows
        // the first visit's 5.
        Share.enter_time -= 3 * 60000;
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(getMainLooper()).idle();
        android.view.View mine = main.getWindow().getDecorView();
        assertEquals("3", text(mine, R.id.tv_today_time));
        assertEquals("5", text(mine, R.id.tv_all_time));
        assertEquals("2KB", text(mine, R.id.tv_cache));
        main.findViewById(R.id.tab_home).performClick();
        shadowOf(getMainLooper()).idle();
        // Four more minutes, so reopening the tab gives 3 + 4 = 7.
        Share.enter_time -= 4 * 60000;
        main.findViewById(R.id.tab_mine).performClick();   // opened again: today's minutes are current
        shadowOf(getMainLooper()).idle();
        assertEquals("7", text(mine, R.id.tv_today_time));

        // Before vip is called, both the login row and the VIP entry lead to LoginActivity; after
        // vip(true, 0) they lead to PayActivity and UserInfoActivity.
        main.findViewById(R.id.mine_login_1).performClick();
        started(main, LoginActivity.class);
        main.findViewById(R.id.come_vip).performClick();
        started(main, LoginActivity.class);
        vip(true, 0);
        main.findViewById(R.id.come_vip).performClick();
        started(main, PayActivity.class);
        main.findViewById(R.id.mine_login_1).performClick();
        started(main, UserInfoActivity.class);

        main.findViewById(R.id.mine_layout4).performClick();
        // Clearing the cache takes effect within two seconds of looper time, after which the size
        // reads 0B and the file is gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0B", text(mine, R.id.tv_cache));
        assertFalse(cached.exists());

        main.findViewById(R.id.mine_layout2).performClick();
        // The flag extra is checked as 2.
        assertEquals(2, started(main, PayKownActivity.class).getIntExtra("flag", 0));
        main.findViewById(R.id.mine_layout5).performClick();
        AboutActivity about = open(started(main, AboutActivity.class));
        about.findViewById(R.id.about_kefu).performClick();
        assertEquals("联系客服", text(open(started(about, KefuActivity.class)).getWindow().getDecorView(), R.id.top_title));

        main.findViewById(R.id.tab_video).performClick();
        shadowOf(getMainLooper()).idle();
        // The im_kjj entry on the video tab opens WordkeyActivity, which must set up without
        // failing.
        main.findViewById(R.id.im_kjj).performClick();
        open(started(main, WordkeyActivity.class));
    }
}
