package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

public final class IconTextViewHolder extends BaseViewHolder {

  public ImageView icon;
  public TextView label;

  public IconTextViewHolder(View item) {
    super(item);
  }
}
