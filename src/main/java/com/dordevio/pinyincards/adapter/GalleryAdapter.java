/*
 * Shows goods as selectable cards, each with a name, a current price, a struck-through original
 * price and an optional corner badge. One card at a time is marked selected, tracked by
 * curPosition, which starts at the first item. Tapping a different card reports it to the
 * registered OnItemClickLitener, moves the selection and rebinds the cards so only the new one
 * looks selected; long presses are reported too. Click handlers are attached only if a listener
 * was set before the cards are bound.
 */
package com.dordevio.pinyincards.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.R;
import com.dordevio.pinyincards.bean.GoodsBean;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{
    private LayoutInflater mInflater;
    private List<GoodsBean> mDatas;
    private String moneyUnit;

    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public GalleryAdapter(Context context, List<GoodsBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        // The currency prefix is read once here and placed before both prices at bind time; if the
        // unit string were "$", a price of 30 would show as "$30".
        moneyUnit = context.getString(R.string.money_unit);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and onBindViewHolder then never runs, so its direct
        // indexing of mDatas is not reached.
        return mDatas==null?0:mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.vip_item_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.totalLayout = (LinearLayout) view.findViewById(R.id.vip_total_layout);
        viewHolder.lefTipTv = (TextView) view.findViewById(R.id.tv_vip_left_corner);
        viewHolder.vipTypeTv = (TextView) view.findViewById(R.id.vip_type);
        viewHolder.priceNowTv = (TextView) view.findViewById(R.id.vip_price_now);
        viewHolder.priceOldTv = (TextView) view.findViewById(R.id.vip_price_old);
        // The strike-through is set once per holder, when it is created, and bind only changes the
        // text. The strike-through is added to the paint's flags, keeping the others.
        viewHolder.priceOldTv.getPaint().setFlags(viewHolder.priceOldTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//加中横线;
        return viewHolder;
    }

    /**
     * Only one index is stored, so selecting another card deselects the previous one without any
     * extra step.
     */
    private int curPosition = 0;
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        GoodsBean bean = mDatas.get(position);

        viewHolder.vipTypeTv.setText(bean.getGoods_name());
        viewHolder.priceNowTv.setText(moneyUnit+bean.getGoods_price());
        viewHolder.priceOldTv.setText("原价："+moneyUnit+bean.getOriginal_price());

        System.out.println("sss=======");
        // The literal text "null" is handled like a missing badge. INVISIBLE keeps the badge's
        // space in the layout, so the card's content does not shift when there is no badge.
        if(bean.getGoods_badge()==null||bean.getGoods_badge().equals("null")){
            viewHolder.lefTipTv.setVisibility(View.INVISIBLE);
        }else{
        viewHolder.lefTipTv.setVisibility(View.VISIBLE);
        viewHolder.lefTipTv.setText(bean.getGoods_badge());
        }
        // Both branches set the state explicitly because holders are recycled, and a reused holder
        // would otherwise keep the selected look of the card it showed before.
        if(curPosition==position){
            viewHolder.totalLayout.setSelected(true);
        }else{
        viewHolder.totalLayout.setSelected(false);
        }

        // Handlers are attached only while binding, so a listener set after the cards are bound
        // has no effect until they rebind.
        if(mOnItemClickLitener!=null){
            //为itemView设置监听器
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the card that is already selected does nothing. The callback gets
                    // the bean at the bound position and the holder's current layout position.
                    if(curPosition!=position){
                    int layoutPosition = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,mDatas.get(position),layoutPosition);
                    curPosition=position;
                    // Rebinding every card clears the old card's selected state and draws the new
                    // one, since onBindViewHolder compares each position with curPosition.
                    notifyDataSetChanged();//记得刷新
                    }
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(viewHolder.itemView, layoutPosition);
                    // Returning false marks the long press as not handled, so lifting the finger
                    // still runs the click listener, which can move the selection.
                    return false;
                }
            });
        }
    }

    /**
     * Its view fields are filled by onCreateViewHolder, not by this constructor, so a holder is
     * only ready to bind when the adapter created it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout totalLayout,vipIM;
        TextView lefTipTv,vipTypeTv,priceNowTv,priceOldTv;
        public ViewHolder(View view){
            super(view);
        }
    }

    /**
     * onItemClick receives the tapped view, its bean and its layout position; onItemLongClick
     * receives only the view and the position.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view,GoodsBean goodsBean,int position);
        void onItemLongClick(View view , int position);
    }

}
