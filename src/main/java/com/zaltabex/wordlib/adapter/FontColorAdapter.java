/*
 * Shows every FontColor as a swatch in declaration order and gives the swatch at selectedPosition
 * a grey background. A tap only reports the position and colour to the listener. The highlight
 * moves only when the caller passes the new index to setSelectedPosition, which rebinds every row.
 */
package com.zaltabex.wordlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltabex.wordlib.FontConstant.FontColor;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 字体颜色列表，默认选中索引0（黑色）
 */
public class FontColorAdapter extends RecyclerView.Adapter<FontColorAdapter.ViewHolder> {
    private Context mContext;
    /**
     * A fixed-size list built from values(), so each position equals its enum ordinal.
     */
    private List<FontColor> list = Arrays.asList(FontColor.values());
    /**
     * An index into list; any value outside 0 to 10 highlights nothing.
     */
    private int selectedPosition = 0;
    private OnItemClickListener<FontColor> onItemClickListener;

    public FontColorAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<FontColor> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind redraws both the old and the new highlight.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_font_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FontColor fontColor = list.get(position);
        holder.viewColor.setBackgroundColor(Color.parseColor(fontColor.getColor()));
        //选中的颜色外面显示一圈灰色边框
        holder.itemView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#999999") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time, so it follows moves made after
                    // binding, and it can be -1 while the row is being removed. fontColor is the
                    // value captured at bind time.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), fontColor);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View viewColor;

        ViewHolder(View itemView) {
            super(itemView);
            viewColor = itemView.findViewById(R.id.viewColor);
        }
    }
}
