/*
 * Shows a list of files in a RecyclerView, one row per File in the list given to the constructor,
 * with the file name and a size string that FileHelper builds from the absolute path. Taps on a
 * row and on its share icon go straight back to the owning PFragment as the bound position, so the
 * fragment must index its own list in the same order. The list is kept by reference, so changes
 * made to it elsewhere show here once the adapter is told to refresh.
 */
package com.dordevio.pinyincards.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.fragment.PFragment;
import com.dordevio.pinyincards.utils.FileHelper;

import java.io.File;
import java.util.List;

public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.ViewHolder> implements View.OnClickListener {
    private PFragment fragment;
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
     * Both arguments are stored as given; a null list shows no rows because getItemCount reports
     * 0.
     */
    public PdfAdapter(PFragment fragment,List<File> list) {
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
        // Inflating with a null parent means the RecyclerView does not apply the layout_width and
        // layout_height set on pdf_item's root element.
        View root = View.inflate(viewGroup.getContext(), R.layout.pdf_item, null);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, final int i) {


        viewHolder.tv_name.setText(mList.get(i).getName());

        // Listeners are set again on every bind because holders are recycled, and each new
        // listener replaces the one from the row's earlier position. The final index i is fixed at
        // bind time, so after a list change a notify call is needed before the indices match
        // again.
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
        String filePath=mList.get(i).getAbsolutePath();
        String filesize= FileHelper.getAutoFileOrFilesSize(filePath);
        viewHolder.tv_size.setText(filesize);

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();

    }

}
