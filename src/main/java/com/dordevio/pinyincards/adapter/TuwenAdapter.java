/*
 * Lists VideoBean tutorial rows in item_tuwen layouts. Each row shows the bean's image resource
 * id, title and viewer-count text. Tapping a row calls TeachActivity.play with that row's index.
 * The list is held by reference, so the activity owns the data. Only image, title and people are
 * read here; type, flag and isplay are not used by this adapter.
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
import com.dordevio.pinyincards.activity.TeachActivity;
import com.dordevio.pinyincards.bean.VideoBean;

import java.util.ArrayList;

/**
 * 图文教程列表。点击一行调用 TeachActivity.play(position)。
 */
public class TuwenAdapter extends RecyclerView.Adapter<TuwenAdapter.VideoHolder> {
    /**
     * Owning activity and the target of play, so this adapter works only inside TeachActivity.
     */
    private TeachActivity mcontext;
    private ArrayList<VideoBean> videoBeans;

    public TuwenAdapter(TeachActivity mcontext, ArrayList<VideoBean> videoBeans) {
        this.mcontext = mcontext;
        this.videoBeans = videoBeans;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuwen, parent, false);
        return new VideoHolder(view);
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView icon;
        private TextView tv_title;
        private TextView tv_people;

        VideoHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.tuwen_layout);
            icon = (ImageView) itemView.findViewById(R.id.tuwen_image);
            tv_title = (TextView) itemView.findViewById(R.id.tuwen_title);
            tv_people = (TextView) itemView.findViewById(R.id.tuwen_people);
        }
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        VideoBean videoBean = videoBeans.get(position);
        holder.icon.setImageResource(videoBean.getImage());
        holder.tv_title.setText(videoBean.getTitle());
        // A null people value leaves the count text empty, because TextView shows null as an empty
        // string.
        holder.tv_people.setText(videoBean.getPeople());
        // The listener is rebound on every bind, so the index sent to play matches the row's
        // latest bound position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcontext.play(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoBeans.size();
    }
}
