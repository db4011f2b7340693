/*
 * Holds a title and an inner RecyclerView for a row that embeds another list; both fields stay
 * null until assigned outside the constructor.
 */
package app.listing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


public final class NestedListHolder extends RecyclerView.ViewHolder {
   public RecyclerView recyclerView;
   public TextView titleText;

   public NestedListHolder(View view) {
      super(view);
   }
}
