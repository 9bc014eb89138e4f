/*
 * Playback screens are reached by tapping Robolectric activities and fragments, and each started
 * intent is popped only once it has arrived, since entries load their data before starting a
 * player. Tests set login and VIP days through UserInfoUtil first; a gated tap starts PayActivity,
 * or LoginActivity for a logged-out home card, instead of a player. Expected URLs are built from
 * FILES plus a file name and an episode number, and titles from an album name plus the episode.
 * The failure test stops StandIn around a block whose loads must fail and starts it again in
 * finally, so the steps after it load normally.
 */
package com.dordevio.pinyincards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.MainActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.VideoActivity;
import com.dordevio.pinyincards.activity.VideoPlayer;
import com.dordevio.pinyincards.api.MPlayerActivity;
import com.dordevio.pinyincards.fragment.TeachFragment;
import com.dordevio.pinyincards.fragment.VideoFragment;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dueeeke.videoplayer.player.IjkVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos: the chapters, the teaching list and the home albums, both catalogues and both players. */
public class VideosTest extends AppTest {
    /**
     * Prefix of every expected video URL; intents and players must report exactly this prefix plus
     * a file name.
     */
    private static final String FILES = "http://media.example/files/";

    /** A logged-in user with these VIP days, as UserInfoUtil keeps them for the gates. */
    private static void user(Context c, int vipDays) {
        // Always logs in; only the days differ between calls.
        UserInfoUtil.setLoginState(c, true);
        UserInfoUtil.setVipdays(c, vipDays);
    }

    private static void idle() {
        // Runs tasks already due on the main looper; delayed tasks are left in the queue.
        shadowOf(getMainLooper()).idle();
    }

    /** The next activity the screen starts, once the stand-in's answers have come. */
    private static Intent started(Activity a, Class<?> expected) throws Exception {
        // peekNextStartedActivity leaves the queue untouched, so the poll can repeat until an
        // intent appears; getNextStartedActivity then removes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Row i of a list laid out tall enough for all its rows. */
    private static View row(RecyclerView list, int i) {
        // A list not yet laid out has width 0, so 1080 is used; the fixed 4000-pixel height lets
        // findViewByPosition, which sees only attached children, find every row of these short
        // lists.
        int w = list.getWidth() > 0 ? list.getWidth() : 1080;
        list.measure(makeMeasureSpec(w, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static void tap(RecyclerView list, int i, int id) {
        row(list, i).findViewById(id).performClick();
    }

    private static void assertMarked(RecyclerView cards, int playing) {
        // For playing = 2 on four cards, rows 0, 1 and 3 must hide tv_bofang and row 2 must show
        // it.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++)
            assertEquals(i == playing ? View.VISIBLE : View.GONE, row(cards, i).findViewById(R.id.tv_bofang).getVisibility());
    }

    /** 视频 tab, then chapter tab c: that chapter's list. */
    private static RecyclerView chapter(MainActivity main, int c) {
        main.findViewById(R.id.tab_video).performClick();
        idle();
        // The indicator's first child holds one text view per chapter tab, checked against
        // chapt_titles before it is clicked.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(main.getResources().getStringArray(R.array.chapt_titles)[c], ((TextView) tabs.getChildAt(c)).getText().toString());
        tabs.getChildAt(c).performClick();
        idle();
        Fragment video = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof VideoFragment) video = f;
        // The tag follows FragmentPagerAdapter's naming of its pages (android:switcher, the pager
        // id, the position), so it finds the page for chapter c.
        return video.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.videoPager + ":" + c).getView().findViewById(R.id.chapt1_list);
    }

    /** Entry e of chapter c: the VideoPlayer it opens. */
    private static VideoPlayer chapterPlayer(MainActivity main, int c, int e) throws Exception {
        tap(chapter(main, c), e, R.id.layout_face);
        // The player is built from whatever intent the tap starts, once it has arrived.
        return Robolectric.buildActivity(VideoPlayer.class, started(main, VideoPlayer.class)).setup().get();
    }

    /** 首页 tab, then the view with that id: the MPlayerActivity it opens. */
    private static MPlayerActivity homePlayer(MainActivity main, int id) throws Exception {
        main.findViewById(R.id.tab_home).performClick();
        idle();
        main.findViewById(id).performClick();
        return Robolectric.buildActivity(MPlayerActivity.class, started(main, MPlayerActivity.class)).setup().get();
    }

    /** TeachFragment shown in an activity of its own. */
    private static TeachFragment teaching() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TeachFragment teach = new TeachFragment();
        // commitNow attaches the fragment at once, so its view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, teach).commitNow();
        return teach;
    }

    private static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the string, ignoring case, so only exact
        // matches are clicked; every view found is assumed to be a TextView.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (text.equals(((TextView) v).getText().toString())) v.performClick();
    }

