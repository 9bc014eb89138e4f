/*
 * Receives the popup's two choices, share and clear, as separate calls.
 */
package com.zaltabex.wordlib.interfaces;

/**
 * 更多操作弹窗点击事件
 */
public interface MoreActionListener {
    void clickShare();

    void clickClear();
}
