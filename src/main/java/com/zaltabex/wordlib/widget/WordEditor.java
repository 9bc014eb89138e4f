/*
 * Scrollable document editor whose only child, a vertical LinearLayout, holds DocxEditText blocks
 * and ImageView rows tagged with an ImageInfo. initCreateDocx starts an empty document or rebuilds
 * the rows from a .docx via loadDocx, and saveToDocx walks the rows in order and writes them with
 * Apache POI. Style commands act on focusEditText, the block that last gained focus, by replacing
 * spans over its current selection. A mode flag decides whether text blocks can take focus;
 * setModeType applies it to existing blocks and addEditText to new ones.
 */
package com.zaltabex.wordlib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.FontConstant.FontSize;
import com.zaltabex.wordlib.FontConstant.TextStyle;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.utils.FocusUtils;

import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文档编辑器：竖直排列的文字框（DocxEditText）和图片，保存/读取 docx
 */
public class WordEditor extends ScrollView {
    //图片在文档中的最大宽度（磅），大约是A4纸去掉页边距的宽度
    private static final int MAX_IMAGE_WIDTH = 415;
    /**
     * Rows sit here in display order, which is also the order saveToDocx writes.
     */
    private LinearLayout container;
    /**
     * Set when a block gains focus and cleared by clear, initCreateDocx and setModeType(false);
     * losing focus does not clear it, so it keeps the last focused block.
     */
    private DocxEditText focusEditText;
    /**
     * Read by addEditText so blocks made later follow the current mode.
     */
    private boolean isEditMode = true;

    public WordEditor(Context context) {
        this(context, null);
    }

    public WordEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the container stretch to the visible height when the document is short.
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    //图片行保存的信息
    private static class ImageInfo {
        /**
         * Size as given to insertImage or read from the docx; writeImage passes it to Units.toEMU,
         * which takes points.
         */
        String path;
        int width;
        int height;
    }

