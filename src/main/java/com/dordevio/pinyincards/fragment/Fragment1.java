/*
 * Shows nine image tiles that each open PdfReaderActivity with a title and a position flag; the
 * first tile uses 0 and the other eight use 1. onClick sets position before calling enterActivity,
 * which reads it. For position above 0 with vip_days 0, Share.PING set, Share.OPEN 1 and the lock
 * unset, it shows a two-button dialog instead of opening the reader. The dialog's negative event
 * runs buy, which opens PayActivity or LoginActivity. Its positive event runs pushApp, which opens
 * the market page and sets the lock, so a later tap opens the reader.
 */
package com.dordevio.pinyincards.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.PdfReaderActivity;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.MarketUtils;
import com.dordevio.pinyincards.utils.PropertiesUtils;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.view.CancelListener;
import com.dordevio.pinyincards.view.Util;

public class Fragment1 extends Fragment implements View.OnClickListener{
    /**
     * Key under which newInstance stores the text that onCreate copies into mContentText.
     */
    private static final String ARG_SHOW_TEXT = "text";
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;
    private ImageView imageView8;
    private ImageView imageView9;
    private  boolean loginState = false;
    private static final int LOADING = 10010;
    private static final  int LOADED = 10011;
    private String mContentText;
    /**
     * 0 for the first tile and 1 for the rest. onClick sets it before enterActivity reads it, and
     * go reuses whatever the last tap left.
     */
    private int position = 0;

    public static Fragment1 newInstance(String text) {
        Fragment1 fragment = new Fragment1();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1, container, false);
        initView(view);
        return view;
    }
    /**
     * All nine tiles share this fragment as their listener, and onClick tells them apart by view
     * id.
     */
    private void initView(View view) {
        initData();
        imageView1 = view.findViewById(R.id.im_f1_1);
        imageView1.setOnClickListener(this);
        imageView2 = view.findViewById(R.id.im_f1_2);
        imageView2.setOnClickListener(this);
        imageView3 = view.findViewById(R.id.im_f1_3);
        imageView3.setOnClickListener(this);
        imageView4 = view.findViewById(R.id.im_f1_4);
        imageView4.setOnClickListener(this);
        imageView5 = view.findViewById(R.id.im_f1_5);
        imageView5.setOnClickListener(this);
        imageView6 = view.findViewById(R.id.im_f1_6);
        imageView6.setOnClickListener(this);
        imageView7 = view.findViewById(R.id.im_f1_7);
        imageView7.setOnClickListener(this);
        imageView8 = view.findViewById(R.id.im_f1_8);
        imageView8.setOnClickListener(this);
        imageView9 = view.findViewById(R.id.im_f1_9);
        imageView9.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The string passed on becomes the reader's title extra. Only this first tile sets
            // position to 0 and so skips the VIP check.
            case R.id.im_f1_1:
                position = 0;
                enterActivity("空白表格");
                break;
            case R.id.im_f1_2:
                position = 1;
                enterActivity("标准表格");
                break;
            case R.id.im_f1_3:
                position = 1;
                enterActivity("求职模版");
                break;
            case R.id.im_f1_4:
                position = 1;
                enterActivity("求职简历");
                break;
            case R.id.im_f1_5:
                position = 1;
                enterActivity("文艺清新简历");
                break;
            case R.id.im_f1_6:
                position = 1;
                enterActivity("时尚简约简历");
                break;
            case R.id.im_f1_7:
                position = 1;
                enterActivity("活泼明朗简历");
                break;
            case R.id.im_f1_8:
                position = 1;
                enterActivity("商务风简历");
                break;
            case R.id.im_f1_9:
                position = 1;
                enterActivity("稳重大气简历");
                break;
            default:
                break;
        }
    }
    /**
     * With position 0 it goes straight to the reader. Otherwise, when vip_days is 0, Share.PING is
     * non-null, Share.OPEN equals 1 and the lock is not set, it shows the dialog and returns
     * without opening the reader. If any of those fails, for example a user with vip_days 5, the
     * reader opens.
     */
    public void enterActivity(String url){
        if (position >0) {
            int vip_days = UserInfoUtil.getVipdays(getActivity());
            System.out.println("vip_days======="+vip_days);
            if(vip_days ==0 && Share.PING != null && Share.OPEN == 1  && UserInfoUtil.getLock(getActivity()) != true){
                showPingDialog();
                return;
            }
        }
        Intent intent = new Intent(getActivity(), PdfReaderActivity.class);
        intent.putExtra("title", url);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Util.showPDialog gets the four Share message strings. Neither callback reopens the reader,
     * so after buying or visiting the market the user has to tap the tile again.
     */
    private void showPingDialog() {
        Util.showPDialog(getActivity(), 2, Share.MSG1, Share.MSG2, Share.MSG3,Share.MSG4, new CancelListener() {
            @Override
            public void onNegtiveEvent() {
                System.out.println("btn=============left");
                buy();

            }

            @Override
            public void onPositiveEvent() {
                System.out.println("btn=============right");
                pushApp(getActivity());

            }
        });
    }
    /**
     * Setting the lock after the market page opens makes later enterActivity calls skip the dialog
     * even while vip_days is still 0.
     */
    public void pushApp(Activity context) {
        String market = PropertiesUtils.getMarkeyName(context, Share.MARKET);
        MarketUtils.launchAppDetail(context, Share.PACKAGENAME, market);
        UserInfoUtil.setLock(context,true);
    }
    /**
     * Does nothing when vip_days is non-zero; otherwise a logged-in user gets PayActivity and
     * anyone else gets LoginActivity.
     */
    public void buy() {
        boolean islogin = UserInfoUtil.getLoginState(getActivity());
        int vip_days = UserInfoUtil.getVipdays(getActivity());
        if (vip_days == 0) {
            if (islogin) {
                startActivity(new Intent(getActivity(), PayActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }
    /**
     * Opens the reader with the given title and the current position without any of the checks in
     * enterActivity.
     */
    public void go(String title){
        Intent intent = new Intent(getActivity(), PdfReaderActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
