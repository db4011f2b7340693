package app.qris.register;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.orderkuota.app.R;
import com.squareup.picasso.Callback;
import com.w38s.qris.VerificationActivity;

import app.listeners.SwitchClickListener;

/**
 * Picasso callback of VerificationActivity.loadPreviewImage: the server photo is loaded into a
 * detached ImageView while the card's placeholder spins. Index 0, 1 and 2 mean ktp, selfi and
 * konter; a click on the placeholder then opens the photo zoomable (SwitchClickListener 10 to 12).
 */
public final class ImageLoadCallback implements Callback {

    public final VerificationActivity activity;
    public final ImageView placeholder;
    public final ImageView imageView;
    public final int index;

    public ImageLoadCallback(VerificationActivity activity, ImageView placeholder, ImageView imageView, int index) {
        this.activity = activity;
        this.placeholder = placeholder;
        this.imageView = imageView;
        this.index = index;
    }

    @Override
    public void onSuccess() {
        placeholder.clearAnimation();
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            placeholder.setImageBitmap(bitmap);
            placeholder.setOnClickListener(new SwitchClickListener(this, bitmap, 10 + index));
        }
    }

    @Override
    public void onError(Exception e) {
        placeholder.clearAnimation();
        placeholder.setImageResource(R.drawable.image_broken);
    }
}
