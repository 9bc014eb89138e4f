/*
 * Lets the user write a new Word document in a WordEditor, insert a picked image, save it as a
 * .docx in the DocxUtils cache directory and share it. The top bar and the tab bar call back into
 * this activity. Save and close both check the editor for content first. When no file name exists
 * yet they ask for one, and saveAction writes the file on an IO thread and updates the UI on the
 * main thread. docxFileName is the state these paths share: it is empty until the first save, and
 * after that every save and close writes to the same path. The back button goes through the same
 * close logic as the close button.
 */
package com.zaltabex.wordlib.commui;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.DialogButtonListener;
import com.zaltabex.wordlib.interfaces.DocxTabSelectPhotoListener;
import com.zaltabex.wordlib.interfaces.TopActionBarListener;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.utils.GlideEngine;
import com.zaltabex.wordlib.widget.DocxTabActionBar;
import com.zaltabex.wordlib.widget.InputDocxNameDialog;
import com.zaltabex.wordlib.widget.TopActionBar;
import com.zaltabex.wordlib.widget.WordEditor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class DocxCreateActivity extends BaseLoadingActivity implements View.OnClickListener, TopActionBarListener, DocxTabSelectPhotoListener {

    WordEditor wordEditor;
    TopActionBar topActionBar;
    RelativeLayout containerView;
    LinearLayout bottomContainer;
    DocxTabActionBar docxTabActionBar;
    InputDocxNameDialog inputDocxNameDialog;
    /**
     * Only ever set to false, after a successful save, and then passed to the editor together with
     * the top bar's switch to view mode.
     */
    private Boolean modeIsEdit = false;
    /**
     * Empty means the document has never been saved. After naming it holds the full path, e.g. the
     * name "notes" gives the cache path + "/notes.docx".
     */
    private String docxFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docx_create);
        init();
    }

    /**
     * The editor is initialised before the tab bar receives it, and both bars get this activity as
     * their listener.
     */
    private void init() {
        wordEditor = findViewById(R.id.wordEditor);
        topActionBar = findViewById(R.id.topActionBar);
        containerView = findViewById(R.id.containerView);
        bottomContainer = findViewById(R.id.bottomContainer);
        docxTabActionBar = findViewById(R.id.docxTabActionBar);
        topActionBar.setTopActionBarListener(this);
        topActionBar.setIsEditMode(true);
        wordEditor.initCreateDocx();
        docxTabActionBar.setDocxTabSelectPhotoListener(this);
        docxTabActionBar.setWordEditor(wordEditor);
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * The listener captures isClose from the call that built the dialog. A dialog that is not
     * showing is built again, so each call's dialog carries its own isClose.
     */
    private void showInputDocxNameDialog(Boolean isClose) {
        // A dialog that is still showing is not rebuilt; it is shown again and keeps the isClose
        // of the call that built it.
        if (inputDocxNameDialog == null || !inputDocxNameDialog.isShowing()) {
            inputDocxNameDialog = new InputDocxNameDialog(this);
            inputDocxNameDialog.setInputListener(new InputDocxNameDialog.InputListener() {
                @Override
                public void nameInputSuccess(String name) {
                    hideInputDocxNameDialog();
                    // The typed name is joined to the cache path without further checks, and the
                    // path is kept so later saves reuse it.
                    docxFileName = DocxUtils.getInstance().getCachePath() + File.separator + name + ".docx";
                    saveAction(docxFileName, isClose);
                }
            });
        }
        inputDocxNameDialog.show();
    }

    /**
     * Clears the reference only when the dialog is showing, mirroring the other hide helpers.
     */
    private void hideInputDocxNameDialog() {
        if (inputDocxNameDialog != null) {
            if (inputDocxNameDialog.isShowing()) {
                inputDocxNameDialog.dismiss();
                inputDocxNameDialog = null;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing name dialog from outliving the activity's window.
        hideInputDocxNameDialog();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * saveToDocx runs on the IO scheduler, and an exception thrown there reaches onError, which
     * hides the spinner and reports the message. The single onNext is delivered on the main
     * thread, where the editor leaves edit mode and the location dialog is shown.
     */
    private void saveAction(String filePath, Boolean isClose) {
        showLoadingDialog("正在保存文档...");
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        wordEditor.saveToDocx(filePath);
                        emitter.onNext("");
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String string) {
                        hideLoadingDialog();
                        ToastUtils.showLong("保存完成,路径为：" + filePath);
                        modeIsEdit = false;
                        topActionBar.changeToSee();
                        wordEditor.setModeType(modeIsEdit);
                        showFileManagerDialog(filePath);
                        // isClose is true only on the close paths, so the activity finishes only
                        // after the file has been written; after a failure it stays open.
                        if (isClose) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        ToastUtils.showShort("保存失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Opens the gallery for exactly one image, which can be freely cropped and is compressed at
     * quality 85 before the result callback.
     */
    private void goOpenGrally() {
        PictureSelector.create(DocxCreateActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .compress(true)
                .enableCrop(true)// 是否裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .compressQuality(85)// 压缩质量
                .loadImageEngine(GlideEngine.createGlideEngine())// 加载图片引擎
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            LocalMedia media = result.get(0);
                            LogUtils.e(GsonUtils.toJson(media));
                            // From Android Q on, the AndroidQToPath path is used. Below Q, the
                            // cropped file is preferred, then the compressed file, then the
                            // original path. The media's width and height are passed in every
                            // case.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                wordEditor.insertImage(media.getAndroidQToPath(), media.getWidth(), media.getHeight());
                            } else {
                                if (!media.getCutPath().isEmpty()) {
                                    wordEditor.insertImage(media.getCutPath(), media.getWidth(), media.getHeight());
                                } else if (!media.getCompressPath().isEmpty()) {
                                    wordEditor.insertImage(media.getCompressPath(), media.getWidth(), media.getHeight());
                                } else {
                                    wordEditor.insertImage(media.getPath(), media.getWidth(), media.getHeight());
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void clickSave() {
        // An empty editor stops here with a toast. Otherwise the first save asks for a name
        // without closing, and later saves overwrite the file at the stored path.
        showLoadingDialog("正在检测...");
        if (wordEditor.checkContentIsNull()) {
            ToastUtils.showShort("请先输入内容");
            hideLoadingDialog();
            return;
        }
        hideLoadingDialog();
        if (TextUtils.isEmpty(docxFileName)) {
            showInputDocxNameDialog(false);
        } else {
            saveAction(docxFileName, false);
        }
    }

    @Override
    public void clickEdit() {
        wordEditor.setModeType(true);
    }

    @Override
    public void clickComplete() {
        wordEditor.setModeType(false);
    }

    @Override
    public void clickClose() {
        close();
    }

    /**
     * Three outcomes: an empty editor finishes without saving, an unnamed document asks whether to
     * save, and a named document is saved again to its path and then finishes.
     */
    private void close() {
        showLoadingDialog("正在检测...");
        if (wordEditor.checkContentIsNull()) {
            hideLoadingDialog();
            finish();
        } else {
            hideLoadingDialog();
            if (TextUtils.isEmpty(docxFileName)) {
                showCloseDialog();
            } else {
                saveAction(docxFileName, true);
            }
        }
    }

    @Override
    public void clickShared() {
        // Sharing needs a saved file. The URI comes from a FileProvider whose authority is the
        // package name + ".fileprovider", and that must match a provider declared for this app.
        // getUriForFile throws for a file outside that provider's configured paths, and the catch
        // turns this into a toast.
        try {
            if (TextUtils.isEmpty(docxFileName)) {
                ToastUtils.showShort("文件还未保存，请先保存后再分享！");
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                File docxFile = new File(docxFileName);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider", docxFile));
                intent.setType("application/msword");
                startActivity(intent);
            }
        } catch (Exception ex) {
            LogUtils.d("分享失败：" + ex.getMessage());
            ToastUtils.showShort("分享失败，请重试");
        }
    }

    @Override
    public void clickClear() {
        // Clearing puts the editor back into edit mode but keeps docxFileName, so the next save
        // overwrites the same file.
        showLoadingDialog();
        wordEditor.clear();
        wordEditor.setModeType(true);
        topActionBar.changeToEdit();
        hideLoadingDialog();
    }

    /**
     * Save opens the name dialog with isClose true, so the activity finishes after writing. The
     * other button finishes at once and the unsaved content is dropped.
     */
    private void showCloseDialog() {
        showDefalutTipsDialog("保存提示", "有未保存的内容，是否保存？", "保存", "不保存", new DialogButtonListener() {
            @Override
            public void onConfirm() {
                showInputDocxNameDialog(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void selectPhoto() {
        goOpenGrally();
    }

    /***
     * 通知媒体库扫描文件，并提示保存位置
     */
    private void showFileManagerDialog(String docxPathAndName) {
        // The scan has no completion callback, so the dialog below is shown without waiting for
        // the media store.
        String[] filePaths = new String[]{docxPathAndName};
        String[] mimeTypes = new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
        Log.v("showFileManagerDialog", docxPathAndName);
        MediaScannerConnection.scanFile(this, filePaths, mimeTypes, null);

        // Only the primary external storage prefix is stripped from the displayed path; any other
        // path is shown in full.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setMessage("文件保存位置：" + docxPathAndName.replace("/storage/emulated/0/", ""))
                .setPositiveButton("确定", null);

        dialogBuilder.show();
    }

}
