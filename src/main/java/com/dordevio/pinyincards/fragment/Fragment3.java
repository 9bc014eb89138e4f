/*
 * Lays out nine image tiles and maps each tap to a screen. The first tile opens the PDF reader for
 * free, and the other eight depend on the user's login state and remaining VIP days. onClick
 * stores the tile's tier in position and calls enterActivity with that tile's title. enterActivity
 * checks position and, for paid tiles, queries UserInfoUtil before choosing PdfReaderActivity,
 * PayActivity or LoginActivity.
 */
package com.dordevio.pinyincards.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.PdfReaderActivity;
import com.dordevio.pinyincards.utils.UserInfoUtil;

public class Fragment3 extends Fragment implements View.OnClickListener {
    private static final String ARG_SHOW_TEXT = "text";

    private String mContentText;
    private static final int LOADING = 10010;
    private static final int LOADED = 10011;
    private boolean loginState = false;

    /**
     * Holds 0 for the first tile and 1 for every other tile. It is shared state between onClick,
     * which writes it, and enterActivity, which reads it, so the write must come before the call.
     */
    private int position = 0;
    private ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8,imageView9;

    public Fragment3() {
    }

    /**
     * Passes the text through setArguments so it survives recreation by the empty constructor;
     * onCreate copies it into mContentText.
     */
    public static Fragment3 newInstance(String text) {
        Fragment3 fragment = new Fragment3();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment3 without attaching it, because returning the view lets the fragment
        // manager attach it.
        View v = inflater.inflate(R.layout.fragment3, container, false);
        initView(v);
        return v;
    }


    private void initView(View view) {
        initData();
        // Every im_f3 id must be present in fragment3; the result is dereferenced immediately, so
        // a missing one throws a NullPointerException.
        imageView1 = view.findViewById(R.id.im_f3_1);
        imageView1.setOnClickListener(this);
        imageView2 = view.findViewById(R.id.im_f3_2);
        imageView2.setOnClickListener(this);
        imageView3 = view.findViewById(R.id.im_f3_3);
        imageView3.setOnClickListener(this);
        imageView4 = view.findViewById(R.id.im_f3_4);
        imageView4.setOnClickListener(this);
        imageView5 = view.findViewById(R.id.im_f3_5);
        imageView5.setOnClickListener(this);
        imageView6 = view.findViewById(R.id.im_f3_6);
        imageView6.setOnClickListener(this);
        imageView7 = view.findViewById(R.id.im_f3_7);
        imageView7.setOnClickListener(this);
        imageView8 = view.findViewById(R.id.im_f3_8);
        imageView8.setOnClickListener(this);
        imageView9 = view.findViewById(R.id.im_f3_9);
        imageView9.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each tile id maps to a title and a tier, and only im_f3_1 sets tier 0.
        switch (v.getId()) {
            case R.id.im_f3_1:
                position = 0;
                enterActivity("表格简历1");
                break;

            case R.id.im_f3_2:
                position = 1;
                enterActivity("表格简历2");
                break;
            case R.id.im_f3_3:
                position = 1;
                enterActivity("表格简历3");
                break;

            case R.id.im_f3_4:
                position = 1;
                enterActivity("表格简历4");
                break;
            case R.id.im_f3_5:
                position = 1;
                enterActivity("表格简历5");
                break;
            case R.id.im_f3_6:
                position = 1;
                enterActivity("表格简历6");
                break;

            case R.id.im_f3_7:
                position = 1;
                enterActivity("表格简历7");
                break;
            case R.id.im_f3_8:
                position = 1;
                enterActivity("表格简历8");
                break;
            case R.id.im_f3_9:
                position = 1;
                enterActivity("表格简历9");
                break;
        }
    }

    // Items past the first need VIP days; without them, send the user to pay or log in.
    public void enterActivity(String name) {
        boolean isLogin = false;
        // Example: tapping im_f3_7 sets position to 1. With 0 VIP days and no login, LoginActivity
        // opens; with 3 VIP days, the reader opens with position 1.
        if(position > 0){
            isLogin = UserInfoUtil.getLoginState(getActivity());
            int vipDays = UserInfoUtil.getVipdays(getActivity());
            // Access is refused only when the count is exactly zero. Logged-in users are sent to
            // pay and others to log in, and no title extra goes with either intent.
            if (vipDays == 0) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), PayActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            } else {
                // The reader receives the tile title under "title" and the tier under "position".
                Intent intent = new Intent(getActivity(), PdfReaderActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        }else{
            // The free tile never consults UserInfoUtil, so it opens whatever the login state.
            Intent intent = new Intent(getActivity(), PdfReaderActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("position", position);
            startActivity(intent);
        }


    }

    public void play(int id){

    }

    private void initData(){

    }
}
