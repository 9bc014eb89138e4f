/*
 * Callback pair for a prompt dialog, one method per button.
 */
package com.zaltabex.wordlib.interfaces;

/**
 * 提示框按钮点击事件
 */
public interface DialogButtonListener {
    void onConfirm();

    void onCancel();
}
