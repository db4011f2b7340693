/*
 * Turns the transfer screen's scrolled content into a PNG and offers it through the system share
 * sheet. On a click it hides the share and edit items and the pay button, then posts the capture
 * onto the content view. Once the view is drawn onto a white bitmap, the controls are shown again.
 * The image is then written under the cache directory and shared through a FileProvider URI, and
 * file or provider errors become an error toast.
 */
package ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.madera.TransferDetailsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.network.AppToast;

/**
 * Share action of a finished e-wallet transfer: hides the actions, draws the receipt as an image,
 * shows them again and hands the image to the share sheet.
 */
public final class ShareMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final TransferDetailsActivity activity;
    public final MenuItem shareItem;
    public final MenuItem editItem;
    public final MaterialButton payButton;

    public ShareMenuItemListener(TransferDetailsActivity activity, MenuItem shareItem, MenuItem editItem, MaterialButton payButton) {
        this.activity = activity;
        this.shareItem = shareItem;
        this.editItem = editItem;
        this.payButton = payButton;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        shareItem.setVisible(false);
        editItem.setVisible(false);
        payButton.setVisibility(View.GONE);
        NestedScrollView scrollView = activity.findViewById(R.id.nestedScrollView);
        View content = scrollView.getChildAt(0);
        // Posting defers the capture to a later main-thread pass, so the visibility changes made
        // just above are applied before the content is drawn.
        content.post(() -> {
            // The bitmap is sized to the whole scroll child, so content scrolled out of sight is
            // in the image too.
            Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill comes first so that areas the view leaves transparent come out white
            // in the PNG.
            canvas.drawColor(Color.WHITE);
            content.draw(canvas);
            // The controls come back right after drawing, before any file work, so a save failure
            // still leaves them visible.
            shareItem.setVisible(true);
            editItem.setVisible(true);
            payButton.setVisibility(View.VISIBLE);
            try {
                File dir = new File(activity.getCacheDir(), "share");
                // The result of mkdirs is not checked; if the folder is missing, opening the
                // stream throws IOException, which the catch below turns into a toast.
                dir.mkdirs();
                // The name is fixed, so each share overwrites the previous image.
                File file = new File(dir, "transfer.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // The authority is the package name plus ".provider"; getUriForFile throws
                // IllegalArgumentException for a path the provider does not cover, and that is
                // caught below.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // This lets the receiving app read the content URI without holding its own file
                // access.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
            } catch (IOException | IllegalArgumentException e) {
                AppToast.showError(activity, e.getMessage());
            }
        });
        // Returning true marks the click as handled.
        return true;
    }
}
