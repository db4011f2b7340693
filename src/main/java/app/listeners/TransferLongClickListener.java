/*
 * Turns a long press into a deferred action on the transfer screen. It takes the activity from the
 * callback holder, posts the action to the UI thread, and consumes the event.
 */
package app.listeners;

import android.view.View;

import com.w38s.TransferActivity;

import app.callback.ResponseCallback;

public final class TransferLongClickListener implements View.OnLongClickListener {

	public final ResponseCallback holder;

	public TransferLongClickListener(ResponseCallback responseCallback) {
		this.holder = responseCallback;
	}

	@Override
	public final boolean onLongClick(View view) {
		// The holder's target must be a TransferActivity, or the cast throws.
		TransferActivity activity = (TransferActivity) holder.target;
		final int i = TransferActivity.DEFAULT_INDEX;
		activity.runOnUiThread(new DeferredAction(activity, false, 0));
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
