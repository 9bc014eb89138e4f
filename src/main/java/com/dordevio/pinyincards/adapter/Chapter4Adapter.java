/*
 * Feeds a RecyclerView with chapter cards built from VideoBean items, each inflated from the
 * chapt_item layout. Each card takes its background, title and two text lines from one bean.
 * Tapping a card passes its position back to the owning ChaptFragment4 through onItemClick, so the
 * fragment decides what the tap does.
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
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.fragment.ChaptFragment4;

import java.util.ArrayList;

public class Chapter4Adapter extends RecyclerView.Adapter<Chapter4Adapter.VideoHolder> {
    private ChaptFragment4 fragment;
    /**
     * The constructor replaces this empty default with the caller's own list object, so both share
     * it. getItemCount reads its size directly, so the list passed in must not be null.
     */
    private ArrayList<VideoBean> imageList = new ArrayList<>();

    public Chapter4Adapter(ChaptFragment4 fragment, ArrayList<VideoBean> imageList) {
        this.fragment = fragment;
        this.imageList = imageList;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapt_item,
                parent, false);
        return new VideoHolder(view);
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView image_bg;
        private LinearLayout layout;
        private TextView tv_title;
        private TextView tv_view;
        private TextView tv_num;

        VideoHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_face);
            tv_title = (TextView) itemView.findViewById(R.id.tv_cp_title);
            tv_num = (TextView) itemView.findViewById(R.id.tv_cp_num);
            tv_view = (TextView) itemView.findViewById(R.id.tv_cp_view);
        }
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        // getImage goes to setBackgroundResource, so it must be a drawable resource id, and that
        // image fills the whole card.
        holder.layout.setBackgroundResource(imageList.get(position).getImage());
        holder.tv_title.setText(imageList.get(position).getTitle());
        holder.tv_view.setText(imageList.get(position).getPeople());
        holder.tv_num.setText(imageList.get(position).getFlag());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports the position captured at bind time, so after items are
                // inserted or removed the adapter must be notified, letting cards rebind and carry
                // their new index.
                fragment.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }
}
