/*
 * Receives the block that just gained focus; DocxEditText.onFocusChanged calls it before the
 * selection callback.
 */
package com.zaltabex.wordlib.interfaces;

import com.zaltabex.wordlib.widget.DocxEditText;

/**
 * 编辑框获得焦点
 */
public interface OnFocusChangListener {
    void focusChangEditText(DocxEditText docxEditText);
}
