package app.listing;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callbacks2.m1_2;

/**
 * The caller assigns the views. The constructor only wraps the row.
 */
public final class ProgressHolder extends m1_2 {
   public TextView message;
   public ProgressBar progressBar;
   public TextView percent;

   public ProgressHolder(View view) {
      super(view);
   }
}
