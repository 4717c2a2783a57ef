/*
 * ViewHolder that caches views found by id so repeated binds skip findViewById.
 */
package com.galnero.mingcha.ui.viewholder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

  private SparseArray<View> views = new SparseArray<>();

  public BaseViewHolder(View itemView) {
    super(itemView);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T findViewCached(int viewId) {

    View view = views.get(viewId);
    // A missing id stores null, so the lookup is repeated on the next call.
    if (null == view) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }
}
