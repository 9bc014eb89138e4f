/*
 * Robolectric tests drive the docx editor and MainActivity's document tabs by clicking real views,
 * then check the files the app writes by reading them back with Apache POI. Each test builds its
 * activities fresh. Every file a test creates is named in OURS, and deleteOurFiles removes it
 * after the test. The helpers do the plumbing: newDocx points DocxUtils at the Words folder before
 * starting the editor, and pick feeds a generated PNG through the picture selector's static
 * listener. item and row lay RecyclerViews out at 1080x1920 so view holders exist, and savedDialog
 * waits for and dismisses the save confirmation. Clicks that post work are followed by idling the
 * main looper.
 */
package com.dordevio.pinyincards;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.MainActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.data.Constants;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.commui.DocxCreateActivity;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.widget.DocxEditText;
import com.zaltabex.wordlib.widget.WordEditor;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The .docx editor (new, style, picture, save), 我的文档 and the PDF list. */
public class WordDocsTest extends AppTest {
    /**
     * WORDS is the same folder newDocx hands to DocxUtils. PDF is a fixed path under external
     * storage, and the PDF tab lists files from it.
     */
    private static final File WORDS = new File(Constants.getWordpath()), PDF = new File("/storage/emulated/0/Pdf");
    /**
     * deleteOurFiles chooses the folder by the .pdf suffix, so a test that writes a new file name
     * must add it here or the file stays for later tests.
     */
    private static final String[] OURS = {"docs_save.docx", "docs_styles.docx", "docs_list.docx", "docs_view.pdf"};

    /**
     * JUnit runs this after every test, failed ones included. File.delete only returns false for a
     * file that was never made, so tests that skip a file are unaffected.
     */
    @After
    public void deleteOurFiles() {
        for (String name : OURS) {
            new File(name.endsWith(".pdf") ? PDF : WORDS, name).delete();
        }
    }

