package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProductViewHolder extends BaseViewHolder {

  public CircleImageView avatar;
  public ImageView icon;
  public TextView title;
  public ImageView chevron;
  public TextView description;

  public ProductViewHolder(View item) {
    super(item);
  }
}
