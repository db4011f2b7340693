/*
 * Runs a full-screen barcode scanner. onCreate lays the window out edge to edge with transparent
 * system bars, registers a photo picker, hands the DecoratedBarcodeView to a ProductInfo helper
 * and starts a single decode. Pause, resume, permission results, key presses, state saving and
 * destruction are forwarded to that helper or to the view. Header and footer become visible only
 * when the intent's is_qris flag is true.
 */
package com.w38s;

import app.callbacks.ActivityCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.orderkuota.app.R;

import app.flow.InsetsListener;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import scanner.ProductInfo;

import app.listeners.BaseActivity;
import app.listeners.ViewLayoutRequester;
import app.listeners.DispatchClickListener;

import app.callbacks.ClickHandler;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;


import results.ScanResultCallback;

public class BarcodeScannerActivity extends BaseActivity {
    /**
     * Created in onCreate; each later lifecycle method dereferences it.
     */
    public ProductInfo scannerHelper;
    public DecoratedBarcodeView barcodeView;
    public ActivityResultLauncher galleryLauncher;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.custom_scanner_activity);

        View v = findViewById(R.id.header);
        if (v != null) {
            // Header and footer take window insets because the content below is laid out behind
            // the system bars.
            ViewLayoutRequester l = new ViewLayoutRequester(v, 0);
            ViewCompat.setOnApplyWindowInsetsListener(v, l);
        }

        v = findViewById(R.id.footer);
        if (v != null) {
            InsetsListener l = new InsetsListener(v, false);
            ViewCompat.setOnApplyWindowInsetsListener(v, l);
        }

        Window w = getWindow();
        // Translucent flags are cleared so the transparent colours set below take effect, while
        // the layout flags let content extend under the status and navigation bars.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = w.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Needed for the status and navigation bar colours to apply.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colour 0 is fully transparent, for both bars.
        w.setStatusBarColor(0);
        w.setNavigationBarColor(0);

        ActivityResultContracts.PickVisualMedia pickContract = new ActivityResultContracts.PickVisualMedia();
        // Registered in onCreate because the activity-result API requires registration before the
        // activity starts.
        galleryLauncher = registerForActivityResult(pickContract, new ActivityCallback(this, 16));

        barcodeView = findViewById(R.id.zxing_barcode_scanner);

        scannerHelper = new ProductInfo(this, barcodeView);
        // Given the saved bundle, so state kept across recreation reaches the helper.
        scannerHelper.init(getIntent(), bundle);

        ProductInfo currentFragment = scannerHelper;
        // Cleared before decoding starts: not paused and no previous result.
        currentFragment.paused = false;
        currentFragment.lastResult = "";

        DecoratedBarcodeView decoratedView = currentFragment.decoratedView;
        ScanResultCallback callback = currentFragment.callback;

        // Start decoding, with results going to the scanner's callback
        decoratedView.decodeSingle(callback);

        ImageView flashIcon = findViewById(R.id.flash_icon);
        TextView flashText = findViewById(R.id.flash_text);

        // Passes the flash text and icon views so that one listener can update both.
        findViewById(R.id.flash_button).setOnClickListener(new DispatchClickListener(this, flashText, flashIcon, 0));

        findViewById(R.id.gallery_button).setOnClickListener(new ClickHandler(this, 19));

        Intent intent = getIntent();
        // Defaults to false, so header and footer keep their layout visibility unless the flag is
        // set.
        boolean flag = intent.getBooleanExtra("is_qris", false);

        if (flag) {
            View header = findViewById(R.id.header);
            View footer = findViewById(R.id.footer);

            header.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Marks the helper destroyed, releases the capture manager, then drops every pending
        // message and callback of its handler.
        ProductInfo currentFragment = scannerHelper;
        currentFragment.destroyed = true;
        currentFragment.captureManager.release();
        currentFragment.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees the key first; only keys it does not consume reach the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        scannerHelper.pause();
    }

    @Override
    public final void onRequestPermissionsResult(int permissionCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permissionCode, permissions, grantResults);
        // The helper takes the grant results before the request code, the reverse of this method's
        // order.
        scannerHelper.onPermissionResult(grantResults, permissionCode);
    }

    @Override
    public final void onResume() {
        super.onResume();
        scannerHelper.resume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the helper's orientation lock under SAVED_ORIENTATION_LOCK, so the bundle given
        // to init on recreation carries it.
        outState.putInt("SAVED_ORIENTATION_LOCK", scannerHelper.orientationLock);
    }
}
