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
import app.image.e0_2;
import app.image.y_2;
import r8.a_2;
import r8.e_2;
import s9.f_2;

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
                e0_2 imageRequest = y_2.d().e(transferActivity.qrCodeUrl);
                imageRequest.f(R.drawable.ic_qrcode);
                imageRequest.d(imageView, null);
                LinearLayout content = (LinearLayout) transferActivity.findViewById(R.id.content);
                content.setVisibility(8);
                NestedScrollView parent = (NestedScrollView) content.getParent();
                parent.setBackgroundColor(transferActivity.getResources().getColor(R.color.primary2dark));
                // The original navigation icon, the content and the scroll view are passed to the
                // dismiss listener so the screen can be restored.
                Drawable navigationIcon = transferActivity.toolbar.getNavigationIcon();
                transferActivity.toolbar.setNavigationIcon(null);
                transferActivity.toolbar.setTitle("");
                MaterialAlertBuilder alertBuilder = new MaterialAlertBuilder(transferActivity.activity);
                g.h alertParams = (g.h) alertBuilder.params;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // With flag set, alertParams.e gets the qrcode string and the message has
                // {{APP_NAME}} replaced by the app name. Without it, the image's top margin is set
                // equal to its bottom margin.
                if (flag) {
                    alertParams.e = transferActivity.getString(R.string.qrcode);
                    alertBuilder.setMessage(transferActivity.getString(R.string.qrcode_message)
                            .replace("{{APP_NAME}}", transferActivity.getString(R.string.app_name)));
                } else {
                    int leftMargin = layoutParams.leftMargin;
                    int bottomMargin = layoutParams.bottomMargin;
                    layoutParams.setMargins(leftMargin, bottomMargin, layoutParams.rightMargin, bottomMargin);
                }
                alertParams.t = qrView;
                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.setOnShowListener(new AlertShowListener(alertDialog, 2));
                alertDialog.setOnDismissListener(new DismissRestoreListener(transferActivity, navigationIcon, content, parent, 0));
                alertDialog.show();
                break;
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
            default:
                ((f_2) target).c.e(flag);
                break;
        }
    }
}
