/*
 * Turns a bottom sheet result into a back press on the TransferActivity held as the
 * MultiCallback's target, by way of that activity's OnBackPressedDispatcher.
 */
package app.ui;

import com.w38s.madera.TransferActivity;

import app.callback.MultiCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import db.ResultCallback;

public final class ActivityCallback implements ResultCallback
{
	public final int mode;
	public final MultiCallback holder;

	public ActivityCallback(MultiCallback paramMultiCallback, int mode)
	{
		this.mode = mode;
		this.holder = paramMultiCallback;
	}

	@Override
	public final void onResult(BottomSheetDialog paramBottomSheetDialog)
	{
		// Both numbered modes and the default branch do the same thing, and the dialog passed in
		// is never read, so the mode value has no effect on the outcome.
		switch(this.mode)
		{
			case 0:
				((TransferActivity) holder.target).getOnBackPressedDispatcher().onBackPressed();
			break;
			case 1:
				((TransferActivity) holder.target).getOnBackPressedDispatcher().onBackPressed();
			break;
			default:
				TransferActivity transferActivity = ((TransferActivity) holder.target);
				transferActivity.getOnBackPressedDispatcher().onBackPressed();
		}
	}
}
