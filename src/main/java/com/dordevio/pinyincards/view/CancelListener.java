/*
 * Callback pair for the two-button dialog built by Util.showDialog.
 */
package com.dordevio.pinyincards.view;

public interface CancelListener {
    //左键
    void onNegtiveEvent();

    //右键
    void onPositiveEvent();
}
