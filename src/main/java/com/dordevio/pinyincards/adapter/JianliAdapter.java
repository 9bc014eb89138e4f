/*
 * Lists VideoBean entries as icon-and-title rows from the jianli_item layout. Tapping the icon
 * calls play on the owning JianliActivity with that row's position. Only the icon has a click
 * handler, so tapping the title does nothing.
 */
package com.dordevio.pinyincards.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.JianliActivity;
import com.dordevio.pinyincards.bean.VideoBean;

import java.util.ArrayList;

public class JianliAdapter extends RecyclerView.Adapter<JianliAdapter.VideoHolder> {
    private JianliActivity mcontext;
    private ArrayList<VideoBean> videoBeans;

    public JianliAdapter(JianliActivity mcontext, ArrayList<VideoBean> videoBeans) {
        this.mcontext = mcontext;
        this.videoBeans = videoBeans;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jianli_item,
                parent, false);
        return new VideoHolder(view);
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tv_title;

        VideoHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.jianli_image);
            tv_title = (TextView) itemView.findViewById(R.id.jianli_text);
        }
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        VideoBean videoBean = videoBeans.get(position);
        holder.tv_title.setText(videoBean.getTitle());
        // Unlike the chapter cards, getImage is shown as the icon's own image rather than as a
        // background, and it must be a drawable resource id.
        holder.icon.setImageResource(videoBean.getImage());
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so after the list changes the
                // adapter must be notified so that rows rebind with updated positions.
                mcontext.play(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read directly, so the list given to the constructor must not be null.
        return videoBeans.size();
    }
}
