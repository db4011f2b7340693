/*
 * Holds the views of a banner row; the constructor keeps only the item view, so root, container,
 * logo and the three texts stay null until code elsewhere assigns them.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


public final class BannerHolder extends RecyclerView.ViewHolder {
   public View root;
   public LinearLayout container;
   public ImageView logoView;
   public TextView valueText;
   public TextView subtitleText;
   public TextView titleText;

   public BannerHolder(View view) {
      super(view);
   }
}
