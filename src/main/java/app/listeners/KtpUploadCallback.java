package app.listeners;

import com.w38s.KtpVerificationActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.bluetooth.ErrorDialog;
import app.network.ResultCallback;
import app.progress.ProgressDialog;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answers of the ID-card (KTP) verification for KtpVerificationActivity, like
 * KtpVerificationCallback does for the selfie screen: my_verification through ApiClient, and the
 * photo upload through OkHttp (its answers are handed to the UI thread). A successful answer
 * stores "results" and rechecks the status; a failed one shows its message.
 */
public final class KtpUploadCallback implements Callback, ResultCallback {
    public final KtpVerificationActivity activity;
    public final ProgressDialog progressDialog;

    public KtpUploadCallback(KtpVerificationActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /** A transport error (the client's naming). */
    @Override
    public void onSuccess2(String message) {
        progressDialog.dismiss();
        ErrorDialog.show(activity.activity, message);
    }

    /** The server's answer (the client's naming). */
    @Override
    public void onFailure2(String body) {
        progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(body);
            if (json.getBoolean("success")) {
                activity.verificationData = json.getJSONObject("results");
                activity.checkVerificationStatus();
            } else {
                ErrorDialog.show(activity.activity, json.getString("message"));
            }
        } catch (JSONException e) {
            ErrorDialog.show(activity.activity, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> onSuccess2(e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body() != null ? response.body().string() : "";
        activity.runOnUiThread(() -> onFailure2(body));
    }
}
