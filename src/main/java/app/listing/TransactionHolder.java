package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


/**
 * The constructor only wraps the row view. The caller assigns every field afterwards.
 */
public final class TransactionHolder extends RecyclerView.ViewHolder {
   public TextView amount;
   public TextView date;
   public TextView info;
   public RelativeLayout left;
   public ImageView middle;
   public TextView price;
   public RelativeLayout right;
   public TextView voucher;

   public TransactionHolder(View view) {
      super(view);
   }
}
