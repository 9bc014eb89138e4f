/*
 * Lists every FontSize value as a row and paints the row at selectPosition white on blue, all
 * others black on transparent. A click only reports the row's position and FontSize to the
 * optional OnItemClickListener; the highlight moves only when the caller then calls
 * setSelectPosition.
 */
package com.zaltabex.wordlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltabex.wordlib.FontConstant.FontSize;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 字号列表，默认选中索引9（小四）
 */
public class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Rows follow the enum's declaration order, so a position equals that constant's ordinal.
     */
    private List<FontSize> list = Arrays.asList(FontSize.values());
    private int selectPosition = 9;
    private OnItemClickListener<FontSize> onItemClickListener;

    public FontSizeAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<FontSize> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // Rebinds every row, since both the previously and the newly highlighted rows must
        // repaint; a position outside the list simply highlights nothing.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_font_size, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FontSize fontSize = list.get(position);
        holder.tvSize.setText(fontSize.getName());
        boolean selected = position == selectPosition;
        holder.tvSize.setTextColor(selected ? Color.WHITE : Color.BLACK);
        holder.tvSize.setBackgroundColor(selected ? Color.parseColor("#4A90E2") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time so it reflects moves since binding, while
                    // fontSize is the value captured when the row was bound.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), fontSize);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSize;

        ViewHolder(View itemView) {
            super(itemView);
            tvSize = itemView.findViewById(R.id.tvSize);
        }
    }
}
