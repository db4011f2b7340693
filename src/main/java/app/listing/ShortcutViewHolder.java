/*
 * Plain holder for a row container, one icon and four text views; the constructor stores only the
 * root view, so every field stays null until the creating code assigns it.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


public final class ShortcutViewHolder extends RecyclerView.ViewHolder {
  public RelativeLayout container;
  public ImageView icon;
  public TextView titleView;
  public TextView badgeView;
  public TextView detailView;
  public TextView subtitleView;

  public ShortcutViewHolder(View item) {
    super(item);
  }
}
