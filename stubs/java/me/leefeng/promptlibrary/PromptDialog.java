// Stand-in for me.leefeng.promptlibrary.PromptDialog (PromptLibrary): only the members this app calls.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.ProgressDialog;

/** A plain loading dialog: showLoading shows a spinner with the text, dismiss hides it. */
public class PromptDialog {
    private final Activity activity;
    private ProgressDialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String text) {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(text);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
