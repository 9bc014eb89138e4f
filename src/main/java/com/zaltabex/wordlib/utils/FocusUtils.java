/*
 * Static slots shared by all DocxEditText and WordEditor instances; each stays null until
 * assigned, and every caller shown checks for null first.
 */
package com.zaltabex.wordlib.utils;

import com.zaltabex.wordlib.interfaces.OnFocusChangListener;
import com.zaltabex.wordlib.interfaces.OnSelectionTextListener;

/**
 * 编辑框焦点、选中变化的监听，由 DocxTabActionBar 设置，DocxEditText 回调
 */
public class FocusUtils {
    public static OnFocusChangListener onFocusChangListener;
    public static OnSelectionTextListener onSelectionTextListener;
}
