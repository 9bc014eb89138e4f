/*
 * Drives the personal screen, which shows the user's name and VIP label, study minutes, a count,
 * the cache size, and rows that open other screens. onCreateView fills the cache size, total time
 * and count once. onResume refreshes the name, the VIP label and today's minutes every time the
 * fragment comes back. Clearing the cache shows a dialog through mHandler, clears and re-measures
 * the cache, and posts the new size back with a delay. Only the two profile entry points and the
 * VIP banner check login state; the other rows open their screens directly.
 */
package com.dordevio.pinyincards.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.AboutActivity;
import com.dordevio.pinyincards.activity.FankuiActivity;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.MineMobanActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.PayKownActivity;
import com.dordevio.pinyincards.activity.UserInfoActivity;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.DataCleanManager;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.dordevio.pinyincards.utils.VipNameUtil;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * The fragment is the click listener for the five rows, the login header and the VIP image.
 */
public class MineFragment extends Fragment implements View.OnClickListener {



    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    private LinearLayout layout_top;
    private String all_time;
    private String today_time;
    private  String jindu;
    private TextView tv_today;
    private TextView tv_alltime;
    private TextView tv_jindu;

    private static final String ARG_SHOW_TEXT = "text";
    private String mContentText;
    /**
     * The text is stored under ARG_SHOW_TEXT and read back into mContentText in onCreate.
     */
    public static MineFragment newInstance(String text) {
        MineFragment fragment = new MineFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_mine_1, container, false);
        initView(view);
        return view;
    }
    private TextView tv_cache;
    private  PromptDialog promptDialog;
    private ImageView image_come;
    /**
     * These codes have the same values as those in HomeFragment, but each fragment has its own
     * handler, so they never meet.
     */
    private static final int LOADING = 10010;
    private static final int LOADED = 10011;
    private void initView(View view) {
        layout1 = (LinearLayout) view.findViewById(R.id.mine_layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.mine_layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.mine_layout3);
        layout4 = (LinearLayout) view.findViewById(R.id.mine_layout4);
        layout5 = (LinearLayout) view.findViewById(R.id.mine_layout5);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);

        // Created before the rows can be clicked, because clean posts LOADING, which uses it.
        promptDialog =new PromptDialog(getActivity());
        tv_cache = (TextView) view.findViewById(R.id.tv_cache);
        String totalCacheSize = null;
        // If measuring throws, totalCacheSize stays null and that null is what the label receives.
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cache.setText(totalCacheSize);

        layout_top = (LinearLayout) view.findViewById(R.id.mine_login_1);
        layout_top.setOnClickListener(this);
        tv_name = (TextView) view.findViewById(R.id.mine_name);
        tv_vip = (TextView) view.findViewById(R.id.mine_vip);

        tv_today = (TextView)view.findViewById(R.id.tv_today_time);
        tv_alltime = (TextView)view.findViewById(R.id.tv_all_time);
        tv_jindu = (TextView)view.findViewById(R.id.tv_jindu);
        image_come = (ImageView)view.findViewById(R.id.come_vip);
        image_come.setOnClickListener(this);

        // Total time and count are set only here, so they change only when the view is rebuilt,
        // not in onResume.
        String s = UserInfoUtil.geTime(getActivity());
        tv_alltime.setText(s);
        int count = UserInfoUtil.getCount(getActivity());
        tv_jindu.setText(count+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //用户信息
            case R.id.mine_login_1:
                userInfo();
                break;
            //开通vip
            case R.id.come_vip:
                goPayActivity();
                break;
            case R.id.mine_layout1:
                enTerActivity(MineMobanActivity.class);
                break;
            //隐私协议
            case R.id.mine_layout2:
                goYinsiActivity();
                break;
            //意见反馈
            case R.id.mine_layout3:
                enTerActivity(FankuiActivity.class);
                break;
            //缓存清除
            case R.id.mine_layout4:
                clean();
                break;
            //关于我们
            case R.id.mine_layout5:
                enTerActivity(AboutActivity.class);
                break;

        }
    }


    /**
     * Only the login state decides the target: PayActivity when logged in, LoginActivity
     * otherwise. The VIP type and status play no part in the choice.
     */
    public void goPayActivity(){

        boolean loginState = UserInfoUtil.getLoginState(getActivity());
        int viptype = UserInfoUtil.getViptype(getActivity());
        int status = UserInfoUtil.getStatus(getActivity());
        if(loginState){
            startActivity(new Intent(getActivity(),PayActivity.class));
        }else{
            startActivity(new Intent(getActivity(),LoginActivity.class));
        }
    }

    /**
     * A logged-out user is sent to log in before any profile screen can open.
     */
    private void  userInfo(){

        boolean loginState = UserInfoUtil.getLoginState(getActivity());
        System.out.println("loginState=========="+loginState);
        if(!loginState){
            startActivity(new Intent(getActivity(),LoginActivity.class));
        }else{
            startActivity(new Intent(getActivity(),UserInfoActivity.class));
        }
    }

    private void goYinsiActivity(){
        Intent intent = new Intent(getActivity(),PayKownActivity.class);
        // PayKownActivity is opened with flag 2 for this row.
        intent.putExtra("flag",2);
        startActivity(intent);
    }
    private void clean(){

        // Cleaning and re-measuring run right here on the calling thread. The dialog stays up
        // until the delayed LOADED message closes it.
        mHandler.sendEmptyMessage(LOADING);
        DataCleanManager.cleanInternalCache(getActivity());
        // This default is kept when measuring after cleaning throws.
        String totalCacheSize = "0B";
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LOADED arrives 2 * 1000 = 2000 ms later. The handler then sets the label to the size
        // measured after cleaning.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(LOADED,totalCacheSize),2*1000);
    }

    /**
     * Plain launcher with no login or VIP check.
     */
    public void enTerActivity(Class c) {
        startActivity(new Intent(getActivity(), c));

    }

    private TextView tv_vip;
    private TextView tv_name;
    /**
     * Refreshed on every onResume and also used there to pick what the header shows.
     */
    private boolean loginState =false;
    @Override
    public void onResume() {
        super.onResume();
        loginState = UserInfoUtil.getLoginState(getActivity());
        int vipType = UserInfoUtil.getViptype(getActivity());
        int status = UserInfoUtil.getStatus(getActivity());

        if(loginState){
            tv_name.setText(UserInfoUtil.getUsername(getActivity()));
            tv_vip.setText(VipNameUtil.getVipName(vipType,status));
        }else{
            tv_name.setText("我的");
            tv_vip.setText("注册/登录");
        }
        // The subtraction and the division by 60000 happen in long arithmetic before the result
        // becomes a double, so partial minutes are dropped. For example, 150000 ms gives 2.
        double f = (System.currentTimeMillis()-Share.enter_time)/60000;
        int all = (int) f;
        Share.time = String.valueOf(all);

        // Guards against onResume running before initView has found the view.
        if(tv_today!=null){
            tv_today.setText(Share.time);
        }


    }

    /**
     * LOADING shows the cleaning dialog. LOADED closes it and writes the size carried in msg.obj
     * into the cache label.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADING:
                    promptDialog.showLoading("清理中...");
                    break;
                case LOADED:
                    promptDialog.dismiss();
                    tv_cache.setText((String) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };
}
