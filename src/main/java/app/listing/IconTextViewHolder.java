/*
 * Plain holder for an icon and a label view; both start null and must be assigned after
 * construction.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


public final class IconTextViewHolder extends RecyclerView.ViewHolder {

  public ImageView icon;
  public TextView label;

  public IconTextViewHolder(View item) {
    super(item);
  }
}
