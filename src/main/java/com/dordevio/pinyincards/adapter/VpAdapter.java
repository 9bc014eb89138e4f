/*
 * Fills vp_item rows from VideoBean entries for the VideoPlayer screen and keeps a single playing
 * marker in step with taps. A tap calls mcontext.play, then sets isplay to true on the tapped bean
 * and to false on every other bean. It then refreshes the whole list, so each row rebinds and
 * shows tv_bofang only if its bean is marked. The flags live on the beans in the caller's list, so
 * the marker state is shared with whatever holds that list.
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
import com.dordevio.pinyincards.activity.VideoPlayer;
import com.dordevio.pinyincards.bean.VideoBean;

import java.util.ArrayList;

public class VpAdapter extends RecyclerView.Adapter<VpAdapter.VideoHolder> {

    private VideoPlayer mcontext;
    /**
     * The empty list is replaced by the constructor argument, which must be non-null for
     * getItemCount.
     */
    private ArrayList<VideoBean> imageList = new ArrayList<>();
    public VpAdapter(VideoPlayer mcontext, ArrayList<VideoBean> imageList) {
        this.mcontext = mcontext;
        this.imageList = imageList;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_item, parent , false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        holder.layout.setBackgroundResource(imageList.get(position).getImage());
        holder.tv_title.setText(imageList.get(position).getTitle());
        holder.tv_view.setText(imageList.get(position).getPeople());
        holder.tv_num.setText(imageList.get(position).getFlag());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcontext.play(position);


                // Example: with three beans and a tap on position 1, the loop leaves isplay as
                // false, true, false, so after the refresh only row 1 shows tv_bofang.
                for (int i=0;i<imageList.size();i++){
                    if (position==i){
                        imageList.get(i).setIsplay(true);
                    }else {
                        imageList.get(i).setIsplay(false);
                    }
                }

                notifyDataSetChanged();


            }
        });

        // Both branches set visibility because a recycled holder may still show the marker left
        // from an earlier row.
        if (imageList.get(position).isIsplay()){
            holder.tv_bofang.setVisibility(View.VISIBLE);
        }else {
            holder.tv_bofang.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView tv_title;
        private TextView tv_num;
        private TextView tv_view;
        private TextView tv_bofang;
        private ImageView image_bg;


        VideoHolder(View itemView) {
            super(itemView);

            layout= itemView.findViewById(R.id.layout_face);
            tv_title= itemView.findViewById(R.id.tv_cp_title);
            tv_num= itemView.findViewById(R.id.tv_cp_num);
            tv_view= itemView.findViewById(R.id.tv_cp_view);
            tv_bofang= itemView.findViewById(R.id.tv_bofang);



        }
    }

}
