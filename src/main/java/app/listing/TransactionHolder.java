package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks2.m1_2;

/**
 * The constructor only wraps the row view. The caller assigns every field afterwards.
 */
public final class TransactionHolder extends m1_2 {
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
