package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * The caller fills these fields after construction. The constructor only wraps the view.
 */
public final class BannerHolder extends RecyclerView.ViewHolder {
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
