/*
 * Caches the four text views of a history row (info, amount, date, status). They are looked up by
 * id when the holder is created, so binding code sets text without searching the view tree again.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.orderkuota.app.R;

public final class HistoryHolder extends RecyclerView.ViewHolder {
   public final TextView amount;
   public final TextView date;
   public final TextView info;
   public final TextView status;

   public HistoryHolder(View view) {
      super(view);
      TextView infoView = view.findViewById(R.id.info);
      this.info = infoView;
      this.amount = view.findViewById(R.id.amount);
      this.date = view.findViewById(R.id.date);
      this.status = view.findViewById(R.id.status);
   }
}
