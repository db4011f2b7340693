package app.listeners;

import com.w38s.SendBalanceActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth.ErrorDialog;
import app.network.AppToast;
import app.network.ResultCallback;
import app.progress.ProgressDialog;

/**
 * Reply of a send-balance request (kind 0, PinConfirmListener) or of account_from_qrcode (kind 1,
 * a scanned QR on the send-balance screen). The progress dialog is dismissed first in every case;
 * a failure or an unparsable reply is shown in an error dialog.
 */
public final class ProgressDismissCallback implements ResultCallback {
    public final SendBalanceActivity activity;
    public final ProgressDialog progressDialog;
    public final int kind;

    public ProgressDismissCallback(SendBalanceActivity activity, ProgressDialog progressDialog, int kind) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.kind = kind;
    }

    @Override
    public void onFailure2(String data) {
        progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(data);
            if (!json.getBoolean("success")) {
                ErrorDialog.show(activity.activity, json.getString("message"));
                return;
            }
            switch (kind) {
                case 0:
                    // The transfer went through: the message is toasted and the screen closes.
                    AppToast.showSuccess(activity.activity, json.getString("message"));
                    activity.finish();
                    return;
                default: {
                    // The scanned account fills the receiver field.
                    JSONObject section = json.getJSONObject("account_from_qrcode");
                    if (!section.getBoolean("success")) {
                        ErrorDialog.show(activity.activity, section.getString("message"));
                        return;
                    }
                    Object results = section.get("results");
                    String receiver = results instanceof JSONObject ? ((JSONObject) results).optString("username") : String.valueOf(results);
                    activity.userInput.setText(receiver);
                    return;
                }
            }
        } catch (JSONException e) {
            ErrorDialog.show(activity.activity, e.getMessage());
        }
    }

    @Override
    public void onSuccess2(String data) {
        progressDialog.dismiss();
        ErrorDialog.show(activity.activity, data);
    }
}
