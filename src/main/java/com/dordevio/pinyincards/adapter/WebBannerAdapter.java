/*
 * Feeds a BannerLayout with one page per string in urlList, and Glide loads each string into
 * item_web_banner's ImageView. Page taps go to the listener set through
 * setOnBannerItemClickListener. The listener is read at click time, so it may be set before or
 * after binding. With no listener set, taps do nothing. A null list gives zero pages.
 */
package com.dordevio.pinyincards.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dordevio.pinyincards.R;
import com.example.library.banner.BannerLayout;

import java.util.List;

/**
 * 模板页顶部轮播图。每页用 Glide 加载一张图片，点击回调 OnBannerItemClickListener。
 */
public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.BannerHolder> {
    private Context context;
    private List<String> urlList;
    /**
     * Optional; it is read only inside the click handler.
     */
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public WebBannerAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_web_banner, parent, false);
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, final int position) {
        // Glide is tied to the constructor context, so each load follows that context's lifecycle.
        Glide.with(context).load(urlList.get(position)).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check makes a null list show an empty banner instead of throwing.
        return urlList == null ? 0 : urlList.size();
    }

    public class BannerHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        BannerHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.web_banner_image);
        }
    }
}
