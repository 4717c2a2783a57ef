/*
 * Binds ProductsBean offers into item_order rows and tracks one selected row. A tap stores the
 * position and rebinds every row with notifyDataSetChanged, so only that row gets the selected
 * background. It then reports the product to the listener if one is set.
 */
package com.galnero.mingcha.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnero.mingcha.R;
import com.galnero.mingcha.entity.ProductsBean;
import com.galnero.mingcha.ui.base.BaseAdapter;
import com.galnero.mingcha.ui.viewholder.BaseViewHolder;

public class ProductsAdapter extends BaseAdapter<ProductsBean> {

    /**
     * This starts at 0, so the first product shows as selected before any tap.
     */
    private int selectedPosition = 0;
    private OnProductSelectedListener listener;

    public ProductsAdapter(Context context) {
        super(context);
    }

    public void setListener(OnProductSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_order;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        TextView nameTv = holder.findViewCached(R.id.nameTv);
        TextView dayTv = holder.findViewCached(R.id.dayTv);
        TextView actualPriceTv = holder.findViewCached(R.id.actualPriceTv);
        TextView originalPriceTv = holder.findViewCached(R.id.originalPriceTv);
        TextView tagTv = holder.findViewCached(R.id.tag_1);

        ProductsBean item = dataList.get(position);
        nameTv.setText(item.getName());
        dayTv.setText(item.getDay());
        actualPriceTv.setText(item.getActual_text());
        originalPriceTv.setText(item.getOriginal_price());

        // setFlags replaces all of the paint's flags, so anti-aliasing is set again alongside
        // strike-through on every bind.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (selectedPosition == position){
            holder.itemView.setBackgroundResource(R.drawable.item_bg_selected);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        }

        // Both branches set visibility, so a recycled row never keeps the previous item's tag
        // state.
        if (!TextUtils.isEmpty(item.getTime_end())) {
            tagTv.setVisibility(View.VISIBLE);
        } else {
            tagTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onProductSelected(dataList.get(position));
        }
    }

    /**
     * This does not call notifyDataSetChanged or the listener, so the change shows only on the
     * next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnProductSelectedListener {
        void onProductSelected(ProductsBean p);
    }
}
