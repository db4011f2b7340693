/*
 * Turns the reply to the verification request sent from KtpSelfyVerificationActivity into UI
 * updates. The OkHttp onFailure and onResponse methods do no work themselves: they post a
 * PrintTask tagged 6 with the IOException or 7 with the Response to the activity's UI thread. The
 * two ResultCallback methods dismiss the shared progress dialog before anything else; onSuccess2
 * shows its message in an error dialog, while onFailure2 parses the body as JSON.
 */
package app.listeners;

import app.bluetooth.ErrorDialog;
import app.progress.ProgressDialog;
import app.network.ResultCallback;
import app.ui.PrintTask;
import com.w38s.KtpSelfyVerificationActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class KtpVerificationCallback implements Callback, ResultCallback {
    public final ProgressDialog progressDialog;
    public final KtpSelfyVerificationActivity activity;

    public KtpVerificationCallback(KtpSelfyVerificationActivity ktpSelfyVerificationActivity, ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
        this.activity = ktpSelfyVerificationActivity;
    }

    @Override // app.network.ResultCallback
    public void onSuccess2(String message) {
        this.progressDialog.dismiss();
        ErrorDialog.show(this.activity.activity, message);
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException e) {
        this.activity.runOnUiThread(new PrintTask(this, this.progressDialog, e, 6));
    }

    @Override // app.network.ResultCallback
    public void onFailure2(String body) {
        KtpSelfyVerificationActivity ktpSelfyVerificationActivity = this.activity;
        this.progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(body);
            // A missing success key, or one that is not boolean-like, throws JSONException and
            // ends in the catch below.
            if (json.getBoolean("success")) {
                ktpSelfyVerificationActivity.verificationData = json.getJSONObject("results");
                // verificationData is stored before checkVerificationStatus runs, so the check
                // sees the new results.
                ktpSelfyVerificationActivity.checkVerificationStatus();
            } else {
                ErrorDialog.show(ktpSelfyVerificationActivity.activity, json.getString("message"));
            }
        } catch (JSONException e) {
            // A body that is not JSON, or a success reply without a results object, shows the
            // parser's own message.
            ErrorDialog.show(ktpSelfyVerificationActivity.activity, e.getMessage());
        }
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        this.activity.runOnUiThread(new PrintTask(this, this.progressDialog, response, 7));
    }
}
