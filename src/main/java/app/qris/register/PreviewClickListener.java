/*
 * Opens a zoomable view of one stored photo: action 0 shows the ktp bitmap, 1 the selfi bitmap and
 * any other value the konter bitmap. The activity comes from the DropdownMenu host and is cast to
 * VerificationActivity, so the host menu must belong to that activity.
 */
package app.qris.register;

import android.view.View;

import com.w38s.qris.VerificationActivity;

import app.menu.DropdownMenu;

public final class PreviewClickListener implements View.OnClickListener {

    public final int action;
    public final DropdownMenu menuHost;

    public PreviewClickListener(DropdownMenu menuHost, int action) {
        this.action = action;
        this.menuHost = menuHost;
    }

    @Override
    final public void onClick(View view) {
        switch (action) {
            case 0:
                VerificationActivity act = (VerificationActivity) menuHost.activity;
                VerificationActivity.showZoomableImage(act, act.ktpBitmap);
                break;
            case 1:
                act = (VerificationActivity) menuHost.activity;
                VerificationActivity.showZoomableImage(act, act.selfiBitmap);
                break;
            default:
                act = (VerificationActivity) menuHost.activity;
                VerificationActivity.showZoomableImage(act, act.konterBitmap);
        }
    }
}
