/*
 * Read-only holder for one character's style as read from its spans: size in points, colour as
 * #RRGGBB, bold, italic, strikethrough and a POI underline pattern. WordEditor.writeText copies
 * each field onto an XWPFRun.
 */
package com.zaltabex.wordlib.entity;

import org.apache.poi.xwpf.usermodel.UnderlinePatterns;

/**
 * 编辑框中某一个字符的样式
 */
public class DocxCharElement {
    private int fontSize;//磅值
    private String color;//#RRGGBB
    private boolean bold;
    private boolean italics;
    private boolean strikeThrough;
    /**
     * DocxEditText.getDocxCharElement only passes SINGLE or NONE here.
     */
    private UnderlinePatterns underLineType;

    public DocxCharElement(int fontSize, String color, boolean bold, boolean italics, boolean strikeThrough, UnderlinePatterns underLineType) {
        this.fontSize = fontSize;
        this.color = color;
        this.bold = bold;
        this.italics = italics;
        this.strikeThrough = strikeThrough;
        this.underLineType = underLineType;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalics() {
        return italics;
    }

    public boolean isStrikeThrough() {
        return strikeThrough;
    }

    public UnderlinePatterns getUnderLineType() {
        return underLineType;
    }
}
