package app.listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.orderkuota.app.R;

/**
 * Mirrors one loaded image into both the icon and the logo view.
 */
public final class ImageLoadCallback implements ja.i0_2 {
   public final Context context;
   public final ImageView iconView;
   public final ImageView logoView;

   public ImageLoadCallback(ImageView iconView, ImageView logoView, Context context) {
      this.iconView = iconView;
      this.logoView = logoView;
      this.context = context;
   }

   @Override
   public final void b(Bitmap bitmap) {
      this.iconView.setImageBitmap(bitmap);
      this.logoView.setImageBitmap(bitmap);
   }

   /**
    * Each view gets its own Drawable instance, because a Drawable keeps a single set of bounds and
    * a single callback.
    */
   @Override
   public final void a() {
      Context context = this.context;
      Drawable broken = g0.d_2.getDrawable(context, R.drawable.image_broken);
      this.iconView.setImageDrawable(broken);
      this.logoView.setImageDrawable(g0.d_2.getDrawable(context, R.drawable.image_broken));
   }
}
