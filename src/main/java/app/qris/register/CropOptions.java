package app.qris.register;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Prepares a photo taken for the QRIS verification off the UI thread: reads the file (scaled down
 * so its longer side stays within 1600 px), turns it by the given degrees and hands the bitmap to
 * the callback on the UI thread.
 */
public final class CropOptions {
    public final File file;
    public final float degrees;
    public final ImageCaptureCallback callback;

    public CropOptions(File file, float degrees, ImageCaptureCallback callback) {
        this.file = file;
        this.degrees = degrees;
        this.callback = callback;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1600) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap != null && degrees != 0f) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            Bitmap result = bitmap;
            main.post(() -> callback.onBitmap(result));
        }).start();
    }
}
