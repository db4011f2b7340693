/*
 * Plain holder for a category row; CategoryAdapter assigns its five views after inflation, and
 * chevron and description stay null in layouts that lack them.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import de.hdodenhof.circleimageview.CircleImageView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {

  public CircleImageView avatar;
  public ImageView icon;
  public TextView title;
  public ImageView chevron;
  public TextView description;

  public ProductViewHolder(View item) {
    super(item);
  }
}
