/*
 * Holds the avatar, plain icon and title views of one row; the constructor leaves them null and
 * ProductImageAdapter fills them after inflating the row.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarViewHolder extends RecyclerView.ViewHolder {
  public CircleImageView avatar;
  public ImageView icon;
  public TextView title;

  public AvatarViewHolder(View item) {
    super(item);
  }
}
