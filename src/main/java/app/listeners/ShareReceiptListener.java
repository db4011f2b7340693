/*
 * Captures the money-transfer details screen as a PNG image and offers it through the system share
 * sheet when its menu item is clicked. The click hides the up arrow, three menu items and an
 * action button, draws the layout into a new bitmap, and then restores all of them before saving,
 * so they are hidden only during the draw within this call. ShareActivity.saveBitmap stores the
 * image and returns a Uri, and only a non-null Uri leads to a share chooser.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.ShareActivity;

public final class ShareReceiptListener implements MenuItem.OnMenuItemClickListener {
    public final SendMoneyDetailsActivity activity;
    public final MenuItem hiddenItem1;
    public final MenuItem hiddenItem2;
    public final MenuItem hiddenItem3;
    public final MaterialButton actionButton;
    public final CoordinatorLayout captureView;

    public ShareReceiptListener(SendMoneyDetailsActivity sendMoneyDetailsActivity, MenuItem menuItem, MenuItem menuItem2, MenuItem menuItem3, MaterialButton materialButton, CoordinatorLayout coordinatorLayout) {
        this.activity = sendMoneyDetailsActivity;
        this.hiddenItem1 = menuItem;
        this.hiddenItem2 = menuItem2;
        this.hiddenItem3 = menuItem3;
        this.actionButton = materialButton;
        this.captureView = coordinatorLayout;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int i = SendMoneyDetailsActivity.NO_ID;
        SendMoneyDetailsActivity sendMoneyDetailsActivity = this.activity;
        if (sendMoneyDetailsActivity.getSupportActionBar() != null) {
            sendMoneyDetailsActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Hide the controls so they don't appear in the captured image
        MenuItem item1 = this.hiddenItem1;
        item1.setVisible(false);
        MenuItem item2 = this.hiddenItem2;
        item2.setVisible(false);
        MenuItem item3 = this.hiddenItem3;
        item3.setVisible(false);
        MaterialButton button = this.actionButton;
        button.setVisibility(View.GONE);
        CoordinatorLayout layout = this.captureView;
        layout.setDrawingCacheEnabled(true);
        // The bitmap takes the layout's current size. A layout not yet measured has width or
        // height 0, and Bitmap.createBitmap then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing into the Canvas renders the layout synchronously, and the button set GONE above
        // is skipped.
        layout.draw(new Canvas(bitmap));
        layout.setDrawingCacheEnabled(false);
        if (sendMoneyDetailsActivity.getSupportActionBar() != null) {
            sendMoneyDetailsActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        item1.setVisible(true);
        item2.setVisible(true);
        item3.setVisible(true);
        button.setVisibility(View.VISIBLE);
        // The file name joins a fixed prefix, the transaction id and a fixed .png suffix, so each
        // transaction gets its own name and sharing the same one again reuses it.
        StringBuilder sb = new StringBuilder("Bukti_Transfer_");
        sb.append(sendMoneyDetailsActivity.transaction.id);
        sb.append("_Examplepay.png");
        Uri uri = ShareActivity.saveBitmap(sendMoneyDetailsActivity.activity, sb.toString(), bitmap);
        // On a null Uri the click ends without any message to the user.
        if (uri != null) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= 24) {
                // The read-grant flag lets the app picked in the chooser open the image behind the
                // Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra("android.intent.extra.STREAM", uri);
            sendMoneyDetailsActivity.startActivity(Intent.createChooser(intent, sendMoneyDetailsActivity.getString(R.string.share)));
        }
        // Returning true marks the menu click as handled.
        return true;
    }
}
