/*
 * Binds a list of FenleiBean cards into item_fenlei rows, showing each card's image resource,
 * title and message. A tap on a card is forwarded to the owning HomeFragment as play(position).
 * The list is held by reference, so the fragment owns its contents: getItemCount reads its current
 * size, and onBindViewHolder reads entries by index.
 */
package com.dordevio.pinyincards.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.bean.FenleiBean;
import com.dordevio.pinyincards.fragment.HomeFragment;

import java.util.ArrayList;

/**
 * 首页分类卡片。点击一张卡片调用 HomeFragment.play(position)。
 */
public class FenleiAdapter extends RecyclerView.Adapter<FenleiAdapter.FenleiHolder> {
    /**
     * Receives every play(position) call, so it must be set before any card can be tapped.
     */
    private HomeFragment fragment;
    /**
     * Shared with the caller; changes to it appear only after the caller notifies the adapter.
     */
    private ArrayList<FenleiBean> mlist;

    public FenleiAdapter(HomeFragment fragment, ArrayList<FenleiBean> mlist) {
        this.fragment = fragment;
        this.mlist = mlist;
    }

    @Override
    public FenleiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenlei, parent, false);
        return new FenleiHolder(view);
    }

    public class FenleiHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView image;
        private TextView tv_title;
        private TextView tv_msg;

        FenleiHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.fenlei_layout);
            image = (ImageView) itemView.findViewById(R.id.fenlei_image);
            tv_title = (TextView) itemView.findViewById(R.id.fenlei_title);
            tv_msg = (TextView) itemView.findViewById(R.id.fenlei_msg);
        }
    }

    @Override
    public void onBindViewHolder(FenleiHolder holder, final int position) {
        // getPicture holds a drawable resource id, which is passed straight to setImageResource.
        FenleiBean bean = mlist.get(position);
        holder.image.setImageResource(bean.getPicture());
        holder.tv_title.setText(bean.getTitle());
        holder.tv_msg.setText(bean.getMsg());
        // The listener is replaced on every bind, so a recycled holder reports the position it was
        // last bound to.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.play(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}
