/*
 * Picasso transformation that redraws a loaded bitmap with rounded corners. transform hands the
 * source to toRoundedBitmap, which paints it through a clamped shader into a new ARGB_8888 bitmap
 * of the same size and then recycles the source.
 */
package app.network;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class BitmapRounder implements com.squareup.picasso.Transformation {

    @Override
    public final Bitmap transform(Bitmap source) {
        return toRoundedBitmap(source);
    }

    @Override
    public final String key() {
        // Picasso uses this key to tell cached results apart, so it must change if the radius or
        // shape drawn here changes.
        return "rounded";
    }

    public final Bitmap toRoundedBitmap(Bitmap source) {
        final int cornerRadius = 15;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

        final Bitmap answer = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);

        final Canvas can = new Canvas(answer);
        can.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                cornerRadius, cornerRadius, paint);

        // Picasso expects the source to be recycled when a different bitmap is returned; the check
        // keeps the result itself from being recycled.
        if (source != answer) {
            source.recycle();
        }
        return answer;
    }
}
