/*
 * Lists files as rows from the word_item layout, each showing the file's name and a size text that
 * FileHelper computes from its absolute path. Tapping a row calls onItemClick on the owning
 * MineMobanActivity, and tapping its share icon calls share, both with the row's position. A
 * separate onItemClickListener can be registered, and this adapter's own onClick forwards a
 * position read from a view's Integer tag to it.
 */
package com.dordevio.pinyincards.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.activity.MineMobanActivity;
import com.dordevio.pinyincards.utils.FileHelper;

import java.io.File;
import java.util.List;

public class MobanAdapter extends RecyclerView.Adapter<MobanAdapter.ViewHolder>  implements View.OnClickListener {

    private MineMobanActivity context;
    private List<File> mList;

    public MobanAdapter(MineMobanActivity context, List<File> mList) {
        this.mList = mList;
        this.context = context;
    }

    //事件监听接口
    public interface onItemClickListener {
        //单击事件
        void onItemClick(int position);
    }
    private onItemClickListener mItemClickListener;

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The tag must hold an Integer; a view without a tag makes the unboxing throw.
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setonItemClickListener(onItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView tv_name,tv_size;
        ImageView image_share,imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            image_share = (ImageView) itemView.findViewById(R.id.image_share);
            imageView = (ImageView) itemView.findViewById(R.id.image_flag);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the row root's layout_width and layout_height, so
        // the layout manager's default layout params apply instead.
        View view = View.inflate(parent.getContext(), R.layout.word_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_name.setText(mList.get(position).getName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both callbacks receive the position captured at bind time, so the activity can
                // find the same file by index; after the list changes, the adapter must be
                // notified so rows rebind.
                context.onItemClick(position);
            }
        });
        holder.image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.share(position);
            }
        });
        String absolutePath = mList.get(position).getAbsolutePath();
        // FileHelper is queried with the path on every bind, on the UI thread, so its cost is paid
        // again each time a row scrolls into view.
        holder.tv_size.setText(FileHelper.getAutoFileOrFilesSize(absolutePath));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which indexes mList directly, never
        // runs in that case.
        return mList == null ? 0 : mList.size();
    }
}
