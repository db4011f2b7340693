/*
 * Picasso target that sets a downloaded image as an icon, with kind choosing the pair: 0 a
 * MaterialButton on QRISPaymentDetailsActivity, 1 a MenuItem on HomeActivity, any other value a
 * MaterialButton on OrderActivity. host supplies the Resources used to wrap the bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;

import app.listeners.BaseActivity;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.HomeActivity;
import com.w38s.OrderActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;

import com.squareup.picasso.Target;
import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import com.squareup.picasso.Picasso;

public final class ImageLoadCallback implements Target {
   public final int kind;
   public final Object target;
   public final BaseActivity host;

   public ImageLoadCallback(BaseActivity host, Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
      this.host = host;
   }

   private void release() {
   }

   @Override
   public void onPrepareLoad(Drawable placeHolderDrawable) {
   }

   @Override
   public void onBitmapFailed(Exception e, Drawable errorDrawable) {
      // On failure, kind 0 shows an error icon loaded with the activity's context, kind 1 keeps
      // the current menu icon, and other kinds remove the button's icon.
      int i = this.kind;
      if (i != 0) {
         if (i != 1) {
            ((MaterialButton)this.target).setIcon(null);
         }
      } else {
         MaterialButton button = (MaterialButton)this.target;
         BaseActivity activity = (QRISPaymentDetailsActivity)this.host;
         int code = QRISPaymentDetailsActivity.DEFAULT_CODE;
         button.setIcon(ContextCompat.getDrawable(activity.activity, R.drawable.outline_error_14));
      }

   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      // The bitmap is wrapped with the host's Resources so that the BitmapDrawable is scaled for
      // the screen density.
      int i = this.kind;
      if (i != 0) {
         if (i != 1) {
            ((MaterialButton)this.target).setIcon(new BitmapDrawable(((OrderActivity)this.host).getResources(), bitmap));
         } else {
            ((MenuItem)this.target).setIcon(new BitmapDrawable(((HomeActivity)this.host).getResources(), bitmap));
         }
      } else {
         ((MaterialButton)this.target).setIcon(new BitmapDrawable(((QRISPaymentDetailsActivity)this.host).getResources(), bitmap));
      }

   }
}
