/*
 * One no-argument method per top bar button: save, edit, complete, close, share and clear.
 */
package com.zaltabex.wordlib.interfaces;

/**
 * 顶部导航栏点击事件
 */
public interface TopActionBarListener {
    void clickSave();

    void clickEdit();

    void clickComplete();

    void clickClose();

    void clickShared();

    void clickClear();
}
