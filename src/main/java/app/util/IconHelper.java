package app.util;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Icon helper for buttons: the drawable is wrapped for tinting and mutated, so tinting one
 * button's icon leaves the shared resource drawable alone.
 */
public final class IconHelper {
    public static Drawable prepareIcon(Drawable drawable) {
        return DrawableCompat.wrap(drawable).mutate();
    }
}
