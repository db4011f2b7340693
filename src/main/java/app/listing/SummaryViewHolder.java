/*
 * Plain holder for the three summary figures; RekapAdapter fills income, expense and balance after
 * inflating the summary layout.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


public final class SummaryViewHolder extends RecyclerView.ViewHolder {

  public TextView income;
  public TextView expense;
  public TextView balance;

  public SummaryViewHolder(View item) {
    super(item);
  }
}
