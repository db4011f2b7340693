/*
 * Caches a payment-method row's views, found by id once in the constructor: logo, name, balance,
 * description, a shimmer loading frame and a second icon.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.facebook.shimmer.ShimmerFrameLayout;
import com.orderkuota.app.R;

public final class PaymentMethodHolder extends RecyclerView.ViewHolder {
   public final TextView balanceText;
   public final TextView descriptionText;
   public final ImageView iconView;
   public final ImageView logoView;
   public final TextView nameText;
   public final ShimmerFrameLayout shimmerFrame;
   /** The same shimmer frame, under the name the payment list reads. */
   public final ShimmerFrameLayout shimmerLayout;

   public PaymentMethodHolder(View view) {
      super(view);
      this.logoView = view.findViewById(R.id.paymentLogo);
      this.nameText = view.findViewById(R.id.paymentName);
      this.balanceText = view.findViewById(R.id.balance);
      this.descriptionText = view.findViewById(R.id.description);
      this.shimmerFrame = view.findViewById(R.id.shimmer);
      // Both shimmer fields reference one ShimmerFrameLayout, so starting or stopping the shimmer
      // through either acts on the same view.
      this.shimmerLayout = this.shimmerFrame;
      this.iconView = view.findViewById(R.id.icon2);
   }
}
