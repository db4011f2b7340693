/*
 * Keeps the icon, info, amount, date and status views of one transaction history row, found once
 * in the constructor so the adapter can fill them on every bind.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

public final class TransactionViewHolder extends RecyclerView.ViewHolder {
   public final TextView dateView;
   public final TextView amountView;
   public final TextView infoView;
   public final ImageView iconView;
   public final TextView statusView;

   public TransactionViewHolder(View view) {
      super(view);
      iconView = view.findViewById(R.id.icon);
      infoView = view.findViewById(R.id.info);
      amountView = view.findViewById(R.id.amount);
      dateView = view.findViewById(R.id.date);
      statusView = view.findViewById(R.id.status);
   }
}
