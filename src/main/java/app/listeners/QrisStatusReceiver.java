/*
 * Waits for a broadcast about the QRIS transaction shown in a dialog and, when it matches, turns
 * that dialog into its finished state. On a match, it stops the countdown, unregisters itself, and
 * releases the keep-screen-on and brightness overrides. It then fills in the status text and a
 * green success title, hides the chip, and loads a success image. Broadcasts for other transaction
 * ids are ignored, so the receiver stays registered until the matching one arrives.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import com.squareup.picasso.Picasso;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.orderkuota.app.R;
import com.w38s.NorroTroActivity;

import app.model3.AppStore;
import app.model3.Transaction;

public final class QrisStatusReceiver extends BroadcastReceiver {

	public final Transaction transaction;
	public final CountdownTimer timer;
	public final AlertDialog dialog;
	public final TextView statusText;
	public final TextView titleText;
	public final Chip chip;
	public final ImageView imageView;
	public final NorroTroActivity activity;

	public QrisStatusReceiver(NorroTroActivity activity, Transaction transaction,
							  CountdownTimer countdownTimer, AlertDialog alertDialog2,
							  TextView textView, TextView textView2,
							  Chip chip, ImageView imageView) {
		this.transaction = transaction;
		this.timer = countdownTimer;
		this.dialog = alertDialog2;
		this.statusText = textView;
		this.titleText = textView2;
		this.chip = chip;
		this.imageView = imageView;
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// An intent without the "id" extra yields 0, so it matches only a transaction whose id is
		// 0.
		long transactionId = intent.getLongExtra("id", 0L);
		Transaction transaction = this.transaction;

		if (transactionId == transaction.id) {
			this.timer.cancel();
			NorroTroActivity qrisActivity = this.activity;
			// Unregistering here means the matching broadcast is handled at most once. Android
			// throws if this exact instance was not registered on the activity.
			qrisActivity.unregisterReceiver(this);

			Dialog dialog = this.dialog;
			if (dialog.getWindow() != null) {
				// Lets the screen turn off again and returns brightness to the system setting,
				// undoing the overrides used while the QR code was displayed.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
				layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
				dialog.getWindow().setAttributes(layoutParams);
			}

			// The message depends on the stored transaction's status, not on the intent. Exactly
			// "expired" gives the expired text, and any other value gives the already-in-use text.
			String statusMessage = qrisActivity.getString(transaction.status.equals("expired")
					? R.string.qr_has_expired
					: R.string.qr_is_already_in_use);
			this.statusText.setText(statusMessage);

			this.titleText.setText(R.string.qris_ajaib_success_msg);
			this.titleText.setTextColor(qrisActivity.getResources().getColor(R.color.success));
			this.chip.setVisibility(View.GONE);

			Picasso imageLoader = Picasso.get();
			AppStore appStore = qrisActivity.appStore;
			appStore.getClass();

			String assetUrl = AppStore.resolveUrl("assets/edc/success.png");
			// An asset URI from the store is used when one exists; otherwise the trimmed resolved
			// URL is loaded directly.
			String assetUri = appStore.getAssetUri(assetUrl.trim());
			String imageUrl = assetUri != null ? assetUri : assetUrl.trim();

			imageLoader.load(imageUrl).into(this.imageView, null);
		}
	}
}
