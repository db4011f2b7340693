/*
 * Holds the scanner screen's state and passes its lifecycle calls on to a CaptureManager subclass.
 * The constructor builds that manager over the given activity and view, and also the result
 * callback with a reference back to this object. The callback then reads paused, destroyed and
 * lastResult, and writes lastResult on each accepted scan. init first restores any saved
 * orientation lock and then hands the intent and bundle to the library.
 */
package scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import results.ScanResultCallback;

/**
 * Scanner state of BarcodeScannerActivity on top of the library's CaptureManager: the decoding
 * view, the result callback, the pause flag and last result, and the saved orientation lock.
 */
public final class ProductInfo {
    public final Activity activity;
    public final DecoratedBarcodeView decoratedView;
    public final Manager captureManager;
    public final ScanResultCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean paused;
    public boolean destroyed;
    /**
     * Starting from an empty string means the first scan is accepted unless its text is itself
     * empty.
     */
    public String lastResult = "";
    /**
     * -1 marks that no lock was saved; it stays -1 when the bundle is null or lacks the key,
     * because getInt falls back to -1.
     */
    public int orientationLock = -1;

    public ProductInfo(Activity activity, DecoratedBarcodeView decoratedView) {
        this.activity = activity;
        this.decoratedView = decoratedView;
        this.captureManager = new Manager(activity, decoratedView);
        this.callback = new ScanResultCallback(this);
    }

    public final void init(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            orientationLock = savedInstanceState.getInt("SAVED_ORIENTATION_LOCK", -1);
        }
        captureManager.initializeFromIntent(intent, savedInstanceState);
    }

    public final void resume() {
        captureManager.onResume();
    }

    public final void pause() {
        captureManager.onPause();
    }

    /**
     * The permission names go through as an empty array, so only the request code and the grant
     * results reach the library.
     */
    public final void onPermissionResult(int[] grantResults, int requestCode) {
        captureManager.onRequestPermissionsResult(requestCode, new String[0], grantResults);
    }

    /** The library's capture manager; release() ends it when the screen is destroyed. */
    public static final class Manager extends CaptureManager {
        public Manager(Activity activity, DecoratedBarcodeView barcodeView) {
            super(activity, barcodeView);
        }

        /**
         * Runs the library's onDestroy under the name release, so the owning screen can end the
         * capture when it is torn down.
         */
        public final void release() {
            onDestroy();
        }
    }
}
