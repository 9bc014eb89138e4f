/*
 * Fills video_item rows from a list of VideoBean, showing a title, a drawable, type, flag and
 * people text. The constructor used decides which screen gets the taps: the TeachFragment
 * constructor leaves mcontext null, and the VideoActivity constructor leaves fragment null. The
 * click handler tests fragment first, so the screen that was passed in is the one that receives
 * play.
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
import com.dordevio.pinyincards.activity.VideoActivity;
import com.dordevio.pinyincards.bean.VideoBean;
import com.dordevio.pinyincards.fragment.TeachFragment;

import java.util.ArrayList;

/**
 * Video list for VideoActivity or TeachFragment. A row tap passes the bound position to play, and
 * the screen decides what that index means.
 */
public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoRecyclerViewAdapter.VideoHolder> {

    private VideoActivity mcontext;
    private TeachFragment fragment;
    private ArrayList<VideoBean> videoBeans;

    public VideoRecyclerViewAdapter(TeachFragment fragment, ArrayList<VideoBean> videoBeans) {
        this.fragment = fragment;
        this.videoBeans = videoBeans;
    }

    public VideoRecyclerViewAdapter(VideoActivity mcontext, ArrayList<VideoBean> videoBeans) {
        this.mcontext = mcontext;
        this.videoBeans = videoBeans;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false lets video_item's own layout params
        // apply, while the RecyclerView still does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent , false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        VideoBean bean = videoBeans.get(position);
        holder.tv_title.setText(bean.getTitle());
        // getImage supplies a drawable resource id, because the value goes to setImageResource.
        holder.icon.setImageResource(bean.getImage());
        holder.tv_type.setText(bean.getType());
        holder.tv_flag.setText(bean.getFlag());
        holder.tv_people.setText(bean.getPeople());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // fragment is non-null only when the TeachFragment constructor was used; otherwise
                // the VideoActivity set by the other constructor takes the tap.
                if (fragment != null)
                    fragment.play(position);
                else
                    mcontext.play(position);

            }
        });


    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed to either constructor must be non-null.
        return videoBeans.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView tv_title;
        private TextView tv_type;
        private TextView tv_flag;
        private TextView tv_people;
        private LinearLayout layout;


        VideoHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.video_image);
            layout = (LinearLayout) itemView.findViewById(R.id.video_layout);
            tv_title = (TextView) itemView.findViewById(R.id.video_title);
            tv_type = (TextView) itemView.findViewById(R.id.video_type);
            tv_flag = (TextView) itemView.findViewById(R.id.video_flag);
            tv_people= (TextView) itemView.findViewById(R.id.video_people);


        }
    }

}
