/*
 * One text block of the document: styles live as spans, and alignment is a field mirrored into
 * gravity. getDocxCharElement turns the spans over one character back into a DocxCharElement in
 * points, which WordEditor uses when stepping sizes and when saving. Focus and selection changes
 * are forwarded to the static FocusUtils listeners.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.utils.FocusUtils;

import org.apache.poi.xwpf.usermodel.UnderlinePatterns;

/**
 * 文档中的一段文字（可含换行，每行保存为一个段落），样式用 span 保存：
 * 粗体/斜体 StyleSpan、下划线 UnderlineSpan、删除线 StrikethroughSpan、字号 AbsoluteSizeSpan、颜色 ForegroundColorSpan；
 * 对齐方式对整个编辑框生效
 */
public class DocxEditText extends AppCompatEditText {
    //默认字号12磅，显示为16dp，字号span按 磅*4/3 换算成dp
    public static final int DEFAULT_POUND = 12;
    /**
     * Changed only through setAlignment, which keeps gravity in step.
     */
    private FontConstant.Alignment alignment = FontConstant.Alignment.LEFT;

    public DocxEditText(Context context) {
        super(context);
        setBackground(null);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setTextColor(Color.BLACK);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, poundToDp(DEFAULT_POUND));
        setAlignment(alignment);
    }

    public static int poundToDp(int pound) {
        // Float multiply then round: 12 pt gives 16 dp, 11 pt gives 14.67 then 15 dp; the 3/4
        // reverse in getDocxCharElement turns 15 into 11.25 then 11 again.
        return Math.round(pound * 4f / 3f);
    }

    public FontConstant.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(FontConstant.Alignment alignment) {
        this.alignment = alignment;
        // CENTER maps to CENTER_HORIZONTAL, RIGHT to END, anything else to START; TOP keeps text
        // at the top when the box is taller than its text.
        int gravity = alignment == FontConstant.Alignment.CENTER ? Gravity.CENTER_HORIZONTAL
                : alignment == FontConstant.Alignment.RIGHT ? Gravity.END : Gravity.START;
        setGravity(Gravity.TOP | gravity);
    }

    /**
     * 取某个位置字符的样式，位置超出末尾时取最后一个字符，没有文字时返回默认样式
     */
    public DocxCharElement getDocxCharElement(int position) {
        Editable text = getText();
        int fontSize = DEFAULT_POUND;
        String color = "#000000";
        boolean bold = false, italics = false, strike = false, underline = false;
        if (text != null && text.length() > 0) {
            // Clamps into the text, so a caret at the end (position == length) reads the last
            // character and a negative position reads the first; e.g. length 5, position 5 reads
            // index 4.
            int i = Math.max(0, Math.min(position, text.length() - 1));
            for (Object span : text.getSpans(i, i + 1, Object.class)) {
                //空span和输入法的组合下划线不算
                if (text.getSpanStart(span) == text.getSpanEnd(span) || (text.getSpanFlags(span) & Spanned.SPAN_COMPOSING) != 0) {
                    continue;
                }
                if (span instanceof StyleSpan) {
                    int style = ((StyleSpan) span).getStyle();
                    // Bold and italic may come from separate spans or one BOLD_ITALIC span; |=
                    // lets any of them set the flag.
                    bold |= style == Typeface.BOLD || style == Typeface.BOLD_ITALIC;
                    italics |= style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC;
                } else if (span instanceof UnderlineSpan) {
                    underline = true;
                } else if (span instanceof StrikethroughSpan) {
                    strike = true;
                } else if (span instanceof AbsoluteSizeSpan) {
                    // If several size spans cover the character, the last one returned wins; e.g.
                    // a 16 dp span gives 12 pt.
                    fontSize = Math.round(((AbsoluteSizeSpan) span).getSize() * 3f / 4f);
                } else if (span instanceof ForegroundColorSpan) {
                    // Masks off alpha and pads to six hex digits, e.g. 0xFFFF0000 gives #FF0000.
                    color = String.format("#%06X", ((ForegroundColorSpan) span).getForegroundColor() & 0xFFFFFF);
                }
            }
        }
        // Underline is only present or absent, so any underline is reported as SINGLE.
        return new DocxCharElement(fontSize, color, bold, italics, strike, underline ? UnderlinePatterns.SINGLE : UnderlinePatterns.NONE);
    }

    /**
     * 获得焦点时通知工具栏重置状态并读取当前字符样式；失去焦点时通知工具栏
     * （unSelectionText 要求先调用过 hasSelectionText，获得焦点时已经调用）
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            if (FocusUtils.onFocusChangListener != null) {
                FocusUtils.onFocusChangListener.focusChangEditText(this);
            }
            if (FocusUtils.onSelectionTextListener != null) {
                FocusUtils.onSelectionTextListener.hasSelectionText(this);
            }
        } else if (FocusUtils.onSelectionTextListener != null) {
            FocusUtils.onSelectionTextListener.unSelectionText(this);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The hasFocus check skips selection changes made while this block is not focused, such as
        // setText from code.
        if (hasFocus() && FocusUtils.onSelectionTextListener != null) {
            FocusUtils.onSelectionTextListener.hasSelectionText(this);
        }
    }
}
