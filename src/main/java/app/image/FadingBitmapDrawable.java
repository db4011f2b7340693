/*
 * A BitmapDrawable that fades its bitmap in over 200 ms on top of a placeholder drawable. The
 * constructor starts the fade unless fadeDuration is 1. On each call, draw works out progress from
 * uptime, draws the placeholder beneath a partly transparent bitmap, and ends the animation once
 * progress reaches 1. Bounds, alpha and colour filter are passed on to the placeholder while it
 * exists.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class FadingBitmapDrawable extends BitmapDrawable {
    public static final int NONE;
    private static final float FADE_DURATION = 200.0F;

    public boolean animating;
    /**
     * The alpha set by callers is kept separately because draw overrides the drawable's own alpha
     * for the duration of a frame.
     */
    public int alpha = 255;
    public long startTimeMillis;
    public Drawable placeholder;

    static {
        NONE = 0;
        new Paint();
    }

    public FadingBitmapDrawable(Context context, Bitmap bitmap, Drawable placeholder, int fadeDuration) {
        super(context.getResources(), bitmap);
        float density = context.getResources().getDisplayMetrics().density;
        if (fadeDuration != 1) {
            this.placeholder = placeholder;
            animating = true;
            startTimeMillis = SystemClock.uptimeMillis();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (animating) {
            // Example: 100 ms after the start, f is 0.5, so with alpha 255 the bitmap is drawn at
            // alpha 127 over the placeholder.
            float f = (SystemClock.uptimeMillis() - startTimeMillis) / FADE_DURATION;
            // Once the fade is complete, the placeholder is dropped and later draws take the plain
            // path.
            if (f >= 1.0F) {
                animating = false;
                placeholder = null;
                super.draw(canvas);
            } else {
                if (placeholder != null)
                    placeholder.draw(canvas);
                super.setAlpha((int) (alpha * f));
                super.draw(canvas);
                // Restores the caller's alpha so the faded value does not carry over past this
                // frame.
                super.setAlpha(alpha);
            }
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        if (placeholder != null)
            placeholder.setBounds(rect);
        super.onBoundsChange(rect);
    }

    @Override
    public final void setAlpha(int value) {
        alpha = value;
        if (placeholder != null)
            placeholder.setAlpha(value);
        super.setAlpha(value);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        if (placeholder != null)
            placeholder.setColorFilter(colorFilter);
        super.setColorFilter(colorFilter);
    }
}
