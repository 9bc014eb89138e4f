/*
 * Lists membership products from the server in a horizontal RecyclerView and places an order for
 * the chosen one. getGoods fetches on creation. parseGoods builds the beans and a parallel id list
 * on the callback thread, then swaps both into the shared list and idList on the UI thread. The
 * item-click listener stores the tapped position in selected, and pay() maps it through idList and
 * posts it with the stored token. Server messages and network failures are toasted through
 * showToast.
 */
package com.dordevio.pinyincards.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.adapter.GalleryAdapter;
import com.dordevio.pinyincards.bean.GoodsBean;
import com.dordevio.pinyincards.utils.ScreenUtil;
import com.dordevio.pinyincards.utils.ToastUtil;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通会员：从服务器取会员商品，选中一个后下单。会员天数只由服务器的 vip_info 决定，这里不改。
 */
public class PayActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private TextView tv_title, tv_pay;
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    /**
     * Handed to the adapter at creation. It is cleared and refilled in place, never reassigned.
     */
    private ArrayList<GoodsBean> list = new ArrayList<>();
    /** 与 list 同序的商品 id */
    private ArrayList<Integer> idList = new ArrayList<>();
    /**
     * Index into both list and idList. Because it starts at 0, paying without tapping orders the
     * first product.
     */
    private int selected = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_pay);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("开通会员");
        tv_pay = (TextView) findViewById(R.id.pay_btn);
        tv_pay.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.pay_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new GalleryAdapter(this, list);
        adapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, GoodsBean goodsBean, int position) {
                // Only the position is kept; the bean passed in is not used.
                selected = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        // The list stays empty until the response arrives, so pay() before then only shows the
        // "none available" toast.
        getGoods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pay_btn:
                pay();
                break;
        }
    }

    private void getGoods() {
        Request request = new Request.Builder().url("http://api.example/api/v1//goods").build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("获取会员商品失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // parseGoods runs on the OkHttp callback thread, so it changes views and the
                // shared lists only through runOnUiThread.
                parseGoods(response.body().string());
            }
        });
    }

    private void parseGoods(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // A non-200 reply shows msg and leaves the current list unchanged.
            if (jsonObject.getInt("code") != 200) {
                showToast(jsonObject.getString("msg"));
                return;
            }
            JSONArray array = jsonObject.getJSONArray("data");
            // Filled in local lists first, so list and idList change together on the UI thread and
            // stay aligned. Example: a data array of 3 items gives goods[0..2] and ids[0..2] in
            // the same order.
            final ArrayList<GoodsBean> goods = new ArrayList<>();
            final ArrayList<Integer> ids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                GoodsBean bean = new GoodsBean();
                bean.setGoods_name(item.getString("goods_name"));
                bean.setGoods_price(item.getString("goods_price"));
                bean.setOriginal_price(item.getString("original_price"));
                bean.setGoods_badge(item.getString("goods_badge"));
                goods.add(bean);
                // Any item missing a field throws for the whole response; nothing is shown and the
                // exception is only printed.
                ids.add(item.getInt("goods_id"));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    list.clear();
                    list.addAll(goods);
                    idList.clear();
                    idList.addAll(ids);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void pay() {
        // Empty means the products never loaded or the server returned none.
        if (idList.isEmpty()) {
            ToastUtil.showToast(this, "暂无可购买的会员");
            return;
        }
        JSONObject param = new JSONObject();
        try {
            // selected follows the order of the displayed list, which idList mirrors.
            param.put("goods_id", idList.get(selected));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("text/x-markdown; charset=utf-8");
        Request request = new Request.Builder()
                .url("https://api.example/api/v1//orders")
                .addHeader("token", UserInfoUtil.getToken(this))
                .post(RequestBody.create(JSON, param.toString()))
                .build();
        // Whatever code the server returns, only its msg is toasted, and no local state changes
        // here.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("下单失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callable from any thread; the toast is posted to the UI thread.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(PayActivity.this, msg);
            }
        });
    }
}