    /**
     * 新建文档进入编辑模式；带 DocxUtils.EXTRA_DOCX_PATH 打开时读取该文档，进入预览模式
     */
    public void initCreateDocx() {
        // Emptied first so a second call does not duplicate rows.
        container.removeAllViews();
        focusEditText = null;
        Activity activity = getActivity();
        // Without an Activity there is no intent to read, so a new empty document is started.
        String path = activity == null ? null : activity.getIntent().getStringExtra(DocxUtils.EXTRA_DOCX_PATH);
        if (TextUtils.isEmpty(path)) {
            addEditText(FontConstant.Alignment.LEFT, -1);
            setModeType(true);
            container.getChildAt(0).requestFocus();
            return;
        }
        try {
            loadDocx(path);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("打开文档失败：" + e.getMessage());
        }
        // Ensures a trailing text block; if the load added nothing, getChildAt(-1) returns null,
        // fails instanceof, and one is added.
        if (!(container.getChildAt(container.getChildCount() - 1) instanceof DocxEditText)) {
            addEditText(FontConstant.Alignment.LEFT, -1);
        }
        // Run after every row exists, so all loaded blocks become unfocusable.
        setModeType(false);
        //DocxCreateActivity 先把顶部栏设成了编辑模式，这里改回预览
        View topActionBar = activity.findViewById(R.id.topActionBar);
        if (topActionBar instanceof TopActionBar) {
            ((TopActionBar) topActionBar).changeToSee();
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found; an application or service
        // context gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private DocxEditText addEditText(FontConstant.Alignment alignment, int index) {
        DocxEditText editText = new DocxEditText(getContext());
        editText.setAlignment(alignment);
        editText.setFocusable(isEditMode);
        editText.setFocusableInTouchMode(isEditMode);
        editText.setCursorVisible(isEditMode);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // DocxEditText calls super.onFocusChanged first, so this has already set
                    // focusEditText when the FocusUtils callbacks run.
                    focusEditText = (DocxEditText) v;
                }
            }
        });
        // Index -1 appends; any other index inserts before the child now at that index.
        container.addView(editText, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private void addImage(String path, int width, int height, int index) {
        ImageInfo info = new ImageInfo();
        info.path = path;
        info.width = width;
        info.height = height;
        ImageView imageView = new ImageView(getContext());
        // The tag is how saveToDocx tells image rows apart and finds their file and size.
        imageView.setTag(info);
        // With WRAP_CONTENT height the row keeps the image's aspect ratio at full width.
        imageView.setAdjustViewBounds(true);
        int padding = ConvertUtils.dp2px(4);
        imageView.setPadding(padding, padding, padding, padding);
        container.addView(imageView, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Glide.with(getContext()).load(path).into(imageView);
    }

    /**
     * 当前获得焦点的编辑框，预览模式下为null
     */
    public DocxEditText getFocusEditText() {
        return focusEditText;
    }

    /**
     * true 编辑模式，false 预览模式（文字不能获得焦点）
     */
    public void setModeType(Boolean isEdit) {
        isEditMode = isEdit;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof DocxEditText) {
                child.setFocusable(isEdit);
                child.setFocusableInTouchMode(isEdit);
                ((DocxEditText) child).setCursorVisible(isEdit);
            }
        }
        // Dropping focusEditText makes style commands do nothing in preview; the soft keyboard for
        // this window is also closed.
        if (!isEdit) {
            focusEditText = null;
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * 在光标处插入图片，图片在最后时再补一个编辑框方便继续输入
     */
    public void insertImage(String path, int width, int height) {
        if (!isEditMode || TextUtils.isEmpty(path)) {
            return;
        }
        // Reads only the header for the pixel size; a file that can't be decoded leaves -1 in
        // outWidth and outHeight.
        if (width <= 0 || height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        // Rows go right after the focused block, or at the end when none has focus.
        int index = focusEditText == null ? container.getChildCount() : container.indexOfChild(focusEditText) + 1;
        //光标不在末尾时，把光标后的文字（带样式）移到图片后面的新编辑框
        Editable text = focusEditText == null ? null : focusEditText.getText();
        int cursor = focusEditText == null ? -1 : focusEditText.getSelectionEnd();
        // Split only when the caret is inside the text; at the end (cursor == length) nothing
        // moves.
        if (cursor >= 0 && cursor < text.length()) {
            // A newline at the caret is dropped so the tail block does not start blank; e.g.
            // "ab\ncd" with caret 2 moves "cd" and leaves "ab".
            CharSequence rest = text.subSequence(text.charAt(cursor) == '\n' ? cursor + 1 : cursor, text.length());
            // Likewise a newline just before the caret goes with the tail, so the upper block does
            // not end blank; caret 3 in "ab\ncd" also leaves "ab" and moves "cd".
            text.delete(cursor > 0 && text.charAt(cursor - 1) == '\n' ? cursor - 1 : cursor, text.length());
            // The tail block is inserted at index first, so the image added at the same index
            // lands between the two halves.
            DocxEditText restEditText = addEditText(focusEditText.getAlignment(), index);
            // The subSequence keeps its spans, so the moved text keeps its styles.
            restEditText.setText(rest);
            restEditText.requestFocus();
        }
        addImage(path, width, height, index);
        // True only when the image was appended as the last row, with no tail block after it.
        if (index + 1 == container.getChildCount()) {
            addEditText(FontConstant.Alignment.LEFT, -1).requestFocus();
        }
    }

    /**
     * 没有图片并且文字都是空白时为空
     */
    public boolean checkContentIsNull() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // An image row returns false at once; an empty container skips the loop and counts as
            // empty.
            if (!(child instanceof DocxEditText) || ((DocxEditText) child).getText().toString().trim().length() > 0) {
                return false;
            }
        }
        return true;
    }

    public void clear() {
        container.removeAllViews();
        focusEditText = null;
        // Leaves one empty left-aligned block in the current mode, without focus.
        addEditText(FontConstant.Alignment.LEFT, -1);
    }

    //---------------------------------- 样式 ----------------------------------

    public void setTextStyle(TextStyle textStyle) {
        CharacterStyle span;
        if (textStyle == TextStyle.BOLD) {
            span = new StyleSpan(Typeface.BOLD);
        } else if (textStyle == TextStyle.ITALICS) {
            span = new StyleSpan(Typeface.ITALIC);
        } else if (textStyle == TextStyle.UNDERLINE) {
            span = new UnderlineSpan();
        } else {
            // Any other value, null included, gives strikethrough.
            span = new StrikethroughSpan();
        }
        applySpan(span);
    }

    //fontSizeName 是 FontSize 的枚举名
    public void setTextSize(String fontSizeName) {
        // FontSize.valueOf throws for an unknown name; the size is stored in dp, e.g. 12 pt
        // becomes 16 dp.
        applySpan(new AbsoluteSizeSpan(DocxEditText.poundToDp(FontSize.valueOf(fontSizeName).getPound()), true));
    }

    public void setTextColor(String color) {
        applySpan(new ForegroundColorSpan(Color.parseColor(color)));
    }

    public void setTextAlignment(FontConstant.Alignment alignment) {
        if (focusEditText != null) {
            // Alignment belongs to the whole block, so every line in it changes, not just the
            // selection.
            focusEditText.setAlignment(alignment);
        }
    }

    //选中文字按字号列表放大一档
    public void addOnePoundSize() {
        stepPoundSize(true);
    }

    //选中文字按字号列表缩小一档
    public void cutOnePoundSize() {
        stepPoundSize(false);
    }

    private void stepPoundSize(boolean up) {
        if (focusEditText == null) {
            return;
        }
        // Steps from the size at the start of the selection, so a mixed selection follows its
        // first character.
        int pound = focusEditText.getDocxCharElement(Math.min(focusEditText.getSelectionStart(), focusEditText.getSelectionEnd())).getFontSize();
        int result = pound;
        for (FontSize fontSize : FontSize.values()) {
            int p = fontSize.getPound();
            // Keeps the nearest listed size strictly above (or below) the current one, with result
            // == pound meaning none found yet; if the list held 10, 12 and 14, stepping up from 12
            // gives 14, and from 14 the size stays 14.
            if (up ? p > pound && (result == pound || p < result) : p < pound && (result == pound || p > result)) {
                result = p;
            }
        }
        applySpan(new AbsoluteSizeSpan(DocxEditText.poundToDp(result), true));
        //刷新工具栏的字号选中状态
        if (FocusUtils.onSelectionTextListener != null) {
            FocusUtils.onSelectionTextListener.hasSelectionText(focusEditText);
        }
    }

    /**
     * 给选中文字设置样式，先去掉同类样式，新样式在末尾输入时继续生效
     */
    private void applySpan(CharacterStyle span) {
        // Same-kind spans in the selection are cut back first so sizes and colours don't stack.
        removeSpannable(span);
        if (focusEditText == null) {
            return;
        }
        int start = Math.min(focusEditText.getSelectionStart(), focusEditText.getSelectionEnd());
        int end = Math.max(focusEditText.getSelectionStart(), focusEditText.getSelectionEnd());
        // A bare caret gets nothing; the style needs a non-empty range.
        if (start >= 0 && start != end) {
            // EXCLUSIVE_INCLUSIVE: typing at the range's end extends the style, typing at its
            // start does not.
            focusEditText.getText().setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * 去掉选中文字上和 span 同类的样式（StyleSpan 还要样式相同），选中范围外的部分保留
     */
    public void removeSpannable(CharacterStyle span) {
        if (focusEditText == null) {
            return;
        }
        int start = Math.min(focusEditText.getSelectionStart(), focusEditText.getSelectionEnd());
        int end = Math.max(focusEditText.getSelectionStart(), focusEditText.getSelectionEnd());
        if (start < 0 || start == end) {
            return;
        }
        Editable text = focusEditText.getText();
        for (CharacterStyle old : text.getSpans(start, end, span.getClass())) {
            // Input-method composing spans are left alone, and a StyleSpan of another style
            // (ITALIC when applying BOLD) is kept.
            if ((text.getSpanFlags(old) & Spanned.SPAN_COMPOSING) != 0
                    || (old instanceof StyleSpan && ((StyleSpan) old).getStyle() != ((StyleSpan) span).getStyle())) {
                continue;
            }
            int oldStart = text.getSpanStart(old);
            int oldEnd = text.getSpanEnd(old);
            int flags = text.getSpanFlags(old);
            // The whole span is removed and the parts outside the selection are put back as copies
            // with the old flags; e.g. a span over 0 to 10 with selection 3 to 6 becomes 0 to 3
            // and 6 to 10.
            text.removeSpan(old);
            if (oldStart < start) {
                // A copy is needed because one span object can sit at only one range.
                text.setSpan(copySpan(old), oldStart, start, flags);
            }
            if (oldEnd > end) {
                text.setSpan(copySpan(old), end, oldEnd, flags);
            }
        }
    }

    /**
     * Recreates a span of the same kind and value for the five kinds this editor sets; any other
     * type falls through to StrikethroughSpan.
     */
    private static CharacterStyle copySpan(CharacterStyle span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        } else if (span instanceof AbsoluteSizeSpan) {
            return new AbsoluteSizeSpan(((AbsoluteSizeSpan) span).getSize(), ((AbsoluteSizeSpan) span).getDip());
        } else if (span instanceof ForegroundColorSpan) {
            return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        } else if (span instanceof UnderlineSpan) {
            return new UnderlineSpan();
        }
        return new StrikethroughSpan();
    }

    //---------------------------------- 保存 ----------------------------------

    /**
     * 保存为docx：编辑框每一行一个段落，样式相同的文字一个run；每张图片单独一个居中段落
     */
    public void saveToDocx(String filePath) throws Exception {
        // Children that are neither text blocks nor tagged image rows are skipped.
        XWPFDocument document = new XWPFDocument();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof DocxEditText) {
                writeText(document, (DocxEditText) child);
            } else if (child.getTag() instanceof ImageInfo) {
                writeImage(document, (ImageInfo) child.getTag());
            }
        }
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // Creates missing parent folders so the stream can be opened.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.write(out);
        }
        document.close();
    }

    private void writeText(XWPFDocument document, DocxEditText editText) {
        Editable text = editText.getText();
        String content = text.toString();
        ParagraphAlignment alignment = editText.getAlignment() == FontConstant.Alignment.CENTER ? ParagraphAlignment.CENTER
                : editText.getAlignment() == FontConstant.Alignment.RIGHT ? ParagraphAlignment.RIGHT : ParagraphAlignment.LEFT;
        // Splits on '\n', one paragraph per line including empty ones; e.g. "a\n" gives "a" and an
        // empty paragraph, and an empty block gives one empty paragraph.
        int lineStart = 0;
        while (true) {
            int lineEnd = content.indexOf('\n', lineStart);
            if (lineEnd < 0) {
                lineEnd = content.length();
            }
            XWPFParagraph paragraph = document.createParagraph();
            paragraph.setAlignment(alignment);
            for (int i = lineStart, next; i < lineEnd; i = next) {
                // nextSpanTransition returns where the next CharacterStyle span starts or ends
                // within the line, so each stretch has one style and becomes one run.
                next = text.nextSpanTransition(i, lineEnd, CharacterStyle.class);
                DocxCharElement element = editText.getDocxCharElement(i);
                XWPFRun run = paragraph.createRun();
                run.setText(content.substring(i, next));
                run.setBold(element.isBold());
                run.setItalic(element.isItalics());
                run.setUnderline(element.getUnderLineType());
                run.setStrikeThrough(element.isStrikeThrough());
                // Points from the dp span via 3/4, e.g. 16 dp gives 12.
                run.setFontSize(element.getFontSize());
                // POI takes the colour as hex without '#', e.g. FF0000.
                run.setColor(element.getColor().substring(1));
            }
            if (lineEnd >= content.length()) {
                break;
            }
            lineStart = lineEnd + 1;
        }
    }

    private void writeImage(XWPFDocument document, ImageInfo info) throws Exception {
        int width = info.width;
        int height = info.height;
        // Wider images are scaled to MAX_IMAGE_WIDTH keeping the ratio with integer division, e.g.
        // 830 by 600 becomes 415 by 300; narrower ones keep their size.
        if (width > MAX_IMAGE_WIDTH) {
            height = height * MAX_IMAGE_WIDTH / width;
            width = MAX_IMAGE_WIDTH;
        }
        String name = new File(info.path).getName();
        String lower = name.toLowerCase();
        // Chosen by extension only; anything but .png, .gif or .bmp, .jpeg and unknown names
        // included, is written as JPEG.
        int type = lower.endsWith(".png") ? Document.PICTURE_TYPE_PNG : lower.endsWith(".gif") ? Document.PICTURE_TYPE_GIF
                : lower.endsWith(".bmp") ? Document.PICTURE_TYPE_BMP : Document.PICTURE_TYPE_JPEG;
        XWPFParagraph paragraph = document.createParagraph();
        paragraph.setAlignment(ParagraphAlignment.CENTER);
        try (FileInputStream in = new FileInputStream(info.path)) {
            // Units.toEMU converts the point size to EMUs for the drawing.
            paragraph.createRun().addPicture(in, type, name, Units.toEMU(width), Units.toEMU(height));
        }
    }

    //---------------------------------- 读取 ----------------------------------

    /**
     * 读取docx：相邻、对齐方式相同的段落放进同一个编辑框，图片保存到缓存目录后单独一行显示
     */
    private void loadDocx(String filePath) throws Exception {
        File imageDir = new File(getContext().getCacheDir(), "docx_images");
        imageDir.mkdirs();
        // Both the stream and the document are closed even when parsing fails.
        try (FileInputStream in = new FileInputStream(filePath); XWPFDocument document = new XWPFDocument(in)) {
            int imageCount = 0;
            for (XWPFParagraph paragraph : document.getParagraphs()) {
                // Only CENTER and RIGHT are kept; every other paragraph alignment loads as LEFT.
                FontConstant.Alignment alignment = paragraph.getAlignment() == ParagraphAlignment.CENTER ? FontConstant.Alignment.CENTER
                        : paragraph.getAlignment() == ParagraphAlignment.RIGHT ? FontConstant.Alignment.RIGHT : FontConstant.Alignment.LEFT;
                SpannableStringBuilder line = new SpannableStringBuilder();
                boolean hasImage = false;
                for (XWPFRun run : paragraph.getRuns()) {
                    for (XWPFPicture picture : run.getEmbeddedPictures()) {
                        // Text gathered before the picture is flushed first so the picture row
                        // follows it.
                        if (line.length() > 0) {
                            appendLine(line, alignment);
                            line = new SpannableStringBuilder();
                        }
                        XWPFPictureData data = picture.getPictureData();
                        // The running counter keeps names distinct within one load even when the
                        // timestamp repeats.
                        File imageFile = new File(imageDir, System.currentTimeMillis() + "_" + (imageCount++) + "_" + data.getFileName());
                        try (FileOutputStream out = new FileOutputStream(imageFile)) {
                            out.write(data.getData());
                        }
                        // Stored through the int cast; writeImage later treats these values as
                        // points.
                        addImage(imageFile.getAbsolutePath(), (int) picture.getWidth(), (int) picture.getDepth(), -1);
                        hasImage = true;
                    }
                    // A run's text is added after its pictures, so in one run pictures come first.
                    appendRun(line, run);
                }
                // A paragraph with only pictures adds no text line; an empty paragraph with none
                // still adds one, keeping blank lines.
                if (line.length() > 0 || !hasImage) {
                    appendLine(line, alignment);
                }
            }
        }
    }

    //读取时用 EXCLUSIVE_EXCLUSIVE，后面追加的文字不会带上前面的样式
    private void appendRun(SpannableStringBuilder line, XWPFRun run) {
        String runText = run.text();
        if (TextUtils.isEmpty(runText)) {
            return;
        }
        int start = line.length();
        line.append(runText);
        int end = line.length();
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        // Bold and italic become two StyleSpans, which getDocxCharElement ORs back together.
        if (run.isBold()) {
            line.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        }
        if (run.isItalic()) {
            line.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
        }
        // Every pattern other than NONE loads as a plain underline.
        if (run.getUnderline() != UnderlinePatterns.NONE) {
            line.setSpan(new UnderlineSpan(), start, end, flags);
        }
        if (run.isStrikeThrough()) {
            line.setSpan(new StrikethroughSpan(), start, end, flags);
        }
        // With no size the block default of 12 pt applies; e.g. 10.5 pt rounds to 11, then 15 dp.
        Double fontSize = run.getFontSizeAsDouble();
        if (fontSize != null) {
            line.setSpan(new AbsoluteSizeSpan(DocxEditText.poundToDp((int) Math.round(fontSize)), true), start, end, flags);
        }
        String color = run.getColor();
        // Only six-digit hex is used; other values such as "auto" leave the default black.
        if (color != null && color.matches("[0-9A-Fa-f]{6}")) {
            line.setSpan(new ForegroundColorSpan(Color.parseColor("#" + color)), start, end, flags);
        }
    }

    //接在最后一个对齐方式相同的编辑框后面（换行），否则新建一个编辑框
    private void appendLine(SpannableStringBuilder line, FontConstant.Alignment alignment) {
        // With an empty container last is null, so a new block is made.
        View last = container.getChildAt(container.getChildCount() - 1);
        // Lines of the same alignment are joined with '\n', matching how writeText splits a block
        // into paragraphs; e.g. LEFT, LEFT, CENTER paragraphs give two blocks.
        if (last instanceof DocxEditText && ((DocxEditText) last).getAlignment() == alignment) {
            ((DocxEditText) last).getText().append("\n").append(line);
        } else {
            // setText keeps the builder's spans in the new block.
            addEditText(alignment, -1).setText(line);
        }
    }
}
