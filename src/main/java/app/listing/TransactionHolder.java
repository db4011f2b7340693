/*
 * Holds a transaction row's views; the constructor stores only the item view, so all eight fields
 * stay null until code elsewhere assigns them.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


public final class TransactionHolder extends RecyclerView.ViewHolder {
   public TextView amountText;
   public TextView dateText;
   public TextView infoText;
   public View leftLayout;
   public ImageView iconView;
   public TextView priceText;
   public View rightLayout;
   public TextView statusText;

   public TransactionHolder(View view) {
      super(view);
   }
}
