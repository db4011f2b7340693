/*
 * Handles three click kinds on the QRIS home screen. Kind 0 goes back, and kind 1 shows the
 * current QR image in an alert. Any other kind downloads the QR from activity.qrisUrl as QRIS.png
 * through a MultiPurposeTask.
 */
package app.qris.register;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.w38s.qris.MainActivity;

import app.bluetooth.MaterialAlertBuilder;
import app.model2.ItemRecord;
import app.support.MultiPurposeTask;

/**
 * Clicks of the QRIS home. Kind 0: back. Kind 1: the static QR shown large. Kind 2 (print
 * button): downloads the QR image (the download asks for the storage permission first where
 * needed, through app.dispatch3.CallbackDispatcher.refresh).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ActionClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1: {
                ImageView image = new ImageView(activity);
                image.setAdjustViewBounds(true);
                // The ImageView reuses the drawable already shown in qrImage rather than loading
                // it again.
                image.setImageDrawable(activity.qrImage.getDrawable());
                MaterialAlertBuilder builder = new MaterialAlertBuilder(activity);
                builder.setView(image);
                builder.setPositiveButton("OK", null);
                builder.show();
                return;
            }
            default: {
                // A click before any QR url is known does nothing.
                if (activity.qrisUrl == null) {
                    return;
                }
                // The record describes the download: title holds the url, subtitle the browser
                // user agent, note the Content-Disposition value that sets the file name, and
                // footer the MIME type.
                ItemRecord item = new ItemRecord(0);
                item.title = activity.qrisUrl;
                item.subtitle = WebSettings.getDefaultUserAgent(activity);
                item.note = "attachment; filename=\"QRIS.png\"";
                item.footer = "image/png";
                // The task is kept in activity.pendingRequest before downloadFile() is called, so
                // the activity holds the running download.
                activity.pendingRequest = new MultiPurposeTask(activity, item, new app.dispatch3.CallbackDispatcher((Object) activity, 2), 5, false);
                activity.pendingRequest.downloadFile();
            }
        }
    }
}
