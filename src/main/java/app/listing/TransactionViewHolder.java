/*
 * Plain holder for one transaction row's body, text fields and edit button, filled by RekapAdapter
 * from the transaction layout and bound with that entry's values.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


public final class TransactionViewHolder extends RecyclerView.ViewHolder {

  public TextView editButton;
  public LinearLayout body;
  public TextView voucher;
  public TextView date;
  public TextView price;
  public TextView help;
  public TextView help2;

  public TransactionViewHolder(View item) {
    super(item);
  }
}
