/*
 * Looks up every widget of a product or transaction row by resource id once, when the holder is
 * built, so binding code reads fields instead of searching the view tree on each bind. Paired
 * fields such as price and price2 or image and image2 are distinct widgets with their own ids.
 * Unlike the other holders here, the class is not final, so it can be subclassed.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.orderkuota.app.R;

public class BaseTransactionHolder extends RecyclerView.ViewHolder {
   public final ImageView image;
   public final ImageView image2;
   public final RelativeLayout imageLayout;
   public final MaterialButton buyButton;
   public final ImageButton buyButton2;
   public final MaterialButton buyButton3;
   public final ImageButton favoriteButton;
   public final RelativeLayout list;
   public final LinearLayout grid;
   public final MaterialCardView cardView;
   public final TextView price;
   public final TextView price2;
   public final TextView product;
   public final TextView provider;
   public final TextView provider2;
   public final TextView status;
   public final TextView status2;
   public final TextView voucher;
   public final TextView voucher2;
   public final ImageView shipping;
   public final ImageView shipping2;

   /**
    * findViewById searches the item view and all its descendants and returns null for an id the
    * inflated layout lacks. A layout may therefore omit widgets, and their fields stay null.
    */
   public BaseTransactionHolder(View view) {
      super(view);
      this.cardView = view.findViewById(R.id.materialCardView);
      this.grid = view.findViewById(R.id.grid);
      this.list = view.findViewById(R.id.list);
      this.imageLayout = view.findViewById(R.id.imageLayout);
      this.image = view.findViewById(R.id.image);
      this.image2 = view.findViewById(R.id.image2);
      this.shipping = view.findViewById(R.id.shipping);
      this.shipping2 = view.findViewById(R.id.shipping2);
      this.voucher = view.findViewById(R.id.voucher);
      this.provider = view.findViewById(R.id.provider);
      this.product = view.findViewById(R.id.product);
      this.price = view.findViewById(R.id.price);
      this.status = view.findViewById(R.id.status);
      this.voucher2 = view.findViewById(R.id.voucher2);
      this.provider2 = view.findViewById(R.id.provider2);
      this.price2 = view.findViewById(R.id.price2);
      // The generic findViewById result is cast to the field type on assignment. If buttonBuy or
      // buttonBuy3 is not a MaterialButton, or buttonBuy2 is not an ImageButton, construction
      // throws ClassCastException.
      this.buyButton = view.findViewById(R.id.buttonBuy);
      this.buyButton2 = view.findViewById(R.id.buttonBuy2);
      this.buyButton3 = view.findViewById(R.id.buttonBuy3);
      this.favoriteButton = view.findViewById(R.id.buttonFavorite);
      this.status2 = view.findViewById(R.id.status2);
   }
}
