/*
 * Lists word files for a WFragment in the same way as the PDF list, inflating word_item rows that
 * show the file name and a size text from FileHelper. A tap on the row calls fragment.onItemClick,
 * the share icon calls fragment.share, and a long press calls fragment.deleteWordfile. Each passes
 * the position captured when the row was bound. The fragment resolves that index against its own
 * list, so this list and the fragment's must stay in the same order.
 */
package com.dordevio.pinyincards.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.fragment.WFragment;
import com.dordevio.pinyincards.utils.FileHelper;

import java.io.File;
import java.util.List;

public class TxtAdapter extends RecyclerView.Adapter<TxtAdapter.ViewHolder> implements View.OnClickListener {
    private WFragment fragment;
    private onItemClickListener mItemClickListener;
    private List<File> mList;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_size;
        LinearLayout layout;
        ImageView image_share;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            tv_name =  view.findViewById(R.id.tv_name);
            tv_size =  view.findViewById(R.id.tv_size);
            layout = view.findViewById(R.id.layout);
            image_share = view.findViewById(R.id.image_share);
            imageView = view.findViewById(R.id.image_flag);

        }
    }

    /**
     * The list is kept by reference; if it is null, getItemCount reports 0 and no rows are bound.
     */
    public TxtAdapter(WFragment fragment, List<File> list) {
        this.mList = list;
        this.fragment=fragment;
    }
    //自定义点击结口
    public interface onItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mItemClickListener.onItemClick((int) v.getTag());
        }
    }

    public void setonItemClickListener(onItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the RecyclerView does not apply the layout_width and layout_height
        // set on word_item's root element.
        View root = View.inflate(viewGroup.getContext(), R.layout.word_item, null);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {


        viewHolder.tv_name.setText(mList.get(i).getName());
        // Listeners are set again on each bind because a recycled holder still carries the
        // listeners of the row it showed before. The captured i is the position at bind time, so a
        // list change needs a notify call before the indices line up again.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onItemClick(i);
            }
        });
        viewHolder.image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.share(i);
            }
        });
        String filePath = mList.get(i).getAbsolutePath();
        String filesize = FileHelper.getAutoFileOrFilesSize(filePath);
        viewHolder.tv_size.setText(filesize);

        viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fragment.deleteWordfile(i);
                // Returning true consumes the long press, so the row's click does not also open
                // the document.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();

    }

}
