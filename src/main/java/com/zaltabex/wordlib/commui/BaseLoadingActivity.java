/*
 * Base activity for the screens in this package: it sets the status bar colour, owns one reusable
 * progress dialog and one tips dialog, and can pad a view's bottom by the height the window loses
 * to an on-screen keyboard. The static block runs once when the class is loaded, so the Apache POI
 * StAX factory properties are set before any subclass works with documents. setListenerToRootView
 * attaches a global layout listener, and on every layout pass that listener compares the screen
 * height with the bottom of the visible window frame and writes the gap into the target view's
 * bottom padding.
 */
package com.zaltabex.wordlib.commui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.zaltabex.wordlib.interfaces.DialogButtonListener;
import com.zaltabex.wordlib.utils.MyStatusBarUtils;

public class BaseLoadingActivity extends AppCompatActivity {
    static {
        // These are JVM-wide system properties, so once this class is loaded they hold for every
        // POI read or write in the process, not only for this activity's subclasses.
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
    }

    /**
     * Created lazily and shared by both showLoadingDialog overloads; it is set back to null on
     * hide, so the next show builds a fresh dialog.
     */
    ProgressDialog loadingDialog;
    AlertDialog.Builder builder;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyStatusBarUtils.setStatusBar(this, "#FDFDFD");
    }

    /**
     * Reuses an existing dialog and only replaces its message, and the isShowing check keeps
     * repeated calls from showing it twice.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage("正在加载中");
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    public void showLoadingDialog(String content) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(content);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses and clears the reference only when the dialog is showing; a dialog that exists but
     * is hidden stays referenced and is reused.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Each call builds a new dialog and overwrites alertDialog, and both buttons call the
     * listener, so it must not be null.
     */
    public void showDefalutTipsDialog(String title, String content, String ok, String esc, DialogButtonListener dialogButtonListener) {
        builder = new AlertDialog.Builder(this).setMessage(content).setTitle(title)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogButtonListener.onConfirm();
                    }
                }).setNegativeButton(esc, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogButtonListener.onCancel();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void hideTipsDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private ViewTreeObserver viewTreeObserver;
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Written only with a negative gap, so once a layout reports a visible bottom below the screen
     * height it stays negative and is added to every later gap.
     */
    private int changDiff = 0;

    /**
     * The listener is registered on the content view's observer but measures the decor view, and
     * it pads the given view each time layout changes.
     */
    public void setListenerToRootView(View view) {
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        viewTreeObserver = content.getViewTreeObserver();
        onGlobalLayoutListener = getGlobalLayoutListener(getWindow().getDecorView(), view);
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View root, final View target) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                final int screenHeight = root.getContext().getResources().getDisplayMetrics().heightPixels;
                // Example: screen height 2340 and visible bottom 1500 give diff 840, so the
                // padding becomes 840. A bottom of 2400 gives -60, which is stored in changDiff
                // and the padding goes to 0; a later gap of 840 then becomes 900.
                int diff = screenHeight - r.bottom;
                if (diff < 0) {
                    changDiff = diff;
                    diff = 0;
                }
                if (diff != 0) {
                    LogUtils.d("监听到变化：", diff);
                    if (changDiff < 0) {
                        diff = diff + Math.abs(changDiff);
                    }
                    // Padding is written only when it differs, because setPadding requests another
                    // layout and would otherwise fire this listener again with nothing changed.
                    if (target.getPaddingBottom() != diff) {
                        // Left, top and right padding are reset to 0 along with the bottom.
                        target.setPadding(0, 0, 0, diff);
                    }
                } else {
                    if (target.getPaddingBottom() != 0) {
                        target.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
        return listener;
    }
}
