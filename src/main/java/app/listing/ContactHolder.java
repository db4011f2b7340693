/*
 * Holds a contact row's views; the constructor stores only the item view, and
 * ContactAdapter.onCreateViewHolder assigns all five fields right after building it.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactHolder extends RecyclerView.ViewHolder {
   public CircleImageView circle;
   public ImageView right;
   public ImageView iconImage;
   public TextView nameText;
   public TextView phoneText;

   public ContactHolder(View view) {
      super(view);
   }
}
