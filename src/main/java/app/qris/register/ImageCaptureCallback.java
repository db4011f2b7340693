/*
 * Receives the bitmap prepared for one photo slot and shows it on VerificationActivity: action 0
 * targets the konter slot, 1 the selfi slot and any other value the ktp slot. A null bitmap shows
 * an error toast and leaves the slot unchanged. Otherwise the bitmap is stored on the activity and
 * shown in a non-zoomable image view that opens the slot's preview dialog when tapped. The help
 * view is hidden and the camera button gives way to the upload button.
 */
package app.qris.register;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.orderkuota.app.R;
import com.w38s.qris.VerificationActivity;

import app.progress.ProgressDialog;
import app.network.AppToast;

public final class ImageCaptureCallback {

    public final VerificationActivity activity;

    /**
     * The progress dialog opened before the photo was processed; every branch dismisses it whether
     * or not a bitmap arrived.
     */
    public final ProgressDialog dialog;

    public final int action;

    public ImageCaptureCallback(VerificationActivity v, ProgressDialog d, int action) {
        this.action = action;
        this.activity = v;
        this.dialog = d;
    }

    final public void onBitmap(Bitmap bitmap) {
        final Dialog dialog1 = dialog;
        VerificationActivity act = activity;

        switch (action) {
            case 0:
                dialog1.dismiss();
                if (bitmap == null) {
                    AppToast.showError(act.activity, "Gagal mengambil foto");
                    break;
                }
                // The stored bitmap is what the rotate, preview, clear and upload listeners read
                // later, so it is set before the upload button is shown.
                act.konterBitmap = bitmap;
                act.konterImageView.setImage(ImageSource.bitmap(bitmap));
                act.konterImageView.setZoomEnabled(false);
                act.konterImageView.setVisibility(View.VISIBLE);
                // Action 9 of VerificationClickListener opens the konter preview dialog; the selfi
                // branch passes 8 and the ktp branch 7.
                act.konterImageView.setOnClickListener(new VerificationClickListener(act, 9));
                act.findViewById(R.id.helpKonter1).setVisibility(View.GONE);

                act.konterCameraButton.setVisibility(View.GONE);
                act.konterUploadButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                dialog1.dismiss();
                if (bitmap == null) {
                    AppToast.showError(act.activity, "Gagal mengambil foto");
                    break;
                }
                act.selfiBitmap = bitmap;
                act.selfiImageView.setImage(ImageSource.bitmap(bitmap));
                act.selfiImageView.setZoomEnabled(false);
                act.selfiImageView.setVisibility(View.VISIBLE);
                act.selfiImageView.setOnClickListener(new VerificationClickListener(act, 8));
                act.findViewById(R.id.helpSelfi1).setVisibility(View.GONE);

                act.selfiCameraButton.setVisibility(View.GONE);
                act.selfiUploadButton.setVisibility(View.VISIBLE);
                break;
            default:
                VerificationActivity parent = act;
                // Like the other slots, the ktp branch checks for a null bitmap. It still dismisses the dialog and
                // shows an error instead.
                if (bitmap != null) {
                    dialog1.dismiss();
                    parent.ktpBitmap = bitmap;
                    parent.ktpImageView.setImage(ImageSource.bitmap(bitmap));
                    parent.ktpImageView.setZoomEnabled(false);
                    parent.ktpImageView.setVisibility(View.VISIBLE);
                    parent.ktpImageView.setOnClickListener(new VerificationClickListener(parent, 7));
                    parent.findViewById(R.id.helpKtp1).setVisibility(View.GONE);

                    parent.ktpCameraButton.setVisibility(View.GONE);
                    parent.ktpUploadButton.setVisibility(View.VISIBLE);
                } else {
                    dialog1.dismiss();
                    AppToast.showError(parent.activity, "Gagal mengambil foto");
                }
        }
    }
}
