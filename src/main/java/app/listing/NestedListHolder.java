package app.listing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.m1_2;

/**
 * Fields are assigned by the caller. The constructor only wraps the view.
 */
public final class NestedListHolder extends m1_2 {
   public RecyclerView recyclerView;
   public TextView titleText;

   public NestedListHolder(View view) {
      super(view);
   }
}
