/*
 * Adapts a list of items to a RecyclerView using one shared holder type. Subclasses supply the
 * item layout per view type, fill each holder in bindItem and react to taps in onItemClick.
 * onBindViewHolder attaches the click listener before delegating to bindItem.
 */
package com.galnero.mingcha.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnero.mingcha.ui.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
  /**
   * 数据内容
   */
  public final List<T> dataList = new ArrayList<>();
  /**
   * 对应的上下文
   */
  public final Context context;
  /**
   * 对应的布局
   */
  public final LayoutInflater inflater;

  public abstract void bindItem(BaseViewHolder holder, int position);

  protected abstract int getItemViewLayout(int viewType);

  public abstract void onItemClick(int position);

  public BaseAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }


  @Override
  public int getItemCount() {
    return dataList.size();
  }

  /**
   * 添加数据列表
   *
   * @param items The collection to add.
   */
  public void addAll(Collection<T> items) {
    final int startInsertPosition = dataList.size();
    // addAll returns false for an empty collection, so no change is reported. With three items and
    // two added, this notifies an insert at position 3 of count 2.
    if (dataList.addAll(items)) {
      notifyItemRangeInserted(startInsertPosition, items.size());
    }
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, final int position) {
    // The listener is replaced on every bind and captures the position passed to this bind.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onItemClick(position);
      }
    });
    bindItem(holder, position);
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = inflater.inflate(getItemViewLayout(viewType), parent, false);
    return new BaseViewHolder(itemView);
  }


  @Override
  public long getItemId(int position) {
    // Ids equal positions; RecyclerView uses them only when stable ids are enabled.
    return position;
  }
}
