package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

public final class ShortcutViewHolder extends BaseViewHolder {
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
