/*
 * Handles the info screen's speed-dial actions, chosen by the action code fixed at construction.
 * Code 0 opens a confirmation dialog for deleting notifications. Any other code marks
 * notifications as read through a form POST. Both branches close the speed dial before showing
 * their dialog and report the action as handled.
 */
package app.listeners;

import com.leinardi.android.speeddial.SpeedDialView;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import android.view.View;
import android.widget.RadioGroup;

import com.orderkuota.app.R;
import com.w38s.InfoActivity;

import java.util.HashMap;

import app.bluetooth.MaterialAlertBuilder;
import app.model3.AppStore;
import app.network.ApiClient;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.ui.DialogActionListener;
import app.ui.DialogDismissListener2;
import app.util.ViewUtils;

public final class InfoMenuListener implements SpeedDialView.OnActionSelectedListener {

	public final int action;
	public final InfoActivity activity;

	public InfoMenuListener(InfoActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final boolean onActionSelected(SpeedDialActionItem actionItem) {
		switch (action) {
			case 0 -> {
				InfoActivity activity = this.activity;
				activity.speedDial.close();
				// The delete dialog cannot be cancelled by tapping outside it. On confirm, the
				// positive-button listener (mode 1) receives the radio group, so the chosen type
				// is read at that moment.
				View view = View.inflate(activity.activity, R.layout.notifications_delete_dialog, null);
				RadioGroup radioGroup = view.findViewById(R.id.type);
				MaterialAlertBuilder builder = new MaterialAlertBuilder(activity.activity);
				builder.setView(view);
				builder.setCancelable(false);
				builder.setNegativeButton(R.string.cancel, new DialogDismissListener2(3));
				builder.setPositiveButton(R.string.confirm, new DialogActionListener(activity, radioGroup, 1));
				builder.show();
				return true;
			}
			default -> {
				InfoActivity activity = this.activity;
				activity.speedDial.close();
				// The progress dialog is non-cancelable, so only code that holds it can remove it.
				// The response handler (mode 1) receives it together with the activity.
				ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(activity.activity);
				progressDialogBuilder.message = activity.getString(R.string.processing);
				progressDialogBuilder.cancelable = false;
				ProgressDialog progressDialog = ViewUtils.createProgressDialog(progressDialogBuilder);
				HashMap map = activity.appStore.getRequestHeaders();
				ApiClient apiClient2 = new ApiClient(activity);
				activity.appStore.getClass();
				// The request carries the stored request headers and goes to the mark-as-read
				// endpoint resolved through AppStore.
				apiClient2.postForm(AppStore.apiUrl("notifications-mark-as-read"), map, new ResponseHandler(activity, progressDialog, 1));
				return true;
			}
		}
	}
}
