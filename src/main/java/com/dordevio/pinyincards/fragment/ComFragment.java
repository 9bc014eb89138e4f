/*
 * Shows a banner of three remote images and opens a different screen per image: index 0 opens
 * MobanActivity, index 1 opens FengmianActivity and any later index opens TraditionActivity.
 * initData fills bannerList before initView builds WebBannerAdapter from it, and the click
 * listener records the index in mposition before calling enterActivity. read maps an index to a
 * PDF file name in cad_url and applies VIP and lock checks. pushApp opens the app's market page
 * and sets the lock that read tests.
 */
package com.dordevio.pinyincards.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.library.banner.BannerLayout;
import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.FengmianActivity;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.MobanActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.TraditionActivity;
import com.dordevio.pinyincards.adapter.WebBannerAdapter;
import com.dordevio.pinyincards.share.Share;
import com.dordevio.pinyincards.utils.LockUitl;
import com.dordevio.pinyincards.utils.MarketUtils;
import com.dordevio.pinyincards.utils.PropertiesUtils;
import com.dordevio.pinyincards.utils.UserInfoUtil;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;

public class ComFragment extends Fragment implements View.OnClickListener{

    /**
     * Key for the text argument written by newInstance and read in onCreate.
     */
    private static final String ARG_SHOW_TEXT = "text";
    private BannerViewPager banner_3d;
    private BannerLayout recyclerBanner;
    private ArrayList<String>          bannerList = new ArrayList<>();
    private String mContentText;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    /**
     * Assigned only in read, so enterActivity passes null under its extra until read has run at
     * least once.
     */
    private String cad_url;
    private int mposition = 0;

    public static ComFragment newInstance(String text) {
        ComFragment fragment = new ComFragment();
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
        View view = inflater.inflate(R.layout.fragment_com, container, false);
        // bannerList has to be filled before initView, because the adapter is created from it
        // there.
        initData();
        initView(view);
        return view;
    }
    private void initData() {
        // bannerList is a field that outlives the view, so clearing it keeps a recreated view from
        // showing six or nine banners.
        bannerList.clear();
        bannerList.add("http://m.qpic.cn/psc?/V12kgZuZ3tnPBY/rQ1Ew1J6rKes9DolWmpX7ATr5QRqElhqqBXdrkNNbhGZKI.GxU99CUFIgcOZCuDyrk.YntocytUKOJlTfcZ6JweM71SrnlQ9Q4ktx7JUV8I!/b&bo=XQMRBAAAAAADJ0k!&rf=viewer_4.jpg");
        bannerList.add("http://m.qpic.cn/psc?/V12kgZuZ3tnPBY/rQ1Ew1J6rKes9DolWmpX7LChiuimaRK3EUHDocCD8tqx3VUvTUXqD5HKKl2P28R1C1fSLXVdrdf9wabdJtff9HWKlvUBG26c6uHwP2Aqsto!/b&bo=XQMTBAAAAAADB2s!&rf=viewer_4.jpg");
        bannerList.add("http://m.qpic.cn/psc?/V12kgZuZ3tnPBY/rQ1Ew1J6rKes9DolWmpX7Bc6yF7gO7gN7uVuM9rziYR1n4a1hgSPRX9B3q0wGf52NAoXrlohVzrFceCvf0hFD8FThC5aNLUBzblfkOf2ngY!/b&bo=XQMRBAAAAAADN1k!&rf=viewer_4.jpg");
    }
    private void initView(View view) {
        recyclerBanner = view.findViewById(R.id.recycler);
        WebBannerAdapter adapter = new WebBannerAdapter(getActivity(), bannerList);
        adapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mposition = position;
                // With three banners, the else branch covers only index 2.
                if (position == 0) {
                    enterActivity(MobanActivity.class);
                }else if (position == 1){
                    enterActivity(FengmianActivity.class);
                }else{
                    enterActivity(TraditionActivity.class);
                }
            }
        });
        recyclerBanner.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }
    /**
     * Indexes 0 to 4 map to CAD11.pdf through CAD15.pdf, and any other index keeps the previous
     * cad_url. Above index 0, a vip_days of 0 sends the user to PayActivity when logged in or
     * LoginActivity otherwise. At index 0 it stops instead when vip_days is 0, Share.PING is set,
     * Share.OPEN is 1 and the ping lock is not yet set.
     */
    public void read(int position){
        switch (position) {
            case 0:
                cad_url = "CAD11.pdf";
                break;
            case 1:
                cad_url = "CAD12.pdf";
                break;
            case 2:
                cad_url = "CAD13.pdf";
                break;
            case 3:
                cad_url = "CAD14.pdf";
                break;
            case 4:
                cad_url = "CAD15.pdf";
                break;
            default:
                break;
        }
        int vip_days = UserInfoUtil.getVipdays(getContext());
        if (position > 0){
            boolean islogin = UserInfoUtil.getLoginState(getActivity());
            if (vip_days == 0) {
                if (islogin) {
                    startActivity(new Intent(getActivity(), PayActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                return;
            }
        }else{
            if(vip_days ==0 && Share.PING != null && Share.OPEN == 1  && LockUitl.getetPingLock(getActivity()) != true){
                showPingDialog();
                return;
            }
        }
        Intent intent = new Intent(getActivity(), (Class<?>) null);
        intent.putExtra("cad", cad_url);
        startActivity(intent);
    }
    /**
     * Takes a raw Class so any screen can be opened. The extra key is position, but its value is
     * the file-name string in cad_url, not an index.
     */
    public void enterActivity(Class c){
        Intent intent = new Intent(getActivity(), c);
        intent.putExtra("position", cad_url);
        startActivity(intent);
    }
    private void showPingDialog() {
    }
    /**
     * Opens the store listing for Share.PACKAGENAME in the market named by the MARKET property. It
     * then sets the ping lock, so the index 0 check in read no longer stops there.
     */
    public void pushApp(Activity context) {
        String market = PropertiesUtils.getMarkeyName(context, Share.MARKET);
        MarketUtils.launchAppDetail(context, Share.PACKAGENAME, market);
        LockUitl.setPingLock(context,true);
    }
}
