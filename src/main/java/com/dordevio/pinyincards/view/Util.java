/*
 * Builds two-button AlertDialogs. The left label goes in the negative slot and calls
 * onNegtiveEvent; the right label goes in the positive slot and calls onPositiveEvent. showPDialog
 * forwards all its arguments unchanged, and type is passed along but never read.
 */
package com.dordevio.pinyincards.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Util {
    /**
     * 双按键弹窗：左键 left 回调 onNegtiveEvent，右键 right 回调 onPositiveEvent。
     * type 为按键个数（调用处都传 2）。
     */
    public static void showDialog(Context context, int type, String title, String msg, String left, String right,
                                  final CancelListener listener) {
        // listener must not be null, because both button handlers call it without a check. The
        // dialog closes after either button is pressed.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegtiveEvent();
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveEvent();
                    }
                })
                .show();
    }

    //好评/开通会员弹窗
    public static void showPDialog(Context context, int type, String title, String msg, String left, String right,
                                   final CancelListener listener) {
        showDialog(context, type, title, msg, left, right, listener);
    }
}
