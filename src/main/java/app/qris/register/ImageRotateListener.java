/*
 * Rotates the stored bitmap of one photo slot when a rotate control is clicked. It shows the
 * result both in the preview view it was given and in the slot's own image view on
 * VerificationActivity. The type string picks the slot: "ktp", "selfi", and anything else is
 * treated as konter. Action 0 turns by 270 degrees and any other action by 90, so one turn of each
 * returns the photo to its starting orientation.
 */
package app.qris.register;

import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.w38s.qris.VerificationActivity;

public final class ImageRotateListener implements View.OnClickListener {

    public final int action;
    public final VerificationActivity activity;
    public final String type;
    /**
     * Image view of the open preview, updated together with the slot's image view so both show the
     * same rotated bitmap.
     */
    public final SubsamplingScaleImageView view;

    public ImageRotateListener(VerificationActivity activity, String type, SubsamplingScaleImageView view, int action) {
        this.action = action;
        this.activity = activity;
        this.type = type;
        this.view = view;
    }

    @Override
    final public void onClick(View view) {
        VerificationActivity act = activity;
        SubsamplingScaleImageView imageMain = this.view;
        String type1 = type;

        switch (action) {
            case 0:
                if (type1.equals("ktp")) {
                    // The result of rotateBitmap replaces the stored bitmap, so clicks accumulate:
                    // two 270-degree turns give 540, which is a half turn.
                    act.ktpBitmap = VerificationActivity.rotateBitmap(act.ktpBitmap, 270.0F);
                    imageMain.setImage(ImageSource.bitmap(act.ktpBitmap));
                    act.ktpImageView.setImage(ImageSource.bitmap(act.ktpBitmap));
                } else if (type1.equals("selfi")) {
                    act.selfiBitmap = VerificationActivity.rotateBitmap(act.selfiBitmap, 270.0F);
                    imageMain.setImage(ImageSource.bitmap(act.selfiBitmap));
                    act.selfiImageView.setImage(ImageSource.bitmap(act.selfiBitmap));
                } else {
                    act.konterBitmap = VerificationActivity.rotateBitmap(act.konterBitmap, 270.0F);
                    imageMain.setImage(ImageSource.bitmap(act.konterBitmap));
                    act.konterImageView.setImage(ImageSource.bitmap(act.konterBitmap));
                }
                break;
            default:
                if (type1.equals("ktp")) {
                    act.ktpBitmap = VerificationActivity.rotateBitmap(act.ktpBitmap, 90.0F);
                    imageMain.setImage(ImageSource.bitmap(act.ktpBitmap));
                    act.ktpImageView.setImage(ImageSource.bitmap(act.ktpBitmap));
                } else if (type1.equals("selfi")) {
                    act.selfiBitmap = VerificationActivity.rotateBitmap(act.selfiBitmap, 90.0F);
                    imageMain.setImage(ImageSource.bitmap(act.selfiBitmap));
                    act.selfiImageView.setImage(ImageSource.bitmap(act.selfiBitmap));
                } else {
                    act.konterBitmap = VerificationActivity.rotateBitmap(act.konterBitmap, 90.0F);
                    imageMain.setImage(ImageSource.bitmap(act.konterBitmap));
                    act.konterImageView.setImage(ImageSource.bitmap(act.konterBitmap));
                }
        }
    }
}
