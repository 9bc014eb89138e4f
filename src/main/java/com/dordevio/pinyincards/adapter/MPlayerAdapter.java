/*
 * Shows a list of strings as text rows from the radio_item layout, in 16sp text colored
 * bottom_black. Tapping a row calls play on the owning MPlayerActivity with that row's position.
 * The adapter also implements a click listener that reads a row position from a view's tag and
 * forwards it to an optional onItemClickListener set through setonItemClickListener.
 */
package com.dordevio.pinyincards.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.api.MPlayerActivity;

import java.util.ArrayList;

public class MPlayerAdapter extends RecyclerView.Adapter<MPlayerAdapter.ViewHolder>  implements View.OnClickListener {

    private MPlayerActivity context;
    private ArrayList<String> mList;

    public MPlayerAdapter(MPlayerActivity context, ArrayList<String> mList) {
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
            // The tag is stored by onBindViewHolder as an Integer position; a view with no tag
            // would make the unboxing throw.
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setonItemClickListener(onItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_radio);
            // The color is set once per holder because it is the same for every row, while the
            // text, size and tag are reset on each bind.
            textView.setTextColor(context.getResources().getColor(R.color.bottom_black));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the row root's layout_width and layout_height, so
        // the layout manager's default layout params apply instead.
        View view = View.inflate(parent.getContext(), R.layout.radio_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.textView.setText(mList.get(position));
        holder.textView.setTextSize(16);
        holder.textView.setTag(position);
        holder.textView.setOnClickListener(this);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.play(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never runs in that case.
        return mList == null ? 0 : mList.size();
    }
}
