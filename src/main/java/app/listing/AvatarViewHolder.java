package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarViewHolder extends BaseViewHolder {
  public CircleImageView avatar;
  public ImageView icon;
  public TextView title;

  public AvatarViewHolder(View item) {
    super(item);
  }
}
