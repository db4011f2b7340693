/*
 * Holds a progress row's message text, progress bar and percent label; the constructor stores only
 * the item view, leaving these fields for outside code to set.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;


public final class ProgressHolder extends RecyclerView.ViewHolder {
   public TextView message;
   public ProgressBar progressBar;
   public TextView percent;

   public ProgressHolder(View view) {
      super(view);
   }
}
