/*
 * Custom top bar that inflates its layout into itself and shows either an Edit button (preview) or
 * a Complete button (editing), following isEditMode. Clicks on its buttons go through onClick to
 * the TopActionBarListener, which must be set before any tap. The share icon lazily creates a
 * MoreActionPopupWindow with this bar as its listener, and the popup's share and clear choices are
 * forwarded to the same TopActionBarListener. setIsEditMode, changeToEdit and changeToSee switch
 * the mode without any callback, while taps on Edit and Complete also notify the listener.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.MoreActionListener;
import com.zaltabex.wordlib.interfaces.TopActionBarListener;

/**
 * @Description:  顶部导航栏控件
 */
public class TopActionBar extends RelativeLayout implements View.OnClickListener,MoreActionListener {

    private View contentView;
    private TextView tvEdit;
    private TextView tvComplete;
    private ImageView ivSaveDoc;
    private ImageView ivClose;
    private ImageView ivShare;
    private TopActionBarListener topActionBarListener;
    /**
     * Decides which of Edit and Complete is visible.
     */
    private Boolean isEditMode=false;//是否是编辑模式 false代表只是预览模式
    private Context mContext;
    MoreActionPopupWindow moreActionPopupWindow;
    public TopActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        init();
    }

    public TopActionBar(Context context) {
        // Every constructor chain ends in the three-argument one, which alone calls init, so the
        // layout is inflated exactly once.
        this(context,null);
    }

    public TopActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    private void init() {
       // Inflating with this as root attaches the layout as children, so the findViewById calls
       // below search this bar.
       contentView= LayoutInflater.from(mContext).inflate(R.layout.top_action_bar_layout,this);
       tvEdit=findViewById(R.id.tvEdit);
       tvComplete=findViewById(R.id.tvComplete);
       ivSaveDoc=findViewById(R.id.ivSaveDoc);
       ivClose=findViewById(R.id.ivClose);
       ivShare=findViewById(R.id.ivShare);
       tvEdit.setOnClickListener(this);
       tvComplete.setOnClickListener(this);
       ivClose.setOnClickListener(this);
       ivSaveDoc.setOnClickListener(this);
       ivShare.setOnClickListener(this);

       // Field initializers run before the constructor body, so isEditMode is still false here and
       // the bar always starts with Edit showing.
       if(isEditMode){
           tvComplete.setVisibility(VISIBLE);
           tvEdit.setVisibility(GONE);
       }else{
           tvComplete.setVisibility(GONE);
           tvEdit.setVisibility(VISIBLE);
       }

    }

    public void setTopActionBarListener(TopActionBarListener topActionBarListener){
        this.topActionBarListener=topActionBarListener;
    }

    public void setIsEditMode(Boolean mode){
        isEditMode=mode;
        if(isEditMode){
            tvComplete.setVisibility(VISIBLE);
            tvEdit.setVisibility(GONE);
        }else{
            tvComplete.setVisibility(GONE);
            tvEdit.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tvEdit){
            isEditMode=true;
            tvComplete.setVisibility(VISIBLE);
            tvEdit.setVisibility(GONE);
            // Mode and visibility change before the listener is told, so the listener sees the bar
            // already in edit mode.
            topActionBarListener.clickEdit();
        }else if(v.getId()==R.id.tvComplete){
            isEditMode=false;
            tvComplete.setVisibility(GONE);
            tvEdit.setVisibility(VISIBLE);
            topActionBarListener.clickComplete();
        }else if(v.getId()==R.id.ivSaveDoc){
            topActionBarListener.clickSave();
        }else if(v.getId()==R.id.ivClose){
            topActionBarListener.clickClose();
        }else if(v.getId()==R.id.ivShare){
           // The popup is built on the first tap and reused; the isShowing check keeps a second
           // tap from showing it again while it is open.
           if(moreActionPopupWindow==null){
               moreActionPopupWindow=new MoreActionPopupWindow(mContext);
               moreActionPopupWindow.setMoreActionListener(this);
           }
           if(!moreActionPopupWindow.isShowing()){
               moreActionPopupWindow.showDialog(ivShare);
           }
        }
    }

    @Override
    public void clickShare() {
        // The popup's share choice reaches the bar's listener as clickShared.
        topActionBarListener.clickShared();
    }

    @Override
    public void clickClear() {
        topActionBarListener.clickClear();
    }

    /**
     * Same result as setIsEditMode(true), without notifying the listener.
     */
    public void changeToEdit(){
        isEditMode=true;
        tvComplete.setVisibility(VISIBLE);
        tvEdit.setVisibility(GONE);
    }

    /**
     * Same result as setIsEditMode(false), without notifying the listener.
     */
    public void changeToSee(){
        isEditMode=false;
        tvComplete.setVisibility(GONE);
        tvEdit.setVisibility(VISIBLE);
    }
}
