package app.adapter;

import android.view.View;

import app.callbacks2.BaseViewHolder;

public final class LoadMoreViewHolder extends BaseViewHolder {
   /**
    * Holds no views; backs the null "load more" entry.
    */
   public LoadMoreViewHolder(View view) {
      super(view);
   }
}
