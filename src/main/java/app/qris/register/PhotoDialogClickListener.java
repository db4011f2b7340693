/*
 * Handles a dialog button for one photo slot of VerificationActivity, with the type string
 * choosing "ktp", "selfi", or konter for any other value. Action 0 clicks the slot's camera button
 * to take a new photo. Any other action drops the stored bitmap and returns the slot to its empty
 * state: the image and upload button are hidden, and the camera button and help view are shown
 * again.
 */
package app.qris.register;

import android.content.DialogInterface;
import android.view.View;

import com.orderkuota.app.R;
import com.w38s.qris.VerificationActivity;

public final class PhotoDialogClickListener implements DialogInterface.OnClickListener {

    public final VerificationActivity activity;

    public final String type;

    public final int action;

    public PhotoDialogClickListener(VerificationActivity view, String type, int action) {
        this.action = action;
        this.activity = view;
        this.type = type;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        VerificationActivity act = activity;
        String type1 = type;

        switch (action) {
            case 0:
                if (type1.equals("ktp")) {
                    act.ktpCameraButton.performClick();
                } else if (type1.equals("selfi")) {
                    act.selfiCameraButton.performClick();
                } else {
                    act.konterCameraButton.performClick();
                }
                break;
            default:
                if (type1.equals("ktp")) {
                    // Clearing the bitmap matters because the matching upload action in
                    // VerificationClickListener shows an error instead of uploading while it is
                    // null.
                    act.ktpBitmap = null;
                    act.ktpImageView.setVisibility(View.GONE);
                    act.ktpUploadButton.setVisibility(View.GONE);
                    act.ktpCameraButton.setVisibility(View.VISIBLE);
                    act.findViewById(R.id.helpKtp1).setVisibility(View.VISIBLE);
                } else if (type1.equals("selfi")) {
                    act.selfiBitmap = null;
                    act.selfiImageView.setVisibility(View.GONE);
                    act.selfiUploadButton.setVisibility(View.GONE);
                    act.selfiCameraButton.setVisibility(View.VISIBLE);
                    act.findViewById(R.id.helpSelfi1).setVisibility(View.VISIBLE);
                } else {
                    act.konterBitmap = null;
                    act.konterImageView.setVisibility(View.GONE);
                    act.konterUploadButton.setVisibility(View.GONE);
                    act.konterCameraButton.setVisibility(View.VISIBLE);
                    act.findViewById(R.id.helpKonter1).setVisibility(View.VISIBLE);
                }
        }
    }
}
