/*
 * Runs cleanup or restores the screen when a dialog is dismissed, with the mode choosing the owner
 * it acts on. Depending on the mode, it re-shows a TransferActivity or QuickOrderDialog dialog,
 * restores the toolbar and content of two QRIS screens, resets a ProgressDialog's timer, or
 * cancels an ApiClient's session token. The target must match the type its mode casts it to.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.orderkuota.app.R;
import com.w38s.NorroTroActivity;
import com.w38s.madera.TransferActivity;
import com.w38s.qris.QRISMerchantActivity;

import app.bluetooth.QuickOrderDialog;
import app.progress.ProgressDialog;
import app.network.ApiClient;

public final class DismissHandler implements DialogInterface.OnDismissListener
{
	public final Object target;
	public final int mode;

	public DismissHandler(Object target, int mode)
	{
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onDismiss(DialogInterface button)
	{
		switch(this.mode)
		{
			case 0:
				// The transfer bottom sheet is shown again only when the activity still holds one.
				Dialog viewDialog = ((TransferActivity)target).bottomSheetDialog;
				if(viewDialog != null)
					viewDialog.show();
			break;
			case 1:
				var norroTroActivity = (NorroTroActivity) target;
				norroTroActivity.toolbar.setTitle(R.string.qris_ajaib);
				if(norroTroActivity.getSupportActionBar() != null)
					norroTroActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				norroTroActivity.findViewById(R.id.coordinatorLayout).setBackgroundColor(norroTroActivity.getResources().getColor(R.color.colorOnBackground));
				norroTroActivity.findViewById(R.id.content).setVisibility(View.VISIBLE);
			break;
			case 2:
				ProgressDialog progressDialog = (ProgressDialog) target;
				if ( progressDialog.timer != null )
				{
					// The timer is cancelled and nulled and the count is zeroed, so no timer keeps
					// running and the dialog's counters start over.
					progressDialog.timer.cancel ();
					progressDialog.timer = null;
				}
				progressDialog.count = 0;
				progressDialog.dialog = null;
				break;
			case 3:
				var qrisMerchantActivity = (QRISMerchantActivity) target;
                qrisMerchantActivity.toolbar.setTitle(R.string.qris_merchant);
				if(qrisMerchantActivity.getSupportActionBar() != null)
					qrisMerchantActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                qrisMerchantActivity.findViewById(R.id.coordinatorLayout).setBackgroundColor(qrisMerchantActivity.getResources().getColor(R.color.colorOnBackground));
                qrisMerchantActivity.findViewById(R.id.content).setVisibility(View.VISIBLE);
				try
				{
					// Unregistering a receiver that was never registered throws, so the exception
					// is swallowed; the receiver field is cleared only when unregistering
					// succeeds.
					qrisMerchantActivity.unregisterReceiver(qrisMerchantActivity.notificationReceiver);
					qrisMerchantActivity.notificationReceiver = null;
				}
				catch (Exception e)
				{}
				qrisMerchantActivity.qrDialog = null;
			break;
			case 4:
			ApiClient apiClient = (ApiClient) target;
			if(apiClient.sessionToken != null)
			{
				// The token is cancelled and cleared together, so a later dismiss finds no token
				// to cancel twice.
				apiClient.sessionToken.cancel();
				apiClient.sessionToken = null;
			}
			break;
			default:
				QuickOrderDialog quickOrderDialog = (QuickOrderDialog) target;
				quickOrderDialog.dialog.show();
				break;
		}
	}
}