    @Test
    public void newDocumentFromHomeIsFreeThreeTimesThenGated() {
        // Starting with no save folder lets the loop check that the first click creates WORDS and
        // sets the cache path to it.
        DocxUtils.getInstance().init(null); // no save folder yet, as on a fresh install
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View image = main.findViewById(R.id.image_word);
        // Each of the Share.freetime clicks opens the editor without any login.
        for (int i = 0; i < Share.freetime; i++) {
            image.performClick();
            assertEquals(DocxCreateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(WORDS.isDirectory());
        assertEquals(Constants.getWordpath(), DocxUtils.getInstance().getCachePath());
        // Once the free uses are spent, the first click asks for login. After login is set, the
        // next click asks for payment. After 30 VIP days are set, the editor opens. State is
        // changed after each click, so each pass meets the next gate.
        Class<?>[] next = {LoginActivity.class, PayActivity.class, DocxCreateActivity.class};
        for (Class<?> c : next) {
            image.performClick();
            assertEquals(c.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            UserInfoUtil.setLoginState(main, true);
            if (c == PayActivity.class) UserInfoUtil.setVipdays(main, 30);
        }
    }

    @Test
    public void toolbarStylesTheSelectionAndShowsTheStateAtItsStart() {
        DocxCreateActivity a = newDocx();
        DocxEditText f = ((WordEditor) a.findViewById(R.id.wordEditor)).getFocusEditText();
        f.append("Hello world");
        // The selection covers "Hello", indexes 0 to 4, so index 5 (the space) must stay unstyled.
        f.setSelection(0, 5);
        a.findViewById(R.id.ivTextStyle).performClick();
        int[] buttons = {R.id.btnBold, R.id.btnItalics, R.id.btnUnderLine, R.id.btnDeleteLine};
        int[] lit = {R.mipmap.aa_jc_light, R.mipmap.aa_qx_light, R.mipmap.aa_xhx_light, R.mipmap.aa_scx_light};
        for (int b = 0; b < 4; b++) {
            // Each button is clicked three times, toggling on, off, on. After every click the
            // first and last selected characters follow the toggle, index 5 does not, and the
            // button's icon is the lit mipmap only while the style is on.
            for (boolean on : new boolean[]{true, false, true}) {
                a.findViewById(buttons[b]).performClick();
                assertEquals(on, styles(f, 0)[b]);
                assertEquals(on, styles(f, 4)[b]);
                assertFalse(styles(f, 5)[b]);
                assertEquals(on, icon(a, buttons[b]) == lit[b]);
            }
        }
        a.findViewById(R.id.ivTextSize).performClick();
        // Position 5 of the size list gives 18. One step up then reads 22, and two steps down read
        // 16. The unselected index 5 keeps the default 12.
        item(a.findViewById(R.id.sizeRecyclerView), 5).performClick();
        assertEquals(18, f.getDocxCharElement(0).getFontSize());
        a.findViewById(R.id.btnAddOne).performClick();
        assertEquals(22, f.getDocxCharElement(0).getFontSize());
        a.findViewById(R.id.btnCutOne).performClick();
        a.findViewById(R.id.btnCutOne).performClick();
        assertEquals(16, f.getDocxCharElement(4).getFontSize());
        assertEquals(12, f.getDocxCharElement(5).getFontSize());
        a.findViewById(R.id.ivTextColor).performClick();
        // Position 2 of the colour list is asserted to be pure red in "#RRGGBB" form.
        item(a.findViewById(R.id.textColorRecyclerView), 2).performClick();
        assertEquals("#FF0000", f.getDocxCharElement(0).getColor());
        a.findViewById(R.id.ivTextAlign).performClick();
        // The expected value (i + 1) % 3 picks values()[1], [2], then [0] for center, right and
        // left. This only holds if the enum is declared LEFT, CENTER, RIGHT.
        int[] align = {R.id.btnCenterAlign, R.id.btnRightAlign, R.id.btnLeftAlign};
        for (int i = 0; i < 3; i++) {
            a.findViewById(align[i]).performClick();
            assertEquals(FontConstant.Alignment.values()[(i + 1) % 3], f.getAlignment());
        }
        // The toolbar follows the character at the selection start.
        f.setSelection(6, 9);
        // A selection starting at 6 begins in the unstyled "world", so no icon is lit.
        for (int b = 0; b < 4; b++) assertFalse(icon(a, buttons[b]) == lit[b]);
        // Starting at 3, inside the styled "Hello", lights all four icons even though the
        // selection runs into plain text.
        f.setSelection(3, 9);
        for (int b = 0; b < 4; b++) assertEquals(lit[b], icon(a, buttons[b]));
    }

    @Test
    public void pictureFromTheGalleryGoesInAtTheCursor() throws Exception {
        DocxCreateActivity a = newDocx();
        WordEditor editor = a.findViewById(R.id.wordEditor);
        DocxEditText f = editor.getFocusEditText();
        f.append("before after");
        // The cursor sits right after "before ", so the space stays with the first part.
        f.setSelection(7);
        pick(a, 40, 20);
        ViewGroup rows = (ViewGroup) editor.getChildAt(0);
        // The picture splits the paragraph into three rows: the edit text keeps "before ", an
        // ImageView comes next, and a new DocxEditText gets "after".
        assertEquals(3, rows.getChildCount());
        assertEquals("before ", f.getText().toString());
        assertTrue(rows.getChildAt(1) instanceof ImageView);
        assertEquals("after", ((DocxEditText) rows.getChildAt(2)).getText().toString());
    }

    @Test
    public void saveAsksANameThenOverwritesSharesClearsAndCloses() throws Exception {
        DocxCreateActivity a = newDocx();
        // An empty editor closes on ivClose without asking anything.
        a.findViewById(R.id.ivClose).performClick();
        assertTrue(a.isFinishing());

        a = newDocx();
        DocxEditText f = ((WordEditor) a.findViewById(R.id.wordEditor)).getFocusEditText();
        f.append("first");
        a.findViewById(R.id.ivSaveDoc).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // Confirming with an empty name leaves the name dialog open.
        name.findViewById(R.id.tvConfirm).performClick();
        assertTrue(name.isShowing());
        EditText input = name.findViewById(R.id.etInputName);
        // Both the typed text and the hint must be dark, with luminance under 0.5.
        assertTrue(Color.luminance(input.getCurrentTextColor()) < 0.5 && Color.luminance(input.getCurrentHintTextColor()) < 0.5);
        // The name field drops the space, the dots and the escaped character, including when they
        // arrive inside a spannable, so five appends give "docs_save".
        for (CharSequence typed : new CharSequence[]{"docs", " ", ".", "\uD83D\uDE00", new SpannableStringBuilder("_sa ve.")}) input.append(typed);
        assertEquals("docs_save", input.getText().toString());
        name.findViewById(R.id.tvConfirm).performClick();
        // The message reads "file save location" followed by the path relative to external
        // storage.
        assertEquals("文件保存位置：Words/docs_save.docx", savedDialog());
        File file = new File(WORDS, "docs_save.docx");
        assertEquals("first", paragraphs(file).get(0).getText());

        // tvEdit switches back to editing. The second save then goes straight to the confirmation
        // without the name dialog and overwrites the same file.
        a.findViewById(R.id.tvEdit).performClick();
        f.append(" second");
        a.findViewById(R.id.ivSaveDoc).performClick();
        savedDialog();
        assertEquals("first second", paragraphs(file).get(0).getText());

        a.findViewById(R.id.ivShare).performClick();
        // tvShare in the share popup sends the saved file as a content URI stream.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://com.dordevio.pinyincards.fileprovider/external/Words/docs_save.docx",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        a.findViewById(R.id.ivShare).performClick();
        // tvClear in the same popup empties the editor.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvClear).performClick();
        assertTrue(((WordEditor) a.findViewById(R.id.wordEditor)).checkContentIsNull());

        a = newDocx();
        ((WordEditor) a.findViewById(R.id.wordEditor)).getFocusEditText().append("unsaved");
        a.findViewById(R.id.ivClose).performClick();
        // The message asks whether to save the unsaved content. The negative button closes the
        // editor without saving.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("有未保存的内容，是否保存？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The finish only shows after the looper runs the posted dismissal work.
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void myDocumentsListsOpensInViewModeSharesAndDeletes() throws Exception {
        File doc = new File(WORDS, "docs_list.docx");
        WORDS.mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first visit to the word tab happens before the file exists, so there is no row for
        // it.
        main.findViewById(R.id.tab_word).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(row(main.findViewById(R.id.w_list), doc.getName()));
        main.findViewById(R.id.tab_home).performClick();
        shadowOf(getMainLooper()).idle();
        // POI writes one bold run. Because the tab is left and entered again, the test also checks
        // that the list is reread on each visit.
        try (XWPFDocument d = new XWPFDocument(); FileOutputStream out = new FileOutputStream(doc)) {
            XWPFRun run = d.createParagraph().createRun();
            run.setText("我的文档");
            run.setBold(true);
            d.write(out);
        }
        main.findViewById(R.id.tab_word).performClick();   // saved while the app runs: listed on the next visit
        shadowOf(getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.w_list);
        // tv_w is GONE once the list has a row.
        assertEquals(View.GONE, main.findViewById(R.id.tv_w).getVisibility());
        row(list, doc.getName()).findViewById(R.id.layout).performClick();
        // A row click only starts an intent, so the test builds the editor from that intent.
        DocxCreateActivity a = Robolectric.buildActivity(DocxCreateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The first row is read directly, since a document opened this way is not focused for
        // editing.
        DocxEditText f = (DocxEditText) ((ViewGroup) ((WordEditor) a.findViewById(R.id.wordEditor)).getChildAt(0)).getChildAt(0);
        assertEquals("我的文档", f.getText().toString());
        assertTrue(f.getDocxCharElement(0).isBold());
        // Opened documents start read-only until tvEdit is clicked.
        assertFalse(f.isFocusable());
        a.findViewById(R.id.tvEdit).performClick();
        assertTrue(f.isFocusable());

        row(list, doc.getName()).findViewById(R.id.image_share).performClick();
        assertStream("Words/docs_list.docx", shadowOf(main).getNextStartedActivity());
        // A long press only opens the delete dialog. Its negative button is the one that deletes,
        // as the asserts after it show.
        longPress(row(list, doc.getName()).findViewById(R.id.layout));
        assertNull(shadowOf(main).getNextStartedActivity());   // only the delete dialog, no editor
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(doc.exists());
        // The same RecyclerView is reused, so this checks that the adapter was refreshed after the
        // delete.
        assertNull(row(list, doc.getName()));
    }

    @Test
    public void pdfRowOpensInTheSystemViewerAndShares() throws Exception {
        File pdf = new File(PDF, "docs_view.pdf");
        PDF.mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // A minimal file with a PDF header and end marker.
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_word).performClick();
        shadowOf(getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        RecyclerView list = main.findViewById(R.id.p_list);
        assertEquals(View.GONE, main.findViewById(R.id.tv_p).getVisibility());
        row(list, pdf.getName()).findViewById(R.id.layout).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.sanmao.newlearnwordpro.fileprovider/external/Pdf/docs_view.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
        // Only these two flags are masked, so other flags on the intent don't affect the check.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        assertEquals(flags, view.getFlags() & flags);
        row(list, pdf.getName()).findViewById(R.id.image_share).performClick();
        assertStream("Pdf/docs_view.pdf", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void savedFileHoldsTextStylesAlignmentAndPictureAndReopensWithThem() throws Exception {
        DocxCreateActivity a = newDocx();
        DocxEditText f = ((WordEditor) a.findViewById(R.id.wordEditor)).getFocusEditText();
        // Characters 0 to 5 each get one style in turn (bold, italic, underline, strike, size,
        // colour), and " plain" gets none.
        f.append("BIUSZC plain");
        int[] buttons = {R.id.btnBold, R.id.btnItalics, R.id.btnUnderLine, R.id.btnDeleteLine};
        for (int b = 0; b < 4; b++) {
            // One-character selections make each styled character its own run in the saved file.
            f.setSelection(b, b + 1);
            a.findViewById(buttons[b]).performClick();
        }
        f.setSelection(4, 5);
        a.findViewById(R.id.ivTextSize).performClick();
        item(a.findViewById(R.id.sizeRecyclerView), 5).performClick();
        f.setSelection(5, 6);
        a.findViewById(R.id.ivTextColor).performClick();
        item(a.findViewById(R.id.textColorRecyclerView), 2).performClick();
        // Alignment applies to the whole paragraph, whatever the selection.
        a.findViewById(R.id.ivTextAlign).performClick();
        a.findViewById(R.id.btnCenterAlign).performClick();
        f.setSelection(f.length());
        pick(a, 0, 0);   // no size from the gallery: the editor reads it from the file
        a.findViewById(R.id.ivSaveDoc).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.etInputName)).setText("docs_styles");
        name.findViewById(R.id.tvConfirm).performClick();
        savedDialog();

        File file = new File(WORDS, "docs_styles.docx");
        List<XWPFParagraph> paragraphs = paragraphs(file);
        XWPFParagraph text = paragraphs.get(0);
        assertEquals("BIUSZC plain", text.getText());
        assertEquals(ParagraphAlignment.CENTER, text.getAlignment());
        // POI splits runs where formatting changes, so runs 0 to 5 hold one styled character each
        // and run 6 holds " plain".
        List<XWPFRun> runs = text.getRuns();
        assertTrue(runs.get(0).isBold() && !runs.get(0).isItalic());
        assertTrue(runs.get(1).isItalic() && !runs.get(1).isBold());
        assertEquals(UnderlinePatterns.SINGLE, runs.get(2).getUnderline());
        assertTrue(runs.get(3).isStrikeThrough());
        assertEquals(18, runs.get(4).getFontSizeAsDouble(), 0);
        // POI gives the colour as hex without '#', while the editor stores "#FF0000".
        assertEquals("FF0000", runs.get(5).getColor());
        XWPFRun plain = runs.get(6);
        assertEquals(" plain", plain.text());
        assertTrue(!plain.isBold() && !plain.isItalic() && !plain.isStrikeThrough() && plain.getUnderline() == UnderlinePatterns.NONE);
        // The picture is saved in its own paragraph after the text.
        XWPFPicture picture = paragraphs.get(1).getRuns().get(0).getEmbeddedPictures().get(0);
        assertEquals("png", picture.getPictureData().suggestFileExtension());
        // pick passed 0x0, so 40 by 20 can only come from the PNG itself, which pick always draws
        // at that size.
        assertEquals(40, picture.getWidth(), 0);
        assertEquals(20, picture.getDepth(), 0);

        // seeOrEditDocx only starts an intent, which the next line turns into an activity.
        DocxUtils.getInstance().seeOrEditDocx(a, FontConstant.PathForm.LOCAL, file.getPath());
        DocxCreateActivity reopened = Robolectric.buildActivity(DocxCreateActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ViewGroup rows = (ViewGroup) ((WordEditor) reopened.findViewById(R.id.wordEditor)).getChildAt(0);
        DocxEditText g = (DocxEditText) rows.getChildAt(0);
        assertEquals("BIUSZC plain", g.getText().toString());
        assertEquals(FontConstant.Alignment.CENTER, g.getAlignment());
        for (int b = 0; b < 4; b++) {
            // Character b carries only style b, and characters 4 to 6 carry none of the four.
            for (int i = 0; i < 7; i++) assertEquals(i == b, styles(g, i)[b]);
        }
        assertEquals(18, g.getDocxCharElement(4).getFontSize());
        assertEquals(12, g.getDocxCharElement(5).getFontSize());
        assertEquals("#FF0000", g.getDocxCharElement(5).getColor());
        // Uncoloured characters reopen as black "#000000".
        assertEquals("#000000", g.getDocxCharElement(6).getColor());
        // The reopened picture is set later, so the test polls until the ImageView has a drawable.
        waitFor(() -> ((ImageView) rows.getChildAt(1)).getDrawable() != null);
        savePng(reopened, "docx_reopened");
    }

    /** The editor as DocxUtils.createNewDocx starts it, with the folder HomeFragment's first use sets. */
    private static DocxCreateActivity newDocx() {
        // The folder is set on every call, so each test gets it regardless of the null init in the
        // home-screen test.
        DocxUtils.getInstance().init(Constants.getWordpath());
        return Robolectric.buildActivity(DocxCreateActivity.class).setup().get();
    }

    /** The picture tab opens the device's gallery; the user's choice comes back through the selector's callback. */
    private static void pick(DocxCreateActivity a, int width, int height) throws Exception {
        a.findViewById(R.id.ivImage).performClick();
        // The selector activity is never run. The choice is delivered through the listener below
        // instead.
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        File png = new File(a.getCacheDir(), "docs_pick.png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The file is always 40x20. The width and height arguments only go into LocalMedia.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Files.write(png.toPath(), bytes.toByteArray());
        LocalMedia media = new LocalMedia();
        media.setAndroidQToPath(png.getPath());
        media.setWidth(width);
        media.setHeight(height);
        // Calls the static result listener directly, as the selector would after the user picks an
        // image.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View v) {
        long down = SystemClock.uptimeMillis();
        // The down and up events share one down time, so they form one gesture. One second of
        // idling is past the system long-press timeout.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the saved-location dialog, closes it and returns its message. */
    private static String savedDialog() throws Exception {
        // Polls until the latest dialog is a showing AlertDialog. This skips past the name Dialog,
        // which may still be the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return message;
    }

    private static List<XWPFParagraph> paragraphs(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return new XWPFDocument(in).getParagraphs();
        }
    }

    private static boolean[] styles(DocxEditText f, int i) {
        DocxCharElement e = f.getDocxCharElement(i);
        // Index order matches the toolbar buttons. Any underline type other than NONE counts as
        // underlined.
        return new boolean[]{e.isBold(), e.isItalics(), e.getUnderLineType() != UnderlinePatterns.NONE, e.isStrikeThrough()};
    }

    private static int icon(DocxCreateActivity a, int button) {
        // Returns the resource id the button's drawable was created from, which tests compare with
        // the lit mipmaps.
        return shadowOf(((ImageButton) a.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    /** The item at position, laid out after scrolling to it. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Without this measure and layout pass no holder is bound, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row showing the file name, or null. */
    private static View row(RecyclerView list, String name) {
        // Walks every adapter position, laying each one out, and returns the first row whose
        // tv_name matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) return row;
        }
        return null;
    }

    /** A chooser around a send of the file (under /storage/emulated/0) through the fixed FileProvider, readable by the target. */
    private static void assertStream(String path, Intent chooser) {
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.sanmao.newlearnwordpro.fileprovider/external/" + path), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the read-grant bit is checked, not the full flag set.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
