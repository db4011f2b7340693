/*
 * Picasso Target that puts one loaded bitmap into two image views, or a broken-image drawable into
 * both when loading fails. Picasso keeps Targets only by weak reference, so the caller has to hold
 * this object until the load ends.
 */
package app.listing;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.orderkuota.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class ImageLoadCallback implements Target {
   public final Context context;
   public final ImageView iconView;
   public final ImageView logoView;

   public ImageLoadCallback(ImageView iconView, ImageView logoView, Context context) {
      this.iconView = iconView;
      this.logoView = logoView;
      this.context = context;
   }

   @Override
   public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      this.iconView.setImageBitmap(bitmap);
      this.logoView.setImageBitmap(bitmap);
   }

   @Override
   public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
      Context context = this.context;
      // Each view gets its own drawable from ContextCompat, since one Drawable object keeps a
      // single set of bounds.
      Drawable broken = ContextCompat.getDrawable(context, R.drawable.image_broken);
      this.iconView.setImageDrawable(broken);
      this.logoView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_broken));
   }

   /**
    * Nothing is shown while loading, so both views keep their previous image.
    */
   @Override
   public final void onPrepareLoad(Drawable placeHolderDrawable) {
   }
}
