package com.zaltabex.wordlib.interfaces;

import com.zaltabex.wordlib.widget.DocxEditText;

/**
 * 编辑框选中文字变化
 */
public interface OnSelectionTextListener {
    //选中位置变化（获得焦点时也会回调一次）
    void hasSelectionText(DocxEditText docxEditText);

    //编辑框失去焦点
    void unSelectionText(DocxEditText docxEditText);
}