    @Test
    public void chapterEntriesPassTheGateAndOpenThePlayerWithTheirCards() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, 0);
        tap(chapter(main, 0), 0, R.id.layout_face);   // every entry is gated as written, entry 0 too
        started(main, PayActivity.class);
        // After the pay redirect, thirty days let the loop reach the players.
        user(main, 30);
        VideoPlayer player = null;
        RecyclerView cards = null;
        String[] episodes = {"第1集 公文排版", "第2集 长文档编辑", "第3集 批注与修订", "第4集 目录与索引"};
        String[] chapters = {"章节一", "章节二", "章节三", "章节四", "章节五"};
        for (int c = 0; c < 5; c++) {
            int e = 3 - c % 4;   // card e plays episode e, marked, in both the page and the player
            player = chapterPlayer(main, c, e);
            // The chapt extra is one-based: chapter index 0 sends 1.
            assertEquals(c + 1, player.getIntent().getIntExtra("chapt", 0));
            IjkVideoView video = player.findViewById(R.id.player);
            // For c = 1, e = 2: the URL ends in _3.mp4, the label reads 章节二|第3集 and card 2 is the
            // marked one.
            assertEquals(FILES + "iqv_rrgieffh_" + (e + 1) + ".mp4", video.getUrl());
            assertTrue(video.isPlaying());
            assertEquals("Word办公实战 " + episodes[e], player.getSupportActionBar().getTitle());
            assertEquals(chapters[c] + "|第" + (e + 1) + "集", ((TextView) player.findViewById(R.id.tv_kecheng)).getText().toString());
            cards = player.findViewById(R.id.video_list);
            assertMarked(cards, e);
        }
        // These checks use the last player, chapter index 4 with e = 3.
        assertEquals(4, cards.getAdapter().getItemCount());
        assertEquals("在表格中添加斜线", ((TextView) row(cards, 0).findViewById(R.id.tv_cp_title)).getText().toString());
        savePng(player, "videos_chapter_player");
    }

    @Test
    public void anotherCardChecksTheGateThenSwitchesTheEpisode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, 30);
        VideoPlayer player = chapterPlayer(main, 1, 0);
        IjkVideoView video = player.findViewById(R.id.player);
        RecyclerView cards = player.findViewById(R.id.video_list);

        user(player, 0);   // the days have run out
        tap(cards, 1, R.id.layout_face);
        // The gate is read on each card tap: with zero days card 1 starts PayActivity and the URL
        // stays at episode 1.
        started(player, PayActivity.class);
        idle();
        assertEquals(FILES + "iqv_rrgieffh_1.mp4", video.getUrl());

        user(player, 30);
        tap(cards, 3, R.id.layout_face);
        // The switch follows a load, so the test polls until episode 4's URL is set.
        waitFor(() -> (FILES + "iqv_rrgieffh_4.mp4").equals(video.getUrl()));
        assertTrue(video.isPlaying());
        assertEquals("Word办公实战 第4集 目录与索引", player.getSupportActionBar().getTitle());
        assertMarked(cards, 3);
    }

    @Test
    public void bothPlayersTakeSpeedsScalesMirrorAndScreenshots() throws Exception {
        // Mounted storage lets the screenshot be written under the public Pictures directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, 30);
        String[] scales = {"默认", "16:9", "4:3", "铺满", "原始尺寸", "居中裁剪"};   // IjkVideoView's SCREEN_SCALE_ 0..5
        // The same controls are checked on both player classes: the chapter VideoPlayer and the
        // home MPlayerActivity.
        for (AppCompatActivity p : new AppCompatActivity[]{chapterPlayer(main, 0, 0), homePlayer(main, R.id.home_layout_1)}) {
            IjkVideoView video = p.findViewById(R.id.player);
            for (int s = 0; s < scales.length; s++) {
                click(p, scales[s]);
                // Scale labels map to indices in order, so clicking 4:3 (s = 2) must give screen
                // scale 2.
                assertEquals(s, video.getScreenScale());
            }
            click(p, "镜像");
            // Clicking 镜像 twice turns mirroring on and back off.
            assertTrue(video.isMirrorRotation());
            click(p, "镜像");
            assertFalse(video.isMirrorRotation());
            for (String speed : new String[]{"0.5", "0.75", "1.0", "1.5", "2.0"}) {
                click(p, speed + "x");
                // Each label's number must be the exact speed, compared with zero tolerance; 0.75x
                // gives 0.75f.
                assertEquals(Float.parseFloat(speed), video.getSpeed(), 0f);
            }
            click(p, "截图");
            idle();
            assertEquals("截图成功！", ShadowToast.getTextOfLatestToast());
            List<Intent> broadcasts = shadowOf(p.getApplication()).getBroadcastIntents();
            // The scanner broadcast is taken to be the last one sent, and its data URI gives the
            // saved JPEG's path.
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            File jpg = new File(scan.getData().getPath());
            assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), jpg.getParentFile());
            byte[] bytes = Files.readAllBytes(jpg.toPath());
            assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF));   // JPEG
            // Deleting the file keeps screenshots from piling up between the two players and
            // between runs.
            assertTrue(jpg.delete());
        }
    }

    @Test
    public void teachingListPlaysEntryZeroFreeAndSwitchesRowsBehindTheGate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_video).performClick();
        idle();
        main.findViewById(R.id.im_jxsp).performClick();
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class, started(main, VideoActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.videoList);
        assertEquals(8, rows.getAdapter().getItemCount());

        // With zero days entry 1 is gated while entry 0 still plays.
        user(list, 0);
        tap(rows, 1, R.id.video_layout);
        started(list, PayActivity.class);
        tap(rows, 0, R.id.video_layout);
        // The player gets its url and title from the intent's extras.
        Intent intent = started(list, MPlayerActivity.class);
        assertEquals(FILES + "ytv_word3_1.mp4", intent.getStringExtra("url"));
        assertEquals("Word高级教程 第1集 样式与目录", intent.getStringExtra("title"));

        MPlayerActivity player = Robolectric.buildActivity(MPlayerActivity.class, intent).setup().get();
        IjkVideoView video = player.findViewById(R.id.player);
        RecyclerView playlist = player.findViewById(R.id.recyclerview);
        // The playlist checks the gate too: first PayActivity, then, once the days are set,
        // episode 2 plays in the same player.
        tap(playlist, 1, R.id.tv_radio);
        started(player, PayActivity.class);
        user(player, 30);
        tap(playlist, 1, R.id.tv_radio);
        waitFor(() -> (FILES + "ytv_word3_2.mp4").equals(video.getUrl()));
        assertTrue(video.isPlaying());
        assertEquals("Word高级教程 第2集 邮件合并", player.getSupportActionBar().getTitle());

        // Entry 5 starts its own URL, still at episode 1 like entry 0.
        tap(rows, 5, R.id.video_layout);
        assertEquals(FILES + "ytv_word6_1.mp4", started(list, MPlayerActivity.class).getStringExtra("url"));

        TeachFragment teach = teaching();   // the same eight entries as a fragment
        rows = teach.getView().findViewById(R.id.teach_list);
        assertEquals(8, rows.getAdapter().getItemCount());
        tap(rows, 0, R.id.video_layout);
        assertEquals(FILES + "ytv_word3_1.mp4", started(teach.getActivity(), MPlayerActivity.class).getStringExtra("url"));
    }

    @Test
    public void homeAlbumsPlayFreeOrBehindTheGateAndSwitchEpisodes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner's first page is its first grandchild: the banner's first child, then that
        // child's first child.
        View bannerPage = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0);
        // Slot 0 is never looked up; the banner page is clicked instead.
        int[] ids = {0, R.id.im_spjc, R.id.home_layout_1, R.id.home_layout_2, R.id.home_layout_3};
        String[] first = {"iqv_rrgjdlb5_1", "iqv_rrh9sfpx_1", "iqv_rrh8nkvx_1", "iqv_rrgieffh_1", "iqv_rrgjdlb5_1"};
        MPlayerActivity player = null;
        for (int i = 0; i < ids.length; i++) {
            View view = i == 0 ? bannerPage : main.findViewById(ids[i]);
            if (i == 3) {   // the two VIP cards
                view.performClick();
                // Logged out at the start, the first VIP card leads to LoginActivity; once logged
                // in with thirty days, the second VIP card (i = 4) opens without that detour.
                started(main, LoginActivity.class);
                user(main, 30);
            }
            view.performClick();
            Intent intent = started(main, MPlayerActivity.class);
            // Each view's first episode file comes from first[i].
            assertEquals(FILES + first[i] + ".mp4", intent.getStringExtra("url"));
            player = Robolectric.buildActivity(MPlayerActivity.class, intent).setup().get();
        }
        // player is the last one built, from home_layout_3, which starts with the same file as the
        // banner.
        IjkVideoView video = player.findViewById(R.id.player);
        assertEquals(FILES + "iqv_rrgjdlb5_1.mp4", video.getUrl());
        tap(player.findViewById(R.id.recyclerview), 1, R.id.tv_radio);
        // Row 1 of its playlist switches to episode 2 after a load, so the test polls for the URL.
        waitFor(() -> (FILES + "iqv_rrgjdlb5_2.mp4").equals(video.getUrl()));
        assertEquals("简历制作 第2集 排版美化", player.getSupportActionBar().getTitle());
        savePng(player, "videos_home_player");
    }

    /** Taps, then waits for the loading dialog to close with the failure toast. */
    private static void loadFails(Runnable tap) throws Exception {
        // The toast count is read before the tap so that an older toast cannot end the wait.
        int toasts = ShadowToast.shownToastCount();
        tap.run();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // The loading dialog shown for the tap must have closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedRequestsCloseTheLoadingDialogAndSaySo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, 30);
        // The player, the list and the fragment are all created before StandIn is stopped.
        MPlayerActivity player = homePlayer(main, R.id.home_layout_1);
        IjkVideoView video = player.findViewById(R.id.player);
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
        TeachFragment teach = teaching();
        // StandIn is started and stopped at once; every load inside the try must fail.
        StandIn.start().stop();
        try {
            loadFails(() -> main.findViewById(R.id.im_spjc).performClick());
            loadFails(() -> tap(chapter(main, 2), 1, R.id.layout_face));
            loadFails(() -> tap(list.findViewById(R.id.videoList), 0, R.id.video_layout));
            loadFails(() -> tap(teach.getView().findViewById(R.id.teach_list), 0, R.id.video_layout));
            // None of main's failed taps starts an activity.
            assertNull(shadowOf(main).getNextStartedActivity());
            tap(player.findViewById(R.id.recyclerview), 2, R.id.tv_radio);
            // A fixed pause and then idling give the failed playlist load time to finish before
            // the URL is checked.
            Thread.sleep(500);
            idle();
            assertEquals(FILES + "iqv_rrh8nkvx_1.mp4", video.getUrl());   // the episode plays on
            assertTrue(video.isPlaying());
        } finally {
            // Restarting in finally lets the rest of this test load normally.
            StandIn.start();
        }
        tap(chapter(main, 0), 0, R.id.layout_face);
        main.findViewById(R.id.tab_mine).performClick();   // left before the answer came
        idle();
        // The wait ends when the chapter's loading dialog closes, after its answer has come.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Although the answer came, no activity is started after Main has moved to another tab.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.tab_home).performClick();
        idle();
        main.findViewById(R.id.im_spjc).performClick();
        // The button that failed inside the try now starts MPlayerActivity.
        assertEquals(FILES + "iqv_rrh9sfpx_1.mp4", started(main, MPlayerActivity.class).getStringExtra("url"));
    }
}
