package results;

import android.app.Activity;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import scanner.ProductInfo;

/**
 * Result of a single decode on the scanner screen: the scan is returned to the caller as the
 * library's result intent and the screen closes; the same text twice in a row is ignored, as is
 * a result while paused.
 */
public final class ScanResultCallback implements BarcodeCallback {
    public final ProductInfo scanner;

    public ScanResultCallback(ProductInfo scanner) {
        this.scanner = scanner;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        if (scanner.paused || scanner.destroyed || result.getText() == null || result.getText().equals(scanner.lastResult)) {
            return;
        }
        scanner.lastResult = result.getText();
        scanner.decoratedView.pause();
        Activity activity = scanner.activity;
        activity.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(result, null));
        activity.finish();
    }
}
