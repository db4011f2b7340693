package app.listeners;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import app.bluetooth.MaterialAlertBuilder;
import app.ui.AppReceiver;
import com.orderkuota.app.R;
import com.w38s.TransferActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Runnable run later; kind decides the target's type and what flag controls.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public DeferredAction(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 0:
                TransferActivity transferActivity = (TransferActivity) target;
                int defaultIndex = TransferActivity.DEFAULT_INDEX;
                // Shows the QR code in a dialog. The page content is hidden, the background is
                // darkened, and the toolbar icon and title are cleared.
                View qrView = View.inflate(transferActivity.activity, R.layout.qrcode, null);
                ImageView imageView = (ImageView) qrView.findViewById(R.id.image);
                RequestCreator imageRequest = Picasso.get().load(transferActivity.qrCodeUrl);
                imageRequest.placeholder(R.drawable.ic_qrcode);
                imageRequest.into(imageView, null);
                LinearLayout content = (LinearLayout) transferActivity.findViewById(R.id.content);
                content.setVisibility(View.GONE);
                NestedScrollView parent = (NestedScrollView) content.getParent();
                parent.setBackgroundColor(transferActivity.getResources().getColor(R.color.primary2dark));
                // The original navigation icon, the content and the scroll view are passed to the
                // dismiss listener so the screen can be restored.
                Drawable navigationIcon = transferActivity.toolbar.getNavigationIcon();
                transferActivity.toolbar.setNavigationIcon(null);
                transferActivity.toolbar.setTitle("");
                MaterialAlertBuilder alertBuilder = new MaterialAlertBuilder(transferActivity.activity);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // With flag set, the title gets the qrcode string and the message has
                // {{APP_NAME}} replaced by the app name. Without it, the image's top margin is set
                // equal to its bottom margin.
                if (flag) {
                    alertBuilder.setTitle(transferActivity.getString(R.string.qrcode));
                    alertBuilder.setMessage(transferActivity.getString(R.string.qrcode_message)
                            .replace("{{APP_NAME}}", transferActivity.getString(R.string.app_name)));
                } else {
                    int leftMargin = layoutParams.leftMargin;
                    int bottomMargin = layoutParams.bottomMargin;
                    layoutParams.setMargins(leftMargin, bottomMargin, layoutParams.rightMargin, bottomMargin);
                }
                alertBuilder.setView(qrView);
                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.setOnShowListener(new DialogWindowOnShowListener(alertDialog, 2));
                alertDialog.setOnDismissListener(new DismissRestoreListener(transferActivity, navigationIcon, content, parent, 0));
                alertDialog.show();
                break;
            /* zxing-android-embedded internals (AmbientLightManager / InactivityTimer / camera torch):
            case 1:
                ((a_2) target).a.e(flag);
                break;
            case 2:
                // Stores flag. When c is set, all pending handler callbacks are dropped, and only
                // when flag is true is e posted again after 300000 ms (5 minutes). So false
                // cancels without rescheduling.
                e_2 timer = (e_2) ((AppReceiver) target).target;
                timer.f = flag;
                if (timer.c) {
                    Handler handler = timer.d;
                    handler.removeCallbacksAndMessages(null);
                    if (timer.f) {
                        handler.postDelayed(timer.e, 300000L);
                    }
                }
                break;
            */
            // Kinds 1, 2 and the default were zxing-android-embedded internals (AmbientLightManager
            // torch lambda, InactivityTimer.onBattery, the camera torch call); the library runs them
            // itself, so they are left to it.
            default:
                break;
        }
    }
}
