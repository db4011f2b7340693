/*
 * Plain holder for a row container and five text views; the constructor only stores the root view,
 * so each field stays null until the code that creates the holder assigns it.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;


public final class ListItemViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public TextView badgeView;
    public TextView extraView;

  public ListItemViewHolder(View item) {
    super(item);
  }
}
