/*
 * Template screens are tested by clicking through Robolectric activities, popping each started
 * intent and building the next activity from it. Login state and VIP days are written through
 * UserInfoUtil before the screens are used, and the gates read them on each click; in the
 * rate-or-buy test a rating then opens paid items even with zero VIP days. The reader's save is
 * checked by comparing the file at Constants.getFilepath with the matching asset byte for byte,
 * and the file is deleted afterwards. Helpers force RecyclerView layout, look up ids by name and
 * press buttons of the latest AlertDialog.
 */
package com.dordevio.pinyincards;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordevio.pinyincards.activity.FengmianActivity;
import com.dordevio.pinyincards.activity.JianliActivity;
import com.dordevio.pinyincards.activity.JianliDetailsActivity;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.MainActivity;
import com.dordevio.pinyincards.activity.MineMobanActivity;
import com.dordevio.pinyincards.activity.MobanActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.PdfReaderActivity;
import com.dordevio.pinyincards.activity.TeachActivity;
import com.dordevio.pinyincards.activity.ImageTextActivity;
import com.dordevio.pinyincards.activity.TraditionActivity;
import com.dordevio.pinyincards.data.Constants;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Templates (ComFragment's banner, the reader and its save), 我的模版, the rate-or-buy dialog and the VIP gates. */
public class TemplatesTest extends AppTest {
    /**
     * The Robolectric application, used as the context for preferences, resources and assets
     * alike.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity a started, which must be c. */
    static Intent started(Activity a, Class<?> c) {
        // Pops the queued intent; if nothing was started it is null and getComponent throws,
        // failing the test.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The class is loaded from the intent's component name and the cast is unchecked, so T is
        // whatever the caller assigns to; setup() drives the activity through create, start and
        // resume.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Row p of the list, scrolled into view. */
    static View row(RecyclerView list, int p) {
        // scrollToPosition only records the request; measuring and laying out at the list's
        // current size binds the row, otherwise findViewHolderForAdapterPosition returns null and
        // itemView throws.
        list.scrollToPosition(p);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    static int id(String name) {
        // Returns 0 for a name with no id, and findViewById(0) then gives null; used to build ids
        // such as im_f1_ followed by 3.
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /**
     * Both settings stay in force for the later screens of the same test, which the loops below
     * rely on.
     */
    static void vip(boolean login, int days) {
        UserInfoUtil.setLoginState(app(), login);
        UserInfoUtil.setVipdays(app(), days);
    }

    /** Presses a button of the dialog on screen. */
    static void press(int which) {
        // which is one of DialogInterface's BUTTON_ constants; idling afterwards runs whatever the
        // click posted, such as the start checked next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static byte[] asset(String name) throws Exception {
        // try-with-resources closes the asset stream once it has been read.
        try (InputStream in = app().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void bannerOpensEachTemplateScreenWhoseTitlesAllHaveTheirFilesAndTheReaderSaves() throws Exception {
        // A logged-in user with thirty VIP days passes every gate, so each item leads straight to
        // the reader.
        vip(true, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_com).performClick();
        shadowOf(getMainLooper()).idle();
        // The banner is the first child of the R.id.recycler view, cast to a RecyclerView.
        RecyclerView banner = (RecyclerView) ((ViewGroup) main.findViewById(R.id.recycler)).getChildAt(0);
        Class<?>[] screens = {MobanActivity.class, FengmianActivity.class, TraditionActivity.class};
        // Parallel to screens: banner b opens screens[b], whose pages carry the id prefixes in
        // ids[b]; each prefix with 1 to 9 names nine items, so 3 × 9 + 9 + 9 = 45 titles.
        String[][] ids = {{"im_f1_", "im_f2_", "im_f3_"}, {"im_fm_"}, {"im_ff_"}};
        Intent cover = null;
        int titles = 0;
        for (int b = 0; b < 3; b++) {
            row(banner, b).findViewById(R.id.web_banner_image).performClick();
            Activity screen = open(started(main, screens[b]));
            for (int page = 0; page < ids[b].length; page++) {
                // Only the first screen pages through a ViewPager, whose titles must match
                // home_titles in order.
                if (b == 0) {
                    ViewPager pager = screen.findViewById(R.id.viewPager);
                    pager.setCurrentItem(page, false);
                    shadowOf(getMainLooper()).idle();
                    assertEquals(app().getResources().getStringArray(R.array.home_titles)[page], pager.getAdapter().getPageTitle(page));
                }
                for (int i = 1; i <= 9; i++) {
                    screen.findViewById(id(ids[b][page] + i)).performClick();
                    Intent reader = started(screen, PdfReaderActivity.class);
                    // Item 1 carries position 0, and items 2 to 9 carry 1.
                    assertEquals(i == 1 ? 0 : 1, reader.getIntExtra("position", -1));
                    String title = reader.getStringExtra("title");
                    // ISO-8859-1 maps each byte to one char, so the binary PDF decodes without
                    // loss before its leading bytes are compared; the .doc asset must start with
                    // an RTF group.
                    assertTrue(title, new String(asset(title + ".pdf"), "ISO-8859-1").startsWith("%PDF-1.4"));
                    assertTrue(title, new String(asset(title + ".doc"), "UTF-8").startsWith("{\\rtf1"));
                    titles++;
                    // The first Fengmian item is kept for the save checks; its title is 封面1.
                    if (cover == null && b == 1) cover = reader;
                }
            }
        }
        assertEquals(45, titles);

        PdfReaderActivity reader = open(cover);
        assertEquals("封面1", ((TextView) reader.findViewById(R.id.title)).getText().toString());
        // The save button shows the bottom bar, and layout_save inside it starts the save.
        reader.findViewById(R.id.save).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.layout_bottom).getVisibility());
        reader.findViewById(R.id.layout_save).performClick();
        // Advancing the clock one second lets the delayed confirmation dialog appear.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("这个文件保存在内部存储的Word模版目录下。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        File saved = new File(Constants.getFilepath("封面1.doc"));
        // Deleting the copy keeps the second half of the test from seeing a stale file.
        assertArrayEquals(asset("封面1.doc"), Files.readAllBytes(saved.toPath()));
        saved.delete();

        ActivityController<PdfReaderActivity> left = Robolectric.buildActivity(PdfReaderActivity.class, cover).setup();
        left.get().findViewById(R.id.save).performClick();
        left.get().findViewById(R.id.layout_save).performClick();
        left.get().findViewById(R.id.back).performClick();   // left before the second has passed
        left.pause().stop().destroy();
        // Clearing earlier dialogs makes the null check below see only dialogs shown after the
        // reader was destroyed.
        ShadowAlertDialog.reset();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The copy is still written, though no dialog appears once the reader is gone.
        assertArrayEquals(asset("封面1.doc"), Files.readAllBytes(saved.toPath()));
        saved.delete();
    }

    @Test
    public void mineTemplatesListsSavedFilesWithSizesAndOpensOrSharesThem() throws Exception {
        // Fixes the external storage root before the file path is computed.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        File file = new File(Constants.getFilepath("templates测试.doc"));
        file.getParentFile().mkdirs();
        // One hundred zero bytes, which the list must show as 100B.
        Files.write(file.toPath(), new byte[100]);
        // The finally block removes the file even when an assertion fails.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tab_mine).performClick();
            shadowOf(getMainLooper()).idle();
            main.findViewById(R.id.mine_layout1).performClick();
            MineMobanActivity moban = open(started(main, MineMobanActivity.class));
            RecyclerView list = moban.findViewById(R.id.mine_list);
            View mine = null;
            // Scans rows from the top until the name matches; if the file is not listed, the scan
            // runs past the end and row() throws.
            for (int p = 0; mine == null; p++) {
                View r = row(list, p);
                if (((TextView) r.findViewById(R.id.tv_name)).getText().toString().equals(file.getName())) mine = r;
            }
            assertEquals("100B", ((TextView) mine.findViewById(R.id.tv_size)).getText().toString());
            // Both the view intent and the share intent must carry this content URI for the file.
            Uri uri = Uri.parse("content://com.sanmao.newlearnwordpro.fileprovider/external/Word%E6%A8%A1%E7%89%88/templates%E6%B5%8B%E8%AF%95.doc");
            mine.findViewById(R.id.layout).performClick();
            Intent view = shadowOf(moban).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(uri, view.getData());
            mine.findViewById(R.id.image_share).performClick();
            // The started intent holds the send intent in EXTRA_INTENT, as a chooser does, so it
            // is unwrapped first.
            Intent send = shadowOf(moban).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            file.delete();
        }
    }

    @Test
    public void rateOrBuyDialogBuysOrRatesAndTheRatingOpensPaidItems() throws Exception {
        // One MobanActivity is reused across the login change, so the gate is read on each click.
        MobanActivity moban = Robolectric.setupActivity(MobanActivity.class);
        Class<?>[] buy = {LoginActivity.class, PayActivity.class};
        for (int login = 0; login < 2; login++) {
            // Zero VIP days in both passes: pass 0 is logged out, pass 1 logged in.
            vip(login == 1, 0);
            moban.findViewById(R.id.im_f1_2).performClick();
            assertEquals(Share.MSG2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            // The negative button buys: it leads to LoginActivity when logged out and to
            // PayActivity when logged in.
            press(DialogInterface.BUTTON_NEGATIVE);
            started(moban, buy[login]);
        }

        TeachActivity teach = Robolectric.setupActivity(TeachActivity.class);
        RecyclerView list = teach.findViewById(R.id.recyclerview);
        // Row 1 of the teaching list raises a dialog whose positive button opens the store page
        // for the app's own package.
        row(list, 1).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(teach).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dordevio.pinyincards", store.getDataString());
        // After the rating the same row opens directly, and so does the template item below, still
        // with the zero VIP days left by the last loop pass.
        row(list, 1).performClick();
        assertEquals(1, started(teach, ImageTextActivity.class).getIntExtra("position", -1));
        moban.findViewById(R.id.im_f1_2).performClick();
        assertEquals("标准表格", started(moban, PdfReaderActivity.class).getStringExtra("title"));
    }

    @Test
    public void gatesSendLoggedOutUsersToLoginThoseWithoutVipToPayAndOpenForVip() throws Exception {
        // Indexed by state: 0 logged out, 1 logged in without days, 2 VIP; null marks the state
        // where the items open instead of being gated.
        Class<?>[] gate = {LoginActivity.class, PayActivity.class, null};
        for (int state = 0; state < 3; state++) {
            vip(state > 0, state == 2 ? 30 : 0);
            // Fresh activities for each state; the fourth MobanActivity is moved to page 2 so its
            // im_f3_ items are on screen.
            Activity[] screens = {Robolectric.setupActivity(TraditionActivity.class), Robolectric.setupActivity(FengmianActivity.class),
                    Robolectric.setupActivity(MobanActivity.class), Robolectric.setupActivity(MobanActivity.class)};
            ((ViewPager) screens[3].findViewById(R.id.viewPager)).setCurrentItem(2, false);
            shadowOf(getMainLooper()).idle();
            String[] items = {"im_ff_", "im_fm_", "im_f2_", "im_f3_"};
            for (int s = 0; s < screens.length; s++) {
                // Item 1 of each screen opens the reader in every state; item 2 is the gated one.
                screens[s].findViewById(id(items[s] + 1)).performClick();
                started(screens[s], PdfReaderActivity.class);
                screens[s].findViewById(id(items[s] + 2)).performClick();
                started(screens[s], state == 2 ? PdfReaderActivity.class : gate[state]);
            }

            JianliActivity jianli = Robolectric.setupActivity(JianliActivity.class);
            RecyclerView grid = jianli.findViewById(R.id.recyclerview);
            // Grid row 0 is free and row 1 is gated, like the items above.
            row(grid, 0).findViewById(R.id.jianli_image).performClick();
            started(jianli, JianliDetailsActivity.class);
            row(grid, 1).findViewById(R.id.jianli_image).performClick();
            started(jianli, state == 2 ? JianliDetailsActivity.class : gate[state]);

            // The reader is started directly with a paid title at position 1, so its save goes
            // through the gate.
            PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class,
                    new Intent(app(), PdfReaderActivity.class).putExtra("title", "自荐信2").putExtra("position", 1)).setup().get();
            reader.findViewById(R.id.layout_save).performClick();
            File saved = new File(Constants.getFilepath("自荐信2.doc"));
            if (state < 2) {
                started(reader, gate[state]);
            } else {
                // With VIP the copy exists right after the click, without idling, and delete()
                // returning true shows it was written.
                assertTrue(saved.delete());
            }

            // Home cards 0 and 1 are checked only in the two gated states.
            if (state < 2) {
                MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
                RecyclerView cards = main.findViewById(R.id.home_list);
                for (int card = 0; card < 2; card++) {
                    row(cards, card).performClick();
                    started(main, gate[state]);
                }
            }
        }
    }
}
