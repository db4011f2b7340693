package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.w38s.StartupActivity;
import com.w38s.madera.TopUpMaderaDetailsActivity;

import com.orderkuota.app.R;

import app.callbacks3.CallbackHandler;
import app.callbacks5.CallbackDispatcher;
import app.listeners.CachedEntry;

/**
 * Picasso target and callback of three image loads, picked by kind:
 * 0 the top-up detail icon (shown when loaded, hidden when it fails);
 * 1 the server splash image of the startup screen, fetched first: once cached it is shown for the
 * entry's timeout in seconds, then startup goes on; if it cannot be fetched startup goes on at once;
 * 2 the "powered by" logo of the send-money page (the root view holds it as R.id.image).
 */
public final class ImageLoadCallback2 implements Target, Callback {
    public final Object owner;
    public final int kind;

    public ImageLoadCallback2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        ImageView imageView = targetView();
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        targetView().setVisibility(View.GONE);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    private ImageView targetView() {
        if (kind == 0) {
            return ((TopUpMaderaDetailsActivity) owner).iconView;
        }
        return ((View) owner).findViewById(R.id.image);
    }

    // Splash fetch (kind 1).
    @Override
    public void onSuccess() {
        CallbackHandler handler = (CallbackHandler) owner;
        CachedEntry entry = (CachedEntry) handler.owner;
        CallbackDispatcher next = (CallbackDispatcher) handler.target;
        StartupActivity startup = (StartupActivity) next.target;
        Picasso.get().load((String) entry.payload).into(startup.logoView);
        new Handler(Looper.getMainLooper()).postDelayed(next::noConnection, entry.status * 1000L);
    }

    @Override
    public void onError(Exception e) {
        ((CallbackDispatcher) ((CallbackHandler) owner).target).noConnection();
    }
}
