/*
 * Shows nine image tiles and turns a tap on one of them into navigation. The first tile always
 * opens the PDF reader, and the other eight pass a login and VIP-day check first. onClick writes
 * the tile's tier into the position field and passes a title string to enterActivity.
 * enterActivity reads that field, asks UserInfoUtil for login state and VIP days, and starts
 * PdfReaderActivity, PayActivity or LoginActivity.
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

public class Fragment2 extends Fragment implements View.OnClickListener {
    private static final String ARG_SHOW_TEXT = "text";

    private String mContentText;
    private static final int LOADING = 10010;
    private static final int LOADED = 10011;
    private boolean loginState = false;

    /**
     * Tier of the last tapped tile: 0 for the free first tile, 1 for any other. onClick sets it
     * just before calling enterActivity, so a direct call to enterActivity uses whatever value the
     * last tap left.
     */
    private int position = 0;
    private ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8,imageView9;

    public Fragment2() {
    }

    /**
     * The text goes into the arguments bundle because Android recreates fragments through the
     * empty constructor and keeps only the arguments; onCreate reads it back into mContentText.
     */
    public static Fragment2 newInstance(String text) {
        Fragment2 fragment = new Fragment2();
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
        // The false flag inflates without attaching, because the fragment manager adds the
        // returned view to the container itself.
        View v = inflater.inflate(R.layout.fragment2, container, false);
        initView(v);
        return v;
    }


    private void initView(View view) {
        initData();
        // The layout must contain all nine ids, because each lookup result is used at once; a
        // missing id throws a NullPointerException here.
        imageView1 = view.findViewById(R.id.im_f2_1);
        imageView1.setOnClickListener(this);
        imageView2 = view.findViewById(R.id.im_f2_2);
        imageView2.setOnClickListener(this);
        imageView3 = view.findViewById(R.id.im_f2_3);
        imageView3.setOnClickListener(this);
        imageView4 = view.findViewById(R.id.im_f2_4);
        imageView4.setOnClickListener(this);
        imageView5 = view.findViewById(R.id.im_f2_5);
        imageView5.setOnClickListener(this);
        imageView6 = view.findViewById(R.id.im_f2_6);
        imageView6.setOnClickListener(this);
        imageView7 = view.findViewById(R.id.im_f2_7);
        imageView7.setOnClickListener(this);
        imageView8 = view.findViewById(R.id.im_f2_8);
        imageView8.setOnClickListener(this);
        imageView9 = view.findViewById(R.id.im_f2_9);
        imageView9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all nine tiles. The view id picks both the title and the tier, and
        // only im_f2_1 yields tier 0.
        switch (v.getId()) {
            case R.id.im_f2_1:
                position = 0;
                enterActivity("英文简历1");
                break;

            case R.id.im_f2_2:
                position = 1;
                enterActivity("英文简历2");
                break;
            case R.id.im_f2_3:
                position = 1;
                enterActivity("英文简历3");
                break;

            case R.id.im_f2_4:
                position = 1;
                enterActivity("英文简历4");
                break;
            case R.id.im_f2_5:
                position = 1;
                enterActivity("英文简历5");
                break;
            case R.id.im_f2_6:
                position = 1;
                enterActivity("英文简历6");
                break;

            case R.id.im_f2_7:
                position = 1;
                enterActivity("英文简历7");
                break;
            case R.id.im_f2_8:
                position = 1;
                enterActivity("英文简历8");
                break;
            case R.id.im_f2_9:
                position = 1;
                enterActivity("英文简历9");
                break;

        }
    }

    // Items past the first need VIP days; without them, send the user to pay or log in.
    public void enterActivity(String name) {
        boolean isLogin = false;
        // Example: tapping im_f2_4 sets position to 1, so this branch runs. With 0 VIP days and a
        // logged-in user, PayActivity opens and no PDF is shown.
        if(position > 0){
            isLogin = UserInfoUtil.getLoginState(getActivity());
            int vipDays = UserInfoUtil.getVipdays(getActivity());
            // Only exactly zero counts as no VIP access, so any other count opens the reader. The
            // pay and login intents carry no title, so the tapped tile is not passed on.
            if (vipDays == 0) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), PayActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            } else {
                // The title and the tier travel as the "title" and "position" extras, which
                // PdfReaderActivity reads.
                Intent intent = new Intent(getActivity(), PdfReaderActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        }else{
            // Tier 0 skips UserInfoUtil entirely, so the first tile opens even for a user who is
            // not logged in.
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
