package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks2.m1_2;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ContactAdapter.j assigns these views right after construction.
 */
public final class ContactHolder extends m1_2 {
   public CircleImageView circle;
   public ImageView right;
   public ImageView iconImage;
   public TextView nameText;
   public TextView phoneText;

   public ContactHolder(View view) {
      super(view);
   }
}
