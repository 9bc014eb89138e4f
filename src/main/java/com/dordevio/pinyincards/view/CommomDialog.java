/*
 * Shows an alert titled 提示 with the message and a single 确定 button that only dismisses it.
 */
package com.dordevio.pinyincards.view;

import android.app.AlertDialog;
import android.content.Context;

public class CommomDialog {
    //单按键提示框
    public static void showAlertDialog(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}
