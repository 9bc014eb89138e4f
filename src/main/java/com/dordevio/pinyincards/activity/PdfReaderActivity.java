/*
 * Shows a PDF bundled in the app's assets, picked by the "title" extra, and lets the user copy a
 * matching .doc asset to storage. onCreate derives both asset names from the title, starts
 * rendering through displayFromAsset and wires the buttons. The save button reveals a bottom
 * panel, and its confirm button runs saveFile. saveFile either sends the user to payment or login,
 * or copies the file and posts a delayed message to mHandler, which closes the loading prompt and
 * panel. onDestroy clears any message still pending.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.data.Constants;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.FileUtils;
import com.dordevio.pinyincards.utils.LockUitl;
import com.dordevio.pinyincards.utils.MarketUtils;
import com.dordevio.pinyincards.utils.PropertiesUtils;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.view.CancelListener;
import com.dordevio.pinyincards.view.CommomDialog;
import com.dordevio.pinyincards.view.Util;

import me.leefeng.promptlibrary.PromptDialog;

public class PdfReaderActivity extends Activity implements OnPageChangeListener,OnLoadCompleteListener, OnPageErrorListener ,View.OnClickListener {
/**
 * Set in onCreate to the title plus ".pdf" before displayFromAsset reads it, so the initial value
 * is not what gets rendered.
 */
public String SAMPLE_FILE = "求职模版";
    private PDFView pdfView;
    private int pageNumber = 0;
    private String title;
    /**
     * Taken from the intent: 0 can always be saved, and any value above 0 needs VIP days (see
     * saveFile).
     */
    private int position=0;
    private TextView tv_title;
    private LinearLayout back,save,save_bg,layout_save,layout_cancle;
    private PromptDialog promptDialog;
    private String filename;
    private String path;
    private String titlename;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_pdfreader);
        // Assumes the launching intent carries extras with "title" and "position".
        title = getIntent().getExtras().getString("title");
        position = getIntent().getExtras().getInt("position");
        // For a title of "Resume" this gives "Resume.pdf" to display and "Resume.doc" to copy when
        // saving.
        titlename=title+".pdf";
        filename=title+".doc";
        back=(LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_title=(TextView)findViewById(R.id.title);
        tv_title.setText(title);
        save_bg=(LinearLayout)findViewById(R.id.layout_bottom);
        pdfView = findViewById(R.id.pdfView);
        SAMPLE_FILE=titlename;
        System.out.println("SAMPLE_FILE======"+SAMPLE_FILE);
        displayFromAsset(SAMPLE_FILE);
        save=(LinearLayout)findViewById(R.id.save);
        save.setOnClickListener(this);
        layout_save=(LinearLayout)findViewById(R.id.layout_save);
        layout_save.setOnClickListener(this);
        layout_cancle=(LinearLayout)findViewById(R.id.layout_cancle);
        layout_cancle.setOnClickListener(this);
        promptDialog = new PromptDialog(this);
        // Destination for the saved copy, built from the .doc name rather than the PDF name.
        path= Constants.getFilepath(filename);
        System.out.println("path======"+path);
    }
    private void showWindow(){
        System.out.println("show-------------");
        save_bg.setVisibility(View.VISIBLE);
    }
    private void displayFromAsset(String assetName) {
        // Loads SAMPLE_FILE, which equals assetName at the only call. It opens at page 0, puts 10
        // units between pages and fits each page by both width and height.
        pdfView.fromAsset(SAMPLE_FILE).defaultPage(pageNumber).onPageChange(this).enableAnnotationRendering(true)
                .onLoad(this::loadComplete).scrollHandle(new DefaultScrollHandle(this)).spacing(10)
                .onPageError(this::onPageError).pageFitPolicy(FitPolicy.BOTH).load();
    }


    /**
     * Left empty; the activity registers itself with the viewer but keeps no page state.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.save:
                showWindow();
                break;
            case R.id.layout_save:
                saveFile();
                break;
            case R.id.layout_cancle:
                // Hides the panel without saving anything.
                save_bg.setVisibility(View.GONE);
                break;
        }
    }
    private void saveFile() {
        boolean loginstate = UserInfoUtil.getLoginState(this);
        int vipdays = UserInfoUtil.getVipdays(this);
        // Position 0 always saves. Position 2 with 0 VIP days opens PayActivity if logged in,
        // otherwise LoginActivity. Any non-zero VIP days saves.
        if(position>0&&vipdays==0){
            if(loginstate){
                startActivity(new Intent(this, PayActivity.class));
            }else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }else {
            promptDialog.showLoading("文件保存中...");
            FileUtils.getInstance(PdfReaderActivity.this).copyAssetsToSD(filename,path);
            // The message with what 1 arrives one second later, and the handler then closes the
            // prompt and panel.
            mHandler.sendEmptyMessageDelayed(1,1000);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed message so the handler does not touch the prompt or views after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                promptDialog.dismiss();
                save_bg.setVisibility(View.GONE);
                CommomDialog.showAlertDialog(PdfReaderActivity.this,"这个文件保存在内部存储的Word模版目录下。");
            }
        }
    };
    /**
     * The left button runs go and the right button opens the store page through pushApp.
     */
    private void showPingDialog() {
        Util.showPDialog(this, 2, Share.MSG1, Share.MSG2, Share.MSG3, Share.MSG4, new CancelListener() {
            @Override
            public void onNegtiveEvent() {
                System.out.println("btn=============left");
                go();
            }
            @Override
            public void onPositiveEvent() {
                System.out.println("btn=============right");
                pushApp(PdfReaderActivity.this);
            }
        });
    }
    /**
     * Same gate as saveFile but with no position check; it does nothing when VIP days are
     * non-zero.
     */
    public void go(){
        boolean loginstate = UserInfoUtil.getLoginState(this);
        int vipdays = UserInfoUtil.getVipdays(this);
        if(vipdays==0){
            if(loginstate){
                startActivity(new Intent(this,PayActivity.class));
            }else{
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }
    /**
     * Opens the app's detail page in the market named in the properties, then sets the lock flag
     * to true.
     */
    public void pushApp(Activity activity) {
        String markeyName = PropertiesUtils.getMarkeyName(activity, Share.MARKET);
        MarketUtils.launchAppDetail(activity, Share.PACKAGENAME, markeyName);
        LockUitl.setVivoPingLock(activity,true);
    }

}
