/*
 * Wraps the list row shown for the "load more" entry; it binds no data.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
   public LoadMoreViewHolder(View view) {
      super(view);
   }
}
