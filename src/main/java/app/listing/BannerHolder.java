package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks2.m1_2;

/**
 * The caller fills these fields after construction. The constructor only wraps the view.
 */
public final class BannerHolder extends m1_2 {
   public View divider;
   public LinearLayout icon;
   public ImageView left;
   public TextView right;
   public TextView subtitle;
   public TextView title;

   public BannerHolder(View view) {
      super(view);
   }
}
