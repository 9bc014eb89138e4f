/*
 * A toolbar view for a document editor: five tabs (style, alignment, size, color, image) each open
 * one sub-panel inside a shared card, and the panel buttons send bold, italic, underline,
 * strikethrough, alignment, size and color changes through WordEditor to the focused edit text.
 * init registers this view with FocusUtils for focus and selection callbacks, so hasSelectionText,
 * unSelectionText and the focus listener keep the toggle flags, icons and list highlights in step
 * with the character under the cursor. currentSelectPosition records the open panel, so tapping
 * the same tab again closes it. setWordEditor must be called before any panel button is used, and
 * setDocxTabSelectPhotoListener before the image tab is tapped.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.FontConstant.FontColor;
import com.zaltabex.wordlib.FontConstant.FontSize;
import com.zaltabex.wordlib.FontConstant.TextStyle;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.adapter.FontColorAdapter;
import com.zaltabex.wordlib.adapter.FontSizeAdapter;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.interfaces.DocxTabSelectPhotoListener;
import com.zaltabex.wordlib.interfaces.OnFocusChangListener;
import com.zaltabex.wordlib.interfaces.OnItemClickListener;
import com.zaltabex.wordlib.interfaces.OnSelectionTextListener;
import com.zaltabex.wordlib.utils.FocusUtils;

import org.apache.poi.xwpf.usermodel.UnderlinePatterns;

//自定义标签导航栏，插入一些编辑功能的控件
public class DocxTabActionBar extends RelativeLayout implements View.OnClickListener, OnSelectionTextListener {
    private Context mContext;
    private View contentView;
    /**
     * The five tab buttons; onClick tells them apart by view id and opens or closes the matching
     * sub-panel.
     */
    RelativeLayout ivTextStyle;
    RelativeLayout ivTextAlign;
    RelativeLayout ivTextSize;
    RelativeLayout ivTextColor;
    RelativeLayout ivImage;

    /**
     * Indicator views under the tabs; every tab click hides all the others, so at most one
     * indicator is visible afterwards.
     */
    View styleLine;
    View alignLine;
    View sizeLine;
    View colorLine;
    View imageLine;

    //所有操作段落的容器
    CardView sonMenuContainer;

    //字号和颜色容器
    LinearLayout sizeContainer;
    RelativeLayout colorContainer;
    LinearLayout alignContainer;//对齐方式
    LinearLayout fontContainer;//粗体、斜体等基本样式的容器

    RecyclerView textColorRecyclerView;
    RecyclerView sizeRecyclerView;
    /**
     * Open panel index: 0 style, 1 alignment, 2 size, 3 color, -1 none. Each tab compares it with
     * its own index to decide whether to open or close.
     */
    private int currentSelectPosition = -1;

    ImageButton btnBold;//粗体
    ImageButton btnItalics;//斜体
    ImageButton btnUnderLine;//下划线
    ImageButton btnDeleteLine;//删除线

    ImageButton btnLeftAlign;//左对齐
    ImageButton btnCenterAlign;//居中
    ImageButton btnRightAlign;//右对齐

    ImageButton btnAddOne;    //扩大字号
    ImageButton btnCutOne;   //缩小字号
    /**
     * Toggle state for the four style buttons. onClick reads a flag to choose between applying and
     * removing the style; changeStyleStatus copies the flags from the character under the cursor,
     * and resetStatus sets them back to false.
     */
    private Boolean isSetBold = false;
    private Boolean isSetItalics = false;
    private Boolean isSetUnderLine = false;
    private Boolean isSetDelete = false;
    WordEditor wordEditor;

    DocxTabSelectPhotoListener docxTabSelectPhotoListener;

    /**
     * The size and color adapters and their layout managers stay null until that tab is first
     * clicked, so resetStatus and changeStyleStatus check the managers before touching the lists.
     */
    FontSizeAdapter fontSizeAdapter;
    LinearLayoutManager sizeLayoutManager;
    FontColorAdapter fontColorAdapter;
    LinearLayoutManager colorLayoutManager;
    /**
     * The edit text last seen by hasSelectionText; when the reported edit text changes, the bar is
     * reset before the new state is read.
     */
    private DocxEditText lastDocxEdittext;

    /**
     * Passes a null attribute set on to the full constructor, where the layout is built.
     */
    public DocxTabActionBar(Context context) {
        this(context, null);
    }

    public DocxTabActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor ends here, so init runs once for each instance.
     */
    public DocxTabActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout with this view as its root, looks up the tab, indicator, container, list
     * and button views by id, and sends all their clicks to onClick.
     */
    private void init() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.docx_tab_action_bar_layout, this);
        ivTextStyle = (RelativeLayout) findViewById(R.id.ivTextStyle);
        ivTextAlign = (RelativeLayout) findViewById(R.id.ivTextAlign);
        ivTextSize = (RelativeLayout) findViewById(R.id.ivTextSize);
        ivTextColor = (RelativeLayout) findViewById(R.id.ivTextColor);
        ivImage = (RelativeLayout) findViewById(R.id.ivImage);

        styleLine = findViewById(R.id.styleLine);
        alignLine = findViewById(R.id.alignLine);
        sizeLine = findViewById(R.id.sizeLine);
        colorLine = findViewById(R.id.colorLine);
        imageLine = findViewById(R.id.imageLine);

        sonMenuContainer = (CardView) findViewById(R.id.sonMenuContainer);

        sizeContainer = (LinearLayout) findViewById(R.id.sizeContainer);
        colorContainer = (RelativeLayout) findViewById(R.id.colorContainer);
        alignContainer = (LinearLayout) findViewById(R.id.alignContainer);
        fontContainer = (LinearLayout) findViewById(R.id.fontContainer);

        textColorRecyclerView = (RecyclerView) findViewById(R.id.textColorRecyclerView);
        sizeRecyclerView = (RecyclerView) findViewById(R.id.sizeRecyclerView);

        btnBold = (ImageButton) findViewById(R.id.btnBold);
        btnItalics = (ImageButton) findViewById(R.id.btnItalics);
        btnUnderLine = (ImageButton) findViewById(R.id.btnUnderLine);
        btnDeleteLine = (ImageButton) findViewById(R.id.btnDeleteLine);

        btnLeftAlign = (ImageButton) findViewById(R.id.btnLeftAlign);
        btnCenterAlign = (ImageButton) findViewById(R.id.btnCenterAlign);
        btnRightAlign = (ImageButton) findViewById(R.id.btnRightAlign);

        btnAddOne = (ImageButton) findViewById(R.id.btnAddOne);
        btnCutOne = (ImageButton) findViewById(R.id.btnCutOne);

        btnBold.setOnClickListener(this);
        btnItalics.setOnClickListener(this);
        btnUnderLine.setOnClickListener(this);
        btnDeleteLine.setOnClickListener(this);

        btnLeftAlign.setOnClickListener(this);
        btnCenterAlign.setOnClickListener(this);
        btnRightAlign.setOnClickListener(this);

        btnAddOne.setOnClickListener(this);
        btnCutOne.setOnClickListener(this);

        ivTextStyle.setOnClickListener(this);
        ivTextAlign.setOnClickListener(this);
        ivTextSize.setOnClickListener(this);
        ivTextColor.setOnClickListener(this);
        ivImage.setOnClickListener(this);

        // Static fields on FocusUtils are assigned here, so the bar created most recently receives
        // the focus and selection callbacks and replaces any earlier bar.
        FocusUtils.onFocusChangListener = onFocusChangListener;
        FocusUtils.onSelectionTextListener = this;
    }


    /**
     * onClick calls getFocusEditText on this editor without a null check, so it must be set before
     * any panel button is clicked.
     */
    public void setWordEditor(WordEditor wordEditor) {
        this.wordEditor = wordEditor;
    }

    /**
     * Only the image tab calls this listener, and it does so without a null check.
     */
    public void setDocxTabSelectPhotoListener(DocxTabSelectPhotoListener docxTabSelectPhotoListener) {
        this.docxTabSelectPhotoListener = docxTabSelectPhotoListener;
    }

    /**
     * Dispatches on the clicked view's id. Tab clicks toggle their sub-panel: a repeat tap closes
     * the card and sets the index to -1; otherwise the card opens with only that tab's container
     * visible. Panel buttons that change character formatting first require a focused edit text
     * with a non-empty selection.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivTextStyle) {//文字基础样式
            // For example, tapping style twice: the first tap sets 0 and shows fontContainer, and
            // the second tap sees 0, sets -1 and hides the card.
            if (currentSelectPosition == 0) {//选择了同一个重复点击就隐藏就行了
                currentSelectPosition = -1;
                hideLine(styleLine);
                sonMenuContainer.setVisibility(GONE);
            } else {
                currentSelectPosition = 0;
                showLine(styleLine);
                sonMenuContainer.setVisibility(VISIBLE);
                fontContainer.setVisibility(VISIBLE);

                sizeContainer.setVisibility(GONE);
                alignContainer.setVisibility(GONE);
                colorContainer.setVisibility(GONE);
            }
            hideLine(alignLine);
            hideLine(sizeLine);
            hideLine(colorLine);
            hideLine(imageLine);
        } else if (v.getId() == R.id.ivTextAlign) {//文字对齐方式

            hideLine(styleLine);
            hideLine(sizeLine);
            hideLine(colorLine);
            hideLine(imageLine);
            if (currentSelectPosition == 1) {
                currentSelectPosition = -1;
                hideLine(alignLine);
                sonMenuContainer.setVisibility(GONE);
            } else {
                currentSelectPosition = 1;
                showLine(alignLine);
                sonMenuContainer.setVisibility(VISIBLE);
                fontContainer.setVisibility(GONE);

                sizeContainer.setVisibility(GONE);
                alignContainer.setVisibility(VISIBLE);
                colorContainer.setVisibility(GONE);
            }

        } else if (v.getId() == R.id.ivTextSize) {//文字大小
            // The size indicator is shown before the toggle check; if this tap closes the panel,
            // the toggle hides it again.
            showLine(sizeLine);
            hideLine(alignLine);
            hideLine(styleLine);
            hideLine(colorLine);
            hideLine(imageLine);

            // The adapter and horizontal layout manager are built on the first size-tab click and
            // reused afterwards.
            if (fontSizeAdapter == null) {
                fontSizeAdapter = new FontSizeAdapter(mContext);
                sizeLayoutManager = new LinearLayoutManager(mContext);
                sizeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                sizeRecyclerView.setLayoutManager(sizeLayoutManager);
                fontSizeAdapter.setOnItemClickListener(new OnItemClickListener<FontSize>() {
                    @Override
                    public void onItemClick(int position, FontSize bean) {
                        // The selection must have both ends set and not be equal. A bare cursor,
                        // such as start = end = 5, leaves the size and the highlight unchanged.
                        if (wordEditor.getFocusEditText()!=null){
                            int start = wordEditor.getFocusEditText().getSelectionStart(); //字体指定范围的起始位置
                            int end = wordEditor.getFocusEditText().getSelectionEnd(); //字体指定范围的终点位置
                            if(start!=-1&&end!=-1&&start!=end){
                                // The enum constant's name goes to the editor, and only after that
                                // does the highlight move to the tapped item.
                                wordEditor.setTextSize(bean.name());
                                fontSizeAdapter.setSelectPosition(position);
                            }
                        }
                    }
                });
                sizeRecyclerView.setAdapter(fontSizeAdapter);
                // Index 9 is the one changeStyleStatus and resetStatus use for the default size,
                // so the list opens on the default entry.
                sizeLayoutManager.scrollToPosition(9);
            }
            if (currentSelectPosition == 2) {
                currentSelectPosition = -1;
                hideLine(sizeLine);
                sonMenuContainer.setVisibility(GONE);
            } else {
                currentSelectPosition = 2;
                showLine(sizeLine);
                sonMenuContainer.setVisibility(VISIBLE);
                fontContainer.setVisibility(GONE);

                sizeContainer.setVisibility(VISIBLE);
                alignContainer.setVisibility(GONE);
                colorContainer.setVisibility(GONE);
            }

        } else if (v.getId() == R.id.ivTextColor) {//文字颜色
            showLine(colorLine);
            hideLine(alignLine);
            hideLine(sizeLine);
            hideLine(styleLine);
            hideLine(imageLine);

            // Built lazily the same way as the size list, but with no initial scroll, so the list
            // starts at index 0.
            if (fontColorAdapter == null) {
                fontColorAdapter = new FontColorAdapter(mContext);
                colorLayoutManager = new LinearLayoutManager(mContext);
                colorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                textColorRecyclerView.setLayoutManager(colorLayoutManager);

                fontColorAdapter.setOnItemClickListener(new OnItemClickListener<FontColor>() {
                    @Override
                    public void onItemClick(int position, FontColor bean) {
                        if (wordEditor.getFocusEditText()!=null){
                            int start = wordEditor.getFocusEditText().getSelectionStart(); //字体指定范围的起始位置
                            int end = wordEditor.getFocusEditText().getSelectionEnd(); //字体指定范围的终点位置
                            // Uses the same non-empty-selection check as the size list; the
                            // highlight moves before the color is applied.
                            if(start!=-1&&end!=-1&&start!=end) {
                                fontColorAdapter.setSelectedPosition(position);
                                //把最新的颜色给到编辑器
                                wordEditor.setTextColor(bean.getColor());
                            }
                        }
                    }
                });
                textColorRecyclerView.setAdapter(fontColorAdapter);
            }

            if (currentSelectPosition == 3) {
                currentSelectPosition = -1;
                hideLine(colorLine);
                sonMenuContainer.setVisibility(GONE);
            } else {
                currentSelectPosition = 3;
                showLine(colorLine);
                sonMenuContainer.setVisibility(VISIBLE);
                fontContainer.setVisibility(GONE);

                sizeContainer.setVisibility(GONE);
                alignContainer.setVisibility(GONE);
                colorContainer.setVisibility(VISIBLE);
            }
        } else if (v.getId() == R.id.ivImage) {//选择照片
            // Closes every panel and indicator and sets the index to -1 before calling the photo
            // listener, so the bar is collapsed whatever that callback does.
            hideLine(imageLine);
            hideLine(alignLine);
            hideLine(sizeLine);
            hideLine(colorLine);
            hideLine(styleLine);
            currentSelectPosition = -1;
            sonMenuContainer.setVisibility(GONE);
            fontContainer.setVisibility(GONE);
            sizeContainer.setVisibility(GONE);
            alignContainer.setVisibility(GONE);
            colorContainer.setVisibility(GONE);
            docxTabSelectPhotoListener.selectPhoto();

        } else if (v.getId() == R.id.btnBold) {//粗体

            // Bold works only on a non-empty selection. When isSetBold is false, TextStyle.BOLD is
            // applied and the icon lit; when it is true, a bold StyleSpan is handed to
            // removeSpannable and the icon darkened. The flag was last written here or by
            // changeStyleStatus, which reads only the character at the selection start.
            if (wordEditor.getFocusEditText() != null) {
                int start = wordEditor.getFocusEditText().getSelectionStart(); //字体指定范围的起始位置
                int end = wordEditor.getFocusEditText().getSelectionEnd(); //字体指定范围的终点位置
                if (start != -1 && end != -1 && start != end) {
                    if (!isSetBold) {

                        isSetBold = true;
                        btnBold.setImageResource(R.mipmap.aa_jc_light);
                        wordEditor.setTextStyle(TextStyle.BOLD);
                    } else {
                        isSetBold = false;
                        btnBold.setImageResource(R.mipmap.aa_jc_dark);
                        wordEditor.removeSpannable(new StyleSpan(Typeface.BOLD));
                    }
                }
            }

        } else if (v.getId() == R.id.btnItalics) {//倾斜

            // Italic follows the same pattern, using isSetItalics, TextStyle.ITALICS and an italic
            // StyleSpan for removal.
            if (wordEditor.getFocusEditText() != null) {
                int start = wordEditor.getFocusEditText().getSelectionStart(); //字体指定范围的起始位置
                int end = wordEditor.getFocusEditText().getSelectionEnd(); //字体指定范围的终点位置
                if (start != -1 && end != -1 && start != end) {
                    if (!isSetItalics) {
                        isSetItalics = true;
                        btnItalics.setImageResource(R.mipmap.aa_qx_light);
                        wordEditor.setTextStyle(TextStyle.ITALICS);
                    } else {
                        isSetItalics = false;
                        btnItalics.setImageResource(R.mipmap.aa_qx_dark);
                        wordEditor.removeSpannable(new StyleSpan(Typeface.ITALIC));
                    }
                }
            }
        } else if (v.getId() == R.id.btnUnderLine) {//下划线

            // Underline follows the same pattern; removal passes a new UnderlineSpan.
            if (wordEditor.getFocusEditText() != null) {
                int start = wordEditor.getFocusEditText().getSelectionStart(); //字体指定范围的起始位置
                int end = wordEditor.getFocusEditText().getSelectionEnd(); //字体指定范围的终点位置
                if (start != -1 && end != -1 && start != end) {
                    if (!isSetUnderLine) {
                        isSetUnderLine = true;
                        btnUnderLine.setImageResource(R.mipmap.aa_xhx_light);
                        wordEditor.setTextStyle(TextStyle.UNDERLINE);
                    } else {
                        isSetUnderLine = false;
                        btnUnderLine.setImageResource(R.mipmap.aa_xhx_dark);
                        wordEditor.removeSpannable(new UnderlineSpan());
                    }
                }
            }
        } else if (v.getId() == R.id.btnDeleteLine) {//删除线

            // Strikethrough follows the same pattern; removal passes a new StrikethroughSpan.
            if (wordEditor.getFocusEditText() != null) {
                int start = wordEditor.getFocusEditText().getSelectionStart(); //字体指定范围的起始位置
                int end = wordEditor.getFocusEditText().getSelectionEnd(); //字体指定范围的终点位置
                if (start != -1 && end != -1 && start != end) {
                    if (!isSetDelete) {
                        isSetDelete = true;
                        btnDeleteLine.setImageResource(R.mipmap.aa_scx_light);
                        wordEditor.setTextStyle(TextStyle.STRIKEOUT);
                    } else {
                        isSetDelete = false;
                        btnDeleteLine.setImageResource(R.mipmap.aa_scx_dark);
                        wordEditor.removeSpannable(new StrikethroughSpan());
                    }
                }
            }
        } else if (v.getId() == R.id.btnLeftAlign) {//左对齐

            // Alignment needs only a focused edit text, not a selection, because it applies to the
            // whole field. The three icons are set so that only the chosen one shows its selected
            // image.
            if (wordEditor.getFocusEditText() != null) {
                wordEditor.setTextAlignment(FontConstant.Alignment.LEFT);
                btnLeftAlign.setImageResource(R.mipmap.aa_zdq_sel);
                btnCenterAlign.setImageResource(R.mipmap.aa_jz);
                btnRightAlign.setImageResource(R.mipmap.aa_ydq);
            }
        } else if (v.getId() == R.id.btnCenterAlign) {//居中对齐

            if (wordEditor.getFocusEditText() != null) {
                wordEditor.setTextAlignment(FontConstant.Alignment.CENTER);
                btnLeftAlign.setImageResource(R.mipmap.aa_zdq);
                btnCenterAlign.setImageResource(R.mipmap.aa_jz_sel);
                btnRightAlign.setImageResource(R.mipmap.aa_ydq);
            }
        } else if (v.getId() == R.id.btnRightAlign) {//右对齐

            if (wordEditor.getFocusEditText() != null) {
                wordEditor.setTextAlignment(FontConstant.Alignment.RIGHT);
                btnLeftAlign.setImageResource(R.mipmap.aa_zdq);
                btnCenterAlign.setImageResource(R.mipmap.aa_jz);
                btnRightAlign.setImageResource(R.mipmap.aa_ydq_light);
            }
        } else if (v.getId() == R.id.btnAddOne) {//放大一号字号

            // The one-step size buttons use the same selection check; WordEditor works out the new
            // size.
            if (wordEditor.getFocusEditText() != null) {
                int start = wordEditor.getFocusEditText().getSelectionStart(); //字体指定范围的起始位置
                int end = wordEditor.getFocusEditText().getSelectionEnd(); //字体指定范围的终点位置
                if (start != -1 && end != -1 && start != end) {

                    wordEditor.addOnePoundSize();

                }
            }
        } else if (v.getId() == R.id.btnCutOne) {//缩小一号字号
            if (wordEditor.getFocusEditText() != null) {
                int start = wordEditor.getFocusEditText().getSelectionStart(); //字体指定范围的起始位置
                int end = wordEditor.getFocusEditText().getSelectionEnd(); //字体指定范围的终点位置

                if (start != -1 && end != -1 && start != end) {
                    wordEditor.cutOnePoundSize();
                }
            }
        }
    }

    /**
     * Returns the bar to a neutral state for docxEditText: clears all four toggles and darkens
     * their icons, sets the alignment icons from the field's own alignment, and, where the lists
     * exist, highlights color 0 and size 9 and scrolls to them. An alignment other than the three
     * handled constants leaves the alignment icons as they were.
     */
    private void resetStatus(DocxEditText docxEditText) {
        isSetBold = false;
        isSetItalics = false;
        isSetUnderLine = false;
        isSetDelete = false;
        btnBold.setImageResource(R.mipmap.aa_jc_dark);
        btnItalics.setImageResource(R.mipmap.aa_qx_dark);
        btnDeleteLine.setImageResource(R.mipmap.aa_scx_dark);
        btnUnderLine.setImageResource(R.mipmap.aa_xhx_dark);

        if (docxEditText.getAlignment() == FontConstant.Alignment.CENTER) {
            btnLeftAlign.setImageResource(R.mipmap.aa_zdq);
            btnCenterAlign.setImageResource(R.mipmap.aa_jz_sel);
            btnRightAlign.setImageResource(R.mipmap.aa_ydq);
        } else if (docxEditText.getAlignment() == FontConstant.Alignment.LEFT) {
            btnLeftAlign.setImageResource(R.mipmap.aa_zdq_sel);
            btnCenterAlign.setImageResource(R.mipmap.aa_jz);
            btnRightAlign.setImageResource(R.mipmap.aa_ydq);
        } else if (docxEditText.getAlignment() == FontConstant.Alignment.RIGHT) {
            btnLeftAlign.setImageResource(R.mipmap.aa_zdq);
            btnCenterAlign.setImageResource(R.mipmap.aa_jz);
            btnRightAlign.setImageResource(R.mipmap.aa_ydq_light);
        }
        // Each adapter is created together with its manager, so a non-null manager means the
        // adapter exists too.
        if (colorLayoutManager !=null){
            fontColorAdapter.setSelectedPosition(0);
            colorLayoutManager.scrollToPosition(0);
        }
        if (sizeLayoutManager != null) {
            fontSizeAdapter.setSelectPosition(9);
            sizeLayoutManager.scrollToPosition(9);
        }
    }

    private void showLine(View line) {
        line.setVisibility(VISIBLE);
    }

    private void hideLine(View line) {
        line.setVisibility(GONE);
    }

    /**
     * 编辑框，当前选中文字样式
     */
    @Override
    public void hasSelectionText(DocxEditText docxEditText) {
        // A null edit text is ignored. If it equals the tracked one, only the state is read again;
        // for a different one, resetStatus runs first so the old field's flags and alignment icons
        // are not carried over.
        if (docxEditText != null) {
            if (lastDocxEdittext == null) {
                lastDocxEdittext = docxEditText;
                changeStyleStatus(lastDocxEdittext);

            } else {
                if (lastDocxEdittext.equals(docxEditText)) {
                    changeStyleStatus(lastDocxEdittext);

                } else {
                    lastDocxEdittext = docxEditText;
                    resetStatus(lastDocxEdittext);
                    changeStyleStatus(lastDocxEdittext);

                }
            }
        }
    }

    /**
     * Reads the DocxCharElement at the selection start and copies it into the bar: the size and
     * color highlights where those lists exist, then the four toggle flags and their icons. A null
     * element changes nothing; an exception is printed and the remaining updates are skipped.
     */
    private void changeStyleStatus(DocxEditText docxEditText) {
        int position = docxEditText.getSelectionStart();
        try {
            DocxCharElement docxCharElement = docxEditText.getDocxCharElement(position);
            if (docxCharElement != null) {
                int pound = docxCharElement.getFontSize();
                int sizePosition;
                // The default size 12 maps straight to index 9 without searching FontSize.
                if (pound == DocxEditText.DEFAULT_POUND) {//如果等于系统默认值
                    sizePosition = 9;//这个索引必须和实际字号列表中的位置对应，否则不显示
                } else {
                    // Any other size comes from a linear search in FontSize order; for example, a
                    // size equal to the fourth constant's pound gives 3.
                    sizePosition = findSizePosition(pound);
                }
                if (sizeLayoutManager != null) {
                    sizeLayoutManager.scrollToPosition(sizePosition);
                    fontSizeAdapter.setSelectPosition(sizePosition);
                }
                if (colorLayoutManager != null) {
                    // The color is matched by exact string against FontColor values and both
                    // scrolled to and highlighted.
                    int colorPosition = findColorPosition(docxCharElement.getColor());
                    colorLayoutManager.scrollToPosition(colorPosition);
                    fontColorAdapter.setSelectedPosition(colorPosition);
                }
                if (docxCharElement.isBold()) {
                    isSetBold = true;
                    btnBold.setImageResource(R.mipmap.aa_jc_light);
                } else {
                    isSetBold = false;
                    btnBold.setImageResource(R.mipmap.aa_jc_dark);
                }
                if (docxCharElement.isItalics()) {
                    isSetItalics = true;
                    btnItalics.setImageResource(R.mipmap.aa_qx_light);
                } else {
                    isSetItalics = false;
                    btnItalics.setImageResource(R.mipmap.aa_qx_dark);
                }
                if (docxCharElement.isStrikeThrough()) {
                    isSetDelete = true;
                    btnDeleteLine.setImageResource(R.mipmap.aa_scx_light);
                } else {
                    isSetDelete = false;
                    btnDeleteLine.setImageResource(R.mipmap.aa_scx_dark);
                }
                // Underline counts as set for any pattern other than NONE, so the single toggle
                // covers every underline style.
                if (docxCharElement.getUnderLineType() != UnderlinePatterns.NONE) {
                    isSetUnderLine = true;
                    btnUnderLine.setImageResource(R.mipmap.aa_xhx_light);
                } else {
                    isSetUnderLine = false;
                    btnUnderLine.setImageResource(R.mipmap.aa_xhx_dark);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the first FontSize whose getPound equals pound. With no match the loop
     * runs to the end and returns FontSize.values().length, which callers then pass to
     * scrollToPosition and setSelectPosition.
     */
    private int findSizePosition(int pound) {
        int sizePosition = 0;
        FontSize[] fontSizes = FontSize.values();
        for (FontSize fontSize : fontSizes) {
            if (fontSize.getPound() == pound) {
                break;
            } else {
                sizePosition++;
            }
        }
        return sizePosition;
    }

    /**
     * Same linear search over FontColor using case-sensitive String.equals; an unmatched color
     * returns FontColor.values().length.
     */
    private int findColorPosition(String color) {
        int colorPosition = 0;
        FontColor[] fontColors = FontColor.values();
        for (FontColor fontColor : fontColors) {
            if (fontColor.getColor().equals(color)) {
                break;
            } else {
                colorPosition++;
            }
        }
        return colorPosition;
    }

    /**
     * 当某个editText被取消焦点时
     */
    @Override
    public void unSelectionText(DocxEditText docxEditText) {
        // lastDocxEdittext is dereferenced here, so hasSelectionText must already have stored a
        // field. For the tracked field, the reset runs only when neither selection end is 0; with
        // start 0 and end 4, for example, the bar keeps its state. Any other field always triggers
        // a reset.
        if (lastDocxEdittext.equals(docxEditText)) {
            if (docxEditText.getSelectionStart() != 0 && docxEditText.getSelectionEnd() != 0) {
                resetStatus(docxEditText);
            }
        } else {
            resetStatus(docxEditText);
        }
    }

    /**
     * 监测到焦点变化的时候
     */
    public OnFocusChangListener onFocusChangListener = new OnFocusChangListener() {
        // Registered with FocusUtils in init. Each focus change resets the bar against the newly
        // focused edit text, using that field's alignment for the icons.
        @Override
        public void focusChangEditText(DocxEditText docxEditText) {
            // Logs the whole text of the newly focused field each time focus moves.
            LogUtils.d("焦点变化监听执行---------------" + docxEditText.getText().toString());
            resetStatus(docxEditText);
        }
    };


}
