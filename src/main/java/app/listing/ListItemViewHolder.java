package app.listing;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

public final class ListItemViewHolder extends BaseViewHolder {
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
