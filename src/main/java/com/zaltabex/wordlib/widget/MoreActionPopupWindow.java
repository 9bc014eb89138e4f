/*
 * Builds a small transparent dropdown with share and clear entries, inflated once in the
 * constructor. Each entry calls the MoreActionListener and then dismisses the popup, so
 * setMoreActionListener must be called before the popup is shown. showDialog anchors it below a
 * view, shifted left and up.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.MoreActionListener;

public class MoreActionPopupWindow extends PopupWindow {
    private Context mContext;
    private View contentView;
    private TextView tvShare;
    private TextView tvClear;
    private MoreActionListener moreActionListener;
    public MoreActionPopupWindow(Context context) {
        super(context);
        this.mContext=context;
        // Inflated with no parent because the PopupWindow hosts the view.
        contentView= LayoutInflater.from(mContext).inflate(R.layout.more_action_window_dialog_layout,null);
        tvShare=contentView.findViewById(R.id.tvShare);
        tvClear=contentView.findViewById(R.id.tvClear);

        setContentView(contentView);
        // Fixed 120dp square, whatever the content measures.
        setWidth(ConvertUtils.dp2px(120f));
        setHeight(ConvertUtils.dp2px(120f));
        // Focusable and outside-touchable with a background drawable lets outside taps and back
        // dismiss it; the drawable is fully transparent, so only the layout's own background
        // shows.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreActionListener.clickClear();
                dismiss();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreActionListener.clickShare();
                dismiss();
            }
        });

    }

    public void setMoreActionListener(MoreActionListener moreActionListener){
        this.moreActionListener=moreActionListener;
    }

    public void showDialog(View inputView){
        // The x offset is 65dp converted to pixels, while the y offset is -50 raw pixels, so the
        // popup overlaps the anchor's bottom edge.
        showAsDropDown(inputView, -ConvertUtils.dp2px(65f), -50);
    }
}
